/*
 * Fetches one page of the recruitment list. page and size go unchanged to
 * HomeModel.getRecruitList. The observer shows loading at start. On success it shows content and
 * delivers the possibly null RecruitListBean. The observer is registered with addDisposable after
 * the model call.
 */
package com.telvovan.home.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.home.bean.RecruitListBean
import com.telvovan.home.mvp.HomeModel
import com.telvovan.home.mvp.contract.RecruitListContract

/**
 * 描述:  招聘列表
 */
class RecruitListPresenter : BasePresenter<RecruitListContract.IRecruitListView>(), RecruitListContract.IRecruitListPresenter {

    private val mHomeModel = HomeModel()

    override fun getRecruitList(page: Int, size: Int) {
        val observer = object : BaseObserver<RecruitListBean>() {

            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: RecruitListBean?) {
                view.showContent()
                view.getRecruitListSucess(data)
            }

            override fun fail(e: CustomException) {
                // A failed page load puts the view into its error state, the same as
                // RecruitDetailPresenter does.
                view.showError()
            }
        }
        mHomeModel.getRecruitList(page, size, observer)
        // Each call creates and registers a new observer, so repeated page requests each add one.
        addDisposable(observer)
    }
}
