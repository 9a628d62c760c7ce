/*
 * Loads knowledge projects, limited only by a size argument, and delivers them to the
 * knowledge-project view. knowledgeProject does the work with a per-call observer that shows
 * loading with true. getAllKnowledgeProject is a second entry point that reuses it.
 */
package com.telvovan.tool.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.tool.bean.KnowledgeProjectBean
import com.telvovan.tool.mvp.ToolModel
import com.telvovan.tool.mvp.contract.KnowledgeProjectContract

class KnowledgeProjectPresenter : BasePresenter<KnowledgeProjectContract.IKnowledgeProjectView>(),
    KnowledgeProjectContract.IKnowledgeProjectPresenter {

    private val mToolModel = ToolModel()

    override fun knowledgeProject(size: Int) {
        val observer = object : BaseObserver<KnowledgeProjectBean>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: KnowledgeProjectBean?) {
                view.showContent()
                view.knowledgeProjectSuc(data)
            }

            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mToolModel.knowledgeProject(size, observer)
        addDisposable(observer)
    }

    fun getAllKnowledgeProject() {
        // Passes size 0 to knowledgeProject. The result for 0 depends on
        // ToolModel.knowledgeProject, and this presenter does not treat it specially.
        knowledgeProject(0)
    }
}
