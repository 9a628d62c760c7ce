/*
 * Declares the presenter call that loads a paper's introduction by papersId and the view callback
 * that receives the nullable result.
 */
package com.telvovan.tool.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

import com.telvovan.tool.bean.ExamIntroduceBean

class ExamIntroduceContract {

    interface IExamIntroduceView : IBaseView {

        fun examIntroduceSuc(data: ExamIntroduceBean?)

    }

    interface IExamIntroducePresenter {

        fun examIntroduce(papersId: Int)

    }
}
