/*
 * Sends a latitude and longitude to the server without showing a loading state; the view gets
 * uploadLocationSuc whether the request succeeds or fails, so its flow continues either way.
 */
package com.telvovan.common.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.common.mvp.contract.UploadLocationContract
import com.telvovan.common.mvp.model.CommonModel

class UploadLocationPresenter : BasePresenter<UploadLocationContract.IUploadLocationView>(), UploadLocationContract.IUploadLocationPresenter {
    private var mCommonModel = CommonModel()
    override fun uploadLocation(lat: Double, lng: Double) {
        val observer = object : BaseObserver<Any>() {
            override fun success(data: Any?) {
                view.uploadLocationSuc()
            }

            // Failure skips the base observer's handling and is reported exactly like success.
            override fun fail(e: CustomException) {
                view.uploadLocationSuc()
            }
        }
        mCommonModel.uploadLocation(lat, lng, observer)
        addDisposable(observer)
    }

}
