/*
 * Enrolls with a city id and an area id. The observer shows loading at start. On success it shows
 * content and calls view.recruitEnrollSucess. On failure it only shows content. The observer goes
 * to HomeModel.recruitEnroll, which builds the request body, and is then registered with
 * addDisposable.
 */
package com.telvovan.home.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.home.mvp.HomeModel
import com.telvovan.home.mvp.contract.RecruitEnrollContract

/**
 * 描述:  投简历
 */
class RecruitEnrollPresenter : BasePresenter<RecruitEnrollContract.IRecruitDetailView>(), RecruitEnrollContract.IRecruitEnrollPresenter {

    private val mHomeModel = HomeModel()

    override fun recruitEnroll(recruitCityId: Int,areaId: Int) {
        val observer = object : BaseObserver<Any>() {

            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: Any?) {
                view.showContent()
                view.recruitEnrollSucess()
            }

            override fun fail(e: CustomException) {
                // The view learns of a failure only in that loading ends, and no success callback
                // runs.
                view.showContent()
            }
        }
        mHomeModel.recruitEnroll(recruitCityId, areaId, observer)
        // Registered after the model call has subscribed it.
        addDisposable(observer)
    }
}
