/*
 * Cancels an enrollment. It builds an observer that shows loading when the request starts, calls
 * view.cancelEnrollSucess once it succeeds, and returns the view to content on both success and
 * failure. The observer is then handed to HomeModel and registered with addDisposable.
 */
package com.telvovan.home.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.home.mvp.HomeModel
import com.telvovan.home.mvp.contract.CancelEnrollContract

/**
 * 描述: 撤销投简历
 */
class CancelEnrollPresenter : BasePresenter<CancelEnrollContract.IRecruitDetailView>(), CancelEnrollContract.ICancelEnrollPresenter {

    /**
     * Each presenter instance creates its own HomeModel.
     */
    private val mHomeModel = HomeModel()

    override fun cancelEnroll(recruitCityId: Int) {
        val observer = object : BaseObserver<Any>() {

            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: Any?) {
                view.showContent()
                view.cancelEnrollSucess()
            }

            override fun fail(e: CustomException) {
                // A failure only leaves the loading state, and cancelEnrollSucess is not called.
                view.showContent()
            }
        }
        mHomeModel.cancelEnroll(recruitCityId, observer)
        // Registration happens after HomeModel has already subscribed the observer.
        addDisposable(observer)
    }
}
