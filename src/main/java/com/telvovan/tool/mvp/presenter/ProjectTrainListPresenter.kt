/*
 * Requests a page of training items filtered by project and category and delivers them to the
 * project-train-list view. projectTrainList passes projectId, cateId, page and size to ToolModel
 * in that order. The observer shows loading with true and clears it with showContent whether or
 * not the request succeeds.
 */
package com.telvovan.tool.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.tool.bean.ProjectTrainListBean
import com.telvovan.tool.mvp.ToolModel
import com.telvovan.tool.mvp.contract.ProjectTrainListContract

class ProjectTrainListPresenter : BasePresenter<ProjectTrainListContract.IProjectTrainListView>(),
    ProjectTrainListContract.IProjectTrainListPresenter {

    private val mToolModel = ToolModel()

    override fun projectTrainList(projectId: Int, cateId: Int, page: Int, size: Int) {

        val observer = object : BaseObserver<ProjectTrainListBean>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: ProjectTrainListBean?) {
                view.showContent()
                view.projectTrainListSuc(data)
            }

            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mToolModel.projectTrainList(projectId, cateId, page, size, observer)
        addDisposable(observer)
    }

}
