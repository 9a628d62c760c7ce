/*
 * Requests a page of training projects from ToolModel and reports the outcome to the view. Loading
 * is shown when the request starts, and content is restored on success and on failure. Only
 * success passes the CertificationItemBean on, through trainProjectSuc.
 */
package com.telvovan.tool.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.tool.bean.CertificationItemBean
import com.telvovan.tool.mvp.ToolModel
import com.telvovan.tool.mvp.contract.TrainProjectContract

class TrainProjectPresenter : BasePresenter<TrainProjectContract.ITrainProjectView>(), TrainProjectContract.ITrainProjectPresenter {

    private var mToolModel: ToolModel = ToolModel()

    /**
     * Same as trainProject with an empty projectName, so getList(1, 10) sends page 1, size 10 and
     * name "".
     */
    fun getList(page: Int, size: Int) {
        trainProject(page, size, "")
    }

    override fun trainProject(page: Int, size: Int, projectName: String) {
        val observer= object : BaseObserver<CertificationItemBean>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: CertificationItemBean?) {
                view.showContent()
                view.trainProjectSuc(data)
            }

            // Failure only restores content; unlike the video lesson presenter, no failure
            // callback reaches the view.
            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mToolModel.trainProject(page, size, projectName,observer)
        addDisposable(observer)
    }
}
