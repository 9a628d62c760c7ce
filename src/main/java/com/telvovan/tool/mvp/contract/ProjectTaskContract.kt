/*
 * The presenter asks for one project's tasks by projectId, and the view callback receives a
 * nullable ProjectTaskBean.
 */
package com.telvovan.tool.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

import com.telvovan.tool.bean.ProjectTaskBean

class ProjectTaskContract {

    interface IProjectTaskView : IBaseView {

        fun projectTaskSuc(data: ProjectTaskBean?)

    }

    interface IProjectTaskPresenter {

        fun projectTask(projectId: Int)

    }
}
