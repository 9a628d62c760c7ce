/*
 * Wraps the inspection-order endpoints of rxApi. Every method builds its request, applies the
 * RxSchedulers.io_main transformer and subscribes the caller's Observer, so results reach the
 * caller only through that observer. The list and detail calls forward their arguments directly as
 * call parameters. The take, arrive, start and end calls first collect their fields in a
 * LinkedHashMap and turn it into a body with getRequestBody.
 */
package com.telvovan.order.inspect.mvp

import cn.obsarix.common_config.net.helper.RxSchedulers

import com.telvovan.common.http.BaseBean
import com.telvovan.common.http.BaseModel
import com.telvovan.order.inspect.bean.InspectOrderDetailBean
import com.telvovan.order.inspect.bean.InspectOrderListBean

import io.reactivex.Observer

import java.util.LinkedHashMap

class InspectOrderModel : BaseModel() {

    /**
     * The filter values go through unchanged, and the observer receives the list bean wrapped in
     * BaseBean.
     */
    fun inspectOrderList(
        page: Int, size: Int, progress: String, planName: String, organName: String,
        checkNo: String, observer: Observer<BaseBean<InspectOrderListBean>>
    ) {
        rxApi.inspectOrderList(page, size, progress, planName, organName, checkNo)
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }


    fun inspectOrderDetail(checkId: Int, observer: Observer<BaseBean<InspectOrderDetailBean>>) {
        rxApi.inspectOrderDetail(checkId)
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    fun inspectTake(checkId: Int, visitTime: Long, observer: Observer<BaseBean<Any>>) {
        // LinkedHashMap keeps the fields in the order they are put in.
        val map = LinkedHashMap<String, Any>()
        // checkId is sent under the key "ticketId", the same key the arrive, start and end bodies
        // use.
        map.put("ticketId", checkId)
        map.put("visitTime", visitTime)
        rxApi.inspectTake(getRequestBody(map))
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    fun inspectArrive(
        ticketId: Int,
        longitude: String,
        latitude: String,
        address: String,
        observer: Observer<BaseBean<Any>>
    ) {
        val map = LinkedHashMap<String, Any>()
        map.put("ticketId", ticketId)
        // The coordinates go into the body as the strings the caller passed, with no parsing.
        map.put("longitude", longitude)
        map.put("latitude", latitude)
        map.put("address", address)
        rxApi.inspectArrive(getRequestBody(map))
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    fun inspectOrderStart(ticketId: Int, observer: Observer<BaseBean<Any>>) {
        val map = LinkedHashMap<String, Any>()
        map.put("ticketId", ticketId)
        rxApi.inspectOrderStart(getRequestBody(map))
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    fun inspectOrderEnd(ticketId: Int, checkResult: List<*>, observer: Observer<BaseBean<Any>>) {
        val map = LinkedHashMap<String, Any>()
        map.put("ticketId", ticketId)
        // The list is placed in the map as it is, and getRequestBody turns it into the request
        // body.
        map.put("checkResult", checkResult)
        rxApi.inspectOrderEnd(getRequestBody(map))
            .compose(RxSchedulers.io_main())
            .subscribe(observer)

    }
}
