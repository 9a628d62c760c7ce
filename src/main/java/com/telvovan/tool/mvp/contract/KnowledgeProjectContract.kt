/*
 * The presenter requests knowledge projects by size alone, with no page, and the view receives a
 * nullable KnowledgeProjectBean.
 */
package com.telvovan.tool.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

import com.telvovan.tool.bean.KnowledgeProjectBean

class KnowledgeProjectContract {

    interface IKnowledgeProjectView : IBaseView {

        fun knowledgeProjectSuc(data: KnowledgeProjectBean?)

    }

    interface IKnowledgeProjectPresenter {

        fun knowledgeProject(size: Int)

    }
}
