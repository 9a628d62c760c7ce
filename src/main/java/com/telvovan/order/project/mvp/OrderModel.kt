/*
 * Wraps each order request on rxApi in a method that takes the request's values plus an Observer,
 * applies the RxSchedulers.io_main transformer and subscribes the observer, returning nothing. The
 * read calls (list, detail, hall) pass their arguments straight to rxApi. The write calls first
 * collect their values into a mutable map and send the result of getRequestBody(map) as the
 * request body. Results reach the caller only through the observer it supplies.
 */
package com.telvovan.order.project.mvp

import cn.obsarix.common_config.net.helper.RxSchedulers
import com.telvovan.common.http.BaseBean
import com.telvovan.common.http.BaseModel
import com.telvovan.order.project.bean.OrderDetailBean
import com.telvovan.order.project.bean.OrderHallBean
import com.telvovan.order.project.bean.OrderListBean
import io.reactivex.Observer

class OrderModel:BaseModel() {

    /**
     * The seven values go to rxApi.searchOrderList in the same order they arrive, with no checks
     * on page or pageSize.
     */
    fun searchOrderList(page: Int,pageSize: Int,progress: Int,ticketTypeName: String,projectName: String,company: String,orderTime: String,observer: Observer<BaseBean<OrderListBean>>) {
        rxApi.searchOrderList(page,pageSize,progress,ticketTypeName,projectName,company,orderTime)
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    fun getOrderDetail(ticketId:Int,observer: Observer<BaseBean<OrderDetailBean>>) {
        rxApi.getOrderDetail(ticketId)
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    fun retreatOrder(ticketId:Int,cancelCause:Int,other:String,observer: Observer<BaseBean<Any>>) {
        // Each key is the field name the body carries; mutableMapOf keeps insertion order, so
        // ticketId comes first.
        val map= mutableMapOf<String,Any>()
        map["ticketId"]=ticketId
        map["cancelCause"]=cancelCause
        map["other"]=other
        rxApi.retreatOrder(getRequestBody(map))
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }


    /**
     * Same shape as retreatOrder, but the Int code is stored under exceptionMemo rather than
     * cancelCause.
     */
    fun hangUpOrder(ticketId:Int,exceptionMemo:Int,other:String,observer: Observer<BaseBean<Any>>) {
        val map= mutableMapOf<String,Any>()
        map["ticketId"]=ticketId
        map["exceptionMemo"]=exceptionMemo
        map["other"]=other
        rxApi.hangUpOrder(getRequestBody(map))
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    fun takeOrder(ticketId:Int,visitTime:Long ,observer: Observer<BaseBean<Any>>) {
        val map= mutableMapOf<String,Any>()
        map["ticketId"]=ticketId
        // visitTime is stored as a Long, so values beyond Int range are not narrowed.
        map["visitTime"]=visitTime
        rxApi.takeOrder(getRequestBody(map))
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * Longitude and latitude arrive and are stored as strings, not numbers.
     */
    fun orderArrived(ticketId:Int,arriveImg:String ,longitude:String ,latitude:String ,observer: Observer<BaseBean<Any>>) {
        val map= mutableMapOf<String,Any>()
        map["ticketId"]=ticketId
        map["arriveImg"]=arriveImg
        map["longitude"]=longitude
        map["latitude"]=latitude
        rxApi.orderArrived(getRequestBody(map))
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    fun orderFinish(ticketId:Int,repairText:String,repairImg:List<String>,consumerSignFileId:String,observer: Observer<BaseBean<Any>>) {
        val map= mutableMapOf<String,Any>()
        // Only this method stores ticketId as text: 42 becomes "42", while the other body-building
        // methods store the Int itself.
        map["ticketId"]=ticketId.toString()
        map["repairText"]=repairText
        // The list itself goes in under one key, so the body holds an array value here; the same
        // applies to attachedImg below.
        map["repairImg"]=repairImg
        map["consumerSignFileId"]=consumerSignFileId
        rxApi.orderFinish(getRequestBody(map))
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    fun submitOrderExtra(ticketId:Int,attachedImg:List<String>,attachedRemark :String ,observer: Observer<BaseBean<Any>>) {
        val map= mutableMapOf<String,Any>()
        map["ticketId"]=ticketId
        map["attachedImg"]=attachedImg
        map["attachedRemark"]=attachedRemark
        rxApi.submitOrderExtra(getRequestBody(map))
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * Takes no request values, so no map or body is built.
     */
    fun orderHall(observer: Observer<BaseBean<OrderHallBean>>) {
        rxApi.orderHall()
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }
}
