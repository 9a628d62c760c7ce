/*
 * Fetches the server time and saves the difference between the local clock and the server clock in
 * config preferences, so local timestamps can be corrected later; a failed request leaves the
 * saved difference unchanged.
 */
package com.telvovan.common.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.bean.TimeBean
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.common.mvp.contract.ServerTimeContract
import com.telvovan.common.mvp.model.CommonModel
import com.telvovan.common.util.ConfigPref
import com.telvovan.common.util.TimeUtil
import com.telvovan.config.Constants

class ServerTimePresenter : BasePresenter<ServerTimeContract.IServerTimeView>(), ServerTimeContract.IServerTimePresenter {
    private var mTimeInstance by ConfigPref(Constants.PREF_TIME_INSTANCE, 0L)
    private var mLocalTime = 0L//本地时间
    private var mCommonModel = CommonModel()
    override fun serverTime() {
        val observer = object : BaseObserver<TimeBean>() {
            override fun onStart() {
                view.showLoading(true)
                // Local time is sampled before the request goes out, so the stored difference also
                // includes the request's round-trip delay.
                mLocalTime = TimeUtil.getCurrentTime()
            }

            override fun success(data: TimeBean?) {
                view.showContent()
                // Local minus server: a local reading of 1000 and a server time of 900 store 100.
                mTimeInstance = mLocalTime - data?.serverTime!!
            }

            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mCommonModel.getServerTime(observer)
        addDisposable(observer)
    }
}
