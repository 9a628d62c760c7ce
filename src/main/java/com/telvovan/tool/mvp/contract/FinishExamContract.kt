/*
 * Exam submission contract: the presenter sends papersId, examId and the answers map, and the view
 * has separate success and failure callbacks.
 */
package com.telvovan.tool.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

import com.telvovan.tool.bean.ExamResultBean

class FinishExamContract {

    interface IFinishExamView : IBaseView {

        fun finishExamSuc(data: ExamResultBean?)

        /**
         * Takes no argument, so the view learns nothing about why the submission failed.
         */
        fun finishExamFail()

    }

    interface IFinishExamPresenter {

        fun finishExam(papersId: Int, examId: String, answers: Map<String, Any>)

    }
}
