/*
 * Fetches the introduction of an exam paper by papersId through ToolModel.examPaperIntroduce and
 * passes it to the exam-introduce view. onStart calls showLoading with false, where the course
 * presenters pass true.
 */
package com.telvovan.tool.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.tool.bean.ExamIntroduceBean
import com.telvovan.tool.mvp.ToolModel
import com.telvovan.tool.mvp.contract.ExamIntroduceContract

class ExamIntroducePresenter : BasePresenter<ExamIntroduceContract.IExamIntroduceView>(),
    ExamIntroduceContract.IExamIntroducePresenter {

    private val mToolModel = ToolModel()

    override fun examIntroduce(papersId: Int) {
        val observer = object : BaseObserver<ExamIntroduceBean>() {
            override fun onStart() {
                view.showLoading(false)
            }

            override fun success(data: ExamIntroduceBean?) {
                view.showContent()
                view.examIntroduceSuc(data)
            }

            override fun fail(e: CustomException) {
                // Failure restores the content state without calling examIntroduceSuc or passing
                // the error on.
                view.showContent()
            }
        }
        mToolModel.examPaperIntroduce(papersId, observer)
        addDisposable(observer)
    }
}
