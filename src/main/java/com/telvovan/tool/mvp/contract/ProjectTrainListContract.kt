/*
 * The presenter requests a project and category's training list by page and size, and the view
 * receives a ProjectTrainListBean that may be null.
 */
package com.telvovan.tool.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

import com.telvovan.tool.bean.ProjectTrainListBean

class ProjectTrainListContract {

    interface IProjectTrainListView : IBaseView {

        fun projectTrainListSuc(data: ProjectTrainListBean?)

    }

    interface IProjectTrainListPresenter {

        fun projectTrainList(projectId: Int, cateId: Int, page: Int, size: Int)

    }
}
