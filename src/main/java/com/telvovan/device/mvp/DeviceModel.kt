/*
 * Wraps the device-related calls on rxApi. Each method collects its arguments, gets an Observable
 * from rxApi, applies the RxSchedulers.io_main() transformer and subscribes the caller's Observer,
 * so results and errors reach the caller only through that Observer. Calls that change data put
 * their fields into a HashMap and turn it into a body with getRequestBody. Queries pass their
 * arguments to rxApi directly. The v2 methods use the v2 rxApi calls; for apply and the add list,
 * they also send organId and serviceProviderId, and serviceStationId for apply. DeviceModel itself
 * keeps no fields between calls.
 */
package com.telvovan.device.mvp

import cn.obsarix.common_config.net.helper.RxSchedulers

import com.telvovan.common.http.BaseBean
import com.telvovan.common.http.BaseModel
import com.telvovan.device.bean.ApplyDetailBean
import com.telvovan.device.bean.DeviceAddListBean
import com.telvovan.device.bean.DeviceApplyHistoryBean
import com.telvovan.device.bean.DeviceRecycleBean
import com.telvovan.device.bean.ServerListBean
import com.telvovan.device.bean.SettleAccountListBean

import io.reactivex.Observer

import java.util.HashMap

class DeviceModel : BaseModel() {

    /**
     * Both values go into the body under the keys applySerialId and expressNo, and the server
     * reads them by those exact strings.
     */
    fun suppleOrderNum(applySerialId: String, expressNo: String, observer: Observer<BaseBean<Any>>) {
        val map = HashMap<String, Any>()
        map["applySerialId"] = applySerialId
        map["expressNo"] = expressNo

        rxApi.suppleOrderNum(getRequestBody(map))
                .compose(RxSchedulers.io_main())
                .subscribe(observer)
    }

    fun applyServerList(observer: Observer<BaseBean<List<ServerListBean>>>) {
        rxApi.applyServerList()
                .compose(RxSchedulers.io_main())
                .subscribe(observer)
    }

    /**
     * applyId goes to rxApi as a direct argument, not inside a request body.
     */
    fun applyDetail(applyId: Int, observer: Observer<BaseBean<ApplyDetailBean>>) {
        rxApi.applyDetail(applyId)
                .compose(RxSchedulers.io_main())
                .subscribe(observer)
    }

    /**
     * The body holds the keys applyTarget, ticketId and parts. The map's value type is Any, so
     * none of these can be null.
     */
    fun applyDevice(applyTarget: Int, ticketId: Int, organId: Int, serviceProviderId: Int, serviceStationId: Int, parts: List<*>, observer: Observer<BaseBean<Any>>) {
        val map = HashMap<String, Any>()
        map["applyTarget"] = applyTarget
        map["ticketId"] = ticketId
        map["parts"] = parts

        rxApi.applyDevice(getRequestBody(map))
                .compose(RxSchedulers.io_main())
                .subscribe(observer)
    }

    /**
     * Builds the same body as applyDevice, plus organId, serviceProviderId and serviceStationId,
     * and sends it through rxApi.v2ApplyDevice.
     */
    fun v2ApplyDevice(applyTarget: Int, ticketId: Int, organId: Int, serviceProviderId: Int, serviceStationId: Int, parts: List<*>, observer: Observer<BaseBean<Any>>) {
        val map = HashMap<String, Any>()
        map["applyTarget"] = applyTarget
        map["ticketId"] = ticketId
        map["organId"] = organId
        map["serviceProviderId"] = serviceProviderId
        map["serviceStationId"] = serviceStationId
        map["parts"] = parts

        rxApi.v2ApplyDevice(getRequestBody(map))
                .compose(RxSchedulers.io_main())
                .subscribe(observer)
    }

    fun deviceAddList(page:Int,size:Int,keyword:String,applyTarget:Int,serviceProviderId: Int,organId:Int,observer: Observer<BaseBean<DeviceAddListBean>>){
        rxApi.deviceAddList(page,size,keyword,applyTarget)
                .compose(RxSchedulers.io_main())
                .subscribe(observer)
    }


    /**
     * Passes serviceProviderId and organId to rxApi after applyTarget, in that order. The order
     * has to match the parameter order of rxApi.v2DeviceAddList.
     */
    fun v2DeviceAddList(page: Int, size: Int, keyword: String, applyTarget: Int, serviceProviderId: Int, organId: Int, observer: Observer<BaseBean<DeviceAddListBean>>) {
        rxApi.v2DeviceAddList(page, size, keyword, applyTarget,serviceProviderId,organId)
                .compose(RxSchedulers.io_main())
                .subscribe(observer)
    }


    /**
     * applyTime is a String passed through as given, so the caller supplies whatever format the
     * server expects.
     */
    fun deviceApplyList(page:Int,size:Int,keyword:String,applyTime:String,observer: Observer<BaseBean<DeviceApplyHistoryBean>>){
        rxApi.deviceApplyList(page,size,keyword,applyTime)
                .compose(RxSchedulers.io_main())
                .subscribe(observer)
    }

    /**
     * type and ticketId are Strings here, while deviceRecycle takes type as an Int.
     */
    fun deviceSettleAccount(page: Int, size: Int, keyword: String,type:String,ticketId:String,observer: Observer<BaseBean<SettleAccountListBean>>){

        rxApi.deviceSettleAccount(page,size,keyword,type,ticketId)
                .compose(RxSchedulers.io_main())
                .subscribe(observer)
    }

    fun v2DeviceSettleAccount(page: Int, size: Int, keyword: String,type:String,ticketId:String,observer: Observer<BaseBean<SettleAccountListBean>>){
        rxApi.v2DeviceSettleAccount(page,size,keyword,type,ticketId)
                .compose(RxSchedulers.io_main())
                .subscribe(observer)
    }

    /**
     * applySerialId is a Long here but a String in suppleOrderNum, and the map stores whichever
     * type it is given.
     */
    fun deviceReturn(applySerialId: Long, observer: Observer<BaseBean<Any>>) {
        val map = HashMap<String, Any>()
        map["applySerialId"] = applySerialId

        rxApi.deviceReturn(getRequestBody(map))
                .compose(RxSchedulers.io_main())
                .subscribe(observer)
    }
    /**
     * Builds the same single-key body as deviceReturn and sends it through rxApi.v2DeviceReturn.
     */
    fun v2DeviceReturn(applySerialId: Long, observer: Observer<BaseBean<Any>>) {
        val map = HashMap<String, Any>()
        map["applySerialId"] = applySerialId
        rxApi.v2DeviceReturn(getRequestBody(map))
                .compose(RxSchedulers.io_main())
                .subscribe(observer)
    }

    /**
     * type is an Int here and is passed to rxApi.deviceRecycle together with the paging arguments
     * and keyword.
     */
    fun deviceRecycle(page: Int, size: Int, keyword: String, type: Int, observer: Observer<BaseBean<DeviceRecycleBean>>) {
        rxApi.deviceRecycle(page, size, keyword, type)
                .compose(RxSchedulers.io_main())
                .subscribe(observer)
    }
}
