/*
 * Submits a finished exam and passes the returned ExamResultBean back to the view. finishExam
 * forwards papersId, examId and the answers map to ToolModel.finishExam and then registers the
 * observer through addDisposable. Unlike most presenters here, failure is also reported to the
 * view.
 */
package com.telvovan.tool.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.tool.bean.ExamResultBean
import com.telvovan.tool.mvp.ToolModel
import com.telvovan.tool.mvp.contract.FinishExamContract

/**
 * The view type is FinishExamContract.IFinishExamView; its callbacks here are finishExamSuc and
 * finishExamFail.
 */
class FinishExamPresenter : BasePresenter<FinishExamContract.IFinishExamView>(),
    FinishExamContract.IFinishExamPresenter {

    private val mToolModel = ToolModel()

    override fun finishExam(papersId: Int, examId: String, answers: Map<String, Any>) {
        val observer = object : BaseObserver<ExamResultBean>() {
            override fun onStart() {
                view.showLoading(false)
            }

            override fun success(data: ExamResultBean?) {
                view.showContent()
                view.finishExamSuc(data)
            }

            // showContent runs before finishExamFail, so the loading state is cleared before the
            // view reacts to the failure.
            override fun fail(e: CustomException) {
                view.showContent()
                view.finishExamFail()
            }
        }
        mToolModel.finishExam(papersId, examId, answers, observer)
        addDisposable(observer)
    }

}
