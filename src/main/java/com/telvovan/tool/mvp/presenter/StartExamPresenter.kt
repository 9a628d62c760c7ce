/*
 * Starts an exam by requesting the paper for papersId and passes the PaPerBean to the start-exam
 * view. The observer shows loading with false on start. Success calls showContent then
 * startExamSuc, while failure calls only showContent, so the view receives neither a paper nor an
 * error.
 */
package com.telvovan.tool.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.tool.bean.PaPerBean
import com.telvovan.tool.mvp.ToolModel
import com.telvovan.tool.mvp.contract.StartExamContract

class StartExamPresenter : BasePresenter<StartExamContract.IStartExamView>(),
    StartExamContract.IStartExamPresenter {

    private val mToolModel = ToolModel()

    override fun startExam(papersId: Int) {
        val observer = object : BaseObserver<PaPerBean>() {
            override fun onStart() {
                view.showLoading(false)
            }

            override fun success(data: PaPerBean?) {
                view.showContent()
                view.startExamSuc(data)
            }

            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mToolModel.startExam(papersId, observer)
        addDisposable(observer)
    }

}
