/*
 * The presenter asks for a project's exam papers by page and size, and the view gets a nullable
 * ExamPaperBean.
 */
package com.telvovan.tool.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

import com.telvovan.tool.bean.ExamPaperBean

class ExamListContract {

    interface IExamListView : IBaseView {

        fun examListSuc(data: ExamPaperBean?)

    }

    interface IExamListPresenter {

        fun examList(projectId: Int, page: Int, size: Int)

    }
}
