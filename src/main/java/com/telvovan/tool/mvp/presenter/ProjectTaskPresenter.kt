/*
 * Loads the tasks of one project and passes the ProjectTaskBean to the project-task view.
 * projectTask forwards projectId to ToolModel with a new observer and then registers that observer
 * through addDisposable. Loading is shown with true and cleared by showContent on either outcome.
 */
package com.telvovan.tool.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.tool.bean.ProjectTaskBean
import com.telvovan.tool.mvp.ToolModel
import com.telvovan.tool.mvp.contract.ProjectTaskContract

class ProjectTaskPresenter : BasePresenter<ProjectTaskContract.IProjectTaskView>(),
    ProjectTaskContract.IProjectTaskPresenter {

    private val mToolModel = ToolModel()

    override fun projectTask(projectId: Int) {
        val observer = object : BaseObserver<ProjectTaskBean>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: ProjectTaskBean?) {
                view.showContent()
                view.projectTaskSuc(data)
            }

            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mToolModel.projectTask(projectId, observer)
        addDisposable(observer)
    }
}
