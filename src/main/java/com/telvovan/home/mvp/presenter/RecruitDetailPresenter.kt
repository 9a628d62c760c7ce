/*
 * Loads one recruitment detail by recruitId. When the request starts the observer calls
 * showLoading(false), where the other presenters here pass true. On success it shows content and
 * hands the possibly null RecruitDetailBean to the view. The observer is given to HomeModel and
 * then registered with addDisposable.
 */
package com.telvovan.home.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.home.bean.RecruitDetailBean
import com.telvovan.home.mvp.HomeModel
import com.telvovan.home.mvp.contract.RecruitDetailContract

/**
 * 描述:  同理招聘列表
 */
class RecruitDetailPresenter : BasePresenter<RecruitDetailContract.IRecruitDetailView>(), RecruitDetailContract.IRecruitDetailPresenter {

    private val mHomeModel = HomeModel()

    override fun getRecruitDetail(recruitId: Int) {
        val observer = object : BaseObserver<RecruitDetailBean>() {

            override fun onStart() {
                view.showLoading(false)
            }

            override fun success(data: RecruitDetailBean?) {
                view.showContent()
                view.getRecruitDetailSucess(data)
            }

            override fun fail(e: CustomException) {
                // Unlike the enrollment presenters, a failure switches the view to its error state
                // instead of back to content.
                view.showError()
            }
        }
        mHomeModel.getRecruitDetail(recruitId, observer)
        addDisposable(observer)
    }
}
