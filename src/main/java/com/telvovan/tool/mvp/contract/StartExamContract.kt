/*
 * The presenter starts an exam for papersId, and the view receives the paper, which may be null.
 */
package com.telvovan.tool.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

import com.telvovan.tool.bean.PaPerBean

class StartExamContract {

    interface IStartExamView : IBaseView {

        fun startExamSuc(data: PaPerBean?)

    }

    interface IStartExamPresenter {

        fun startExam(papersId: Int)

    }
}
