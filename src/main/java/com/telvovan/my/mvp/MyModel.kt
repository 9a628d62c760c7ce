/*
 * Starts one network request per method on rxApi, composes it with RxSchedulers.io_main() and
 * subscribes the caller's observer. No method returns a value. Results and errors reach the caller
 * only through that observer, typed as a BaseBean around the expected bean. Parameterless reads
 * and id or paging calls forward their arguments straight to rxApi. Calls that change data first
 * put their values in a map under fixed keys and turn it into a body with getRequestBody. Each
 * request starts as soon as its method is called, and no state is kept between calls.
 */
package com.telvovan.my.mvp

import cn.obsarix.common_config.net.helper.RxSchedulers

import com.telvovan.common.http.BaseBean
import com.telvovan.common.http.BaseModel
import com.telvovan.my.bean.BudgetBean
import com.telvovan.my.bean.CheckMsgBean
import com.telvovan.my.bean.EnlistBean
import com.telvovan.my.bean.MsgListBean
import com.telvovan.my.bean.PerInfoBean
import com.telvovan.my.bean.UserInfoBean
import com.telvovan.my.bean.WaitSettleBean
import com.telvovan.my.bean.WaitWithDraw
import com.telvovan.my.bean.WalletInfo

import io.reactivex.Observer

class MyModel : BaseModel() {

    fun getPersonInfo(observer: Observer<BaseBean<PerInfoBean>>) {
        rxApi.getPersonInfo().compose(RxSchedulers.io_main()).subscribe(observer)
    }

    fun getMyEnlist(page: Int, size: Int, observer: Observer<BaseBean<EnlistBean>>) {
        rxApi.getMyEnlist(page, size).compose(RxSchedulers.io_main()).subscribe(observer)
    }

    fun getUserInfo(observer: Observer<BaseBean<UserInfoBean>>) {
        rxApi.getUserInfo().compose(RxSchedulers.io_main()).subscribe(observer)
    }

    /**
     * The path is sent under the key "headImg".
     */
    fun modifyAvator(avatorPath: String, observer: Observer<BaseBean<Any>>) {
        // The map is typed String to Any so that string and integer values can share one body
        // builder.
        var map = hashMapOf<String, Any>()
        map["headImg"] = avatorPath
        rxApi.modifyAvator(getRequestBody(map)).compose(RxSchedulers.io_main()).subscribe(observer)
    }

    /**
     * The working age is sent as text under "workingAge", not as a number.
     */
    fun modifyWorkAge(workingAge: String, observer: Observer<BaseBean<Any>>) {
        var map = hashMapOf<String, Any>()
        map["workingAge"] = workingAge
        rxApi.modifyWorkAge(getRequestBody(map)).compose(RxSchedulers.io_main()).subscribe(observer)
    }

    fun modifyArea(areaId: Int, observer: Observer<BaseBean<Any>>) {
        var map = hashMapOf<String, Any>()
        // Unlike modifyWorkAge, the value is an Int, so it goes into the body as a number.
        map["areaId"] = areaId
        rxApi.modifyArea(getRequestBody(map)).compose(RxSchedulers.io_main()).subscribe(observer)
    }

    fun checkMsg(observer: Observer<BaseBean<CheckMsgBean>>) {
        rxApi.checkMsg().compose(RxSchedulers.io_main()).subscribe(observer)
    }

    /**
     * page, size and type are forwarded in that order with no checks or defaults applied here.
     */
    fun msgList(
        page: Int,
        size: Int,
        type: Int,
        observer: Observer<BaseBean<MsgListBean>>
    ) {
        rxApi.msgList(page, size, type).compose(RxSchedulers.io_main()).subscribe(observer)
    }

    /**
     * The detail has the same item type X as the entries of MsgListBean returned by msgList.
     */
    fun msgDetail(msgId: Int, observer: Observer<BaseBean<MsgListBean.X>>) {
        rxApi.msgDetail(msgId).compose(RxSchedulers.io_main()).subscribe(observer)
    }

    fun delMsg(msgId: Int, observer: Observer<BaseBean<Any>>) {
        rxApi.delMsg(msgId).compose(RxSchedulers.io_main()).subscribe(observer)
    }

    fun readMsg(msgId: Int, observer: Observer<BaseBean<Any>>) {
        rxApi.readMsg(msgId).compose(RxSchedulers.io_main()).subscribe(observer)
    }

    fun getWalletInfo(observer: Observer<BaseBean<WalletInfo>>) {
        rxApi.getWalletInfo().compose(RxSchedulers.io_main()).subscribe(observer)
    }

    /**
     * The code string is sent under the key "code"; unbindWechat needs no body.
     */
    fun bindWechat(code: String, observer: Observer<BaseBean<Any>>) {
        var map = hashMapOf<String, Any>()
        map["code"] = code
        rxApi.bindWechat(getRequestBody(map)).compose(RxSchedulers.io_main()).subscribe(observer)
    }

    fun unbindWechat(observer: Observer<BaseBean<Any>>) {
        rxApi.unbindWechat().compose(RxSchedulers.io_main()).subscribe(observer)
    }

    /**
     * Paged the same way as msgList: the caller tracks page and size, and this method only
     * forwards them.
     */
    fun getBudgetList(page: Int, size: Int, type: Int, observer: Observer<BaseBean<BudgetBean>>) {
        rxApi.getBudgetList(page, size, type).compose(RxSchedulers.io_main()).subscribe(observer)
    }

    /**
     * finishTime is passed through as given, with no parsing or formatting here.
     */
    fun waitSettle(
        page: Int, size: Int, finishTime: String,
        observer: Observer<BaseBean<WaitSettleBean>>
    ) {
        rxApi.waitSettle(page, size, finishTime).compose(RxSchedulers.io_main()).subscribe(observer)
    }

    fun waitWithDraw(observer: Observer<BaseBean<WaitWithDraw>>) {
        rxApi.waitWithDraw().compose(RxSchedulers.io_main()).subscribe(observer)
    }

    fun withdraw(money: String, name: String, observer: Observer<BaseBean<Any>>) {
        // linkedMapOf keeps insertion order, so the body is built with money before name; money
        // stays a String.
        var map = linkedMapOf<String, Any>()
        map["money"] = money
        map["name"] = name
        rxApi.withdraw(getRequestBody(map)).compose(RxSchedulers.io_main()).subscribe(observer)
    }

    fun modifySpareTime(freeTime: Int, observer: Observer<BaseBean<Any>>) {
        var map = linkedMapOf<String, Any>()
        // freeTime is sent as an Int under "freeTime".
        map["freeTime"] = freeTime
        rxApi.modifySpareTime(getRequestBody(map)).compose(RxSchedulers.io_main()).subscribe(observer)
    }

}
