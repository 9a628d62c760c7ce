/*
 * Fetches service information through HomeModel.servicePhone. The observer shows loading at start.
 * On success it shows content and passes the ServiceBean, possibly null, to getServiceInfoSuc. On
 * failure it only restores content. The observer is registered with addDisposable after the model
 * call.
 */
package com.telvovan.home.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.home.bean.ServiceBean
import com.telvovan.home.mvp.HomeModel
import com.telvovan.home.mvp.contract.ServiceContract

/**
 * 客服约
 * presenter
 */
class ServicePresenter : BasePresenter<ServiceContract.IServiceView>(), ServiceContract.IServicePresenter {

    private val mHomeModel = HomeModel()

    override fun getServiceInfo() {
        val observer = object : BaseObserver<ServiceBean>() {

            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: ServiceBean?) {
                view.showContent()
                view.getServiceInfoSuc(data)
            }

            override fun fail(e: CustomException) {
                // Failure does not call getServiceInfoSuc, so the view keeps whatever service data
                // it already had.
                view.showContent()
            }
        }
        mHomeModel.servicePhone(observer)
        addDisposable(observer)
    }
}
