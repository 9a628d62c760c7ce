/*
 * Loads one application's detail. The observer shows loading at start, passes the bean to the view
 * on success, and only restores content on failure. DeviceModel.applyDetail runs the request, and
 * the observer is then registered with addDisposable.
 */
package com.telvovan.device.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.device.bean.ApplyDetailBean
import com.telvovan.device.mvp.DeviceModel
import com.telvovan.device.mvp.contract.DeviceApplyDetailContract

class DeviceApplyDetailPresenter : BasePresenter<DeviceApplyDetailContract.IDeviceApplyDetailView>(), DeviceApplyDetailContract.IDeviceApplyDetailPresenter {

    private var mDeviceModel: DeviceModel = DeviceModel()

    override fun deviceApplyDetail(applyId: Int) {
        val observer = object : BaseObserver<ApplyDetailBean>() {
            override fun onStart() {
                // Unlike the list presenters, this passes false to showLoading.
                getView().showLoading(false)
            }

            override fun success(data: ApplyDetailBean?) {
                // The view receives the data before showContent, which is the reverse of the order
                // the list presenters use.
                getView().deviceApplyDetailSuc(data)
                getView().showContent()
            }

            override fun fail(e: CustomException) {
                // The exception is not passed on, and deviceApplyDetailSuc is not called for a
                // failed request.
                getView().showContent()
            }
        }
        mDeviceModel.applyDetail(applyId, observer)
        addDisposable(observer)

    }

}
