/*
 * Pairs a six-argument presenter request, using the same values ToolModel.knowledgeTypeList takes,
 * with a view callback that receives a nullable KnowledgeTypeBean.
 */
package com.telvovan.tool.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

import com.telvovan.tool.bean.KnowledgeTypeBean

class KnowledgeTypeContract {

    interface IknowledgeTypeView : IBaseView {

        fun knowledgeTypeSuc(data: KnowledgeTypeBean?)

    }

    interface IKnowledgeTypePresenter {

        fun knowledgeType(
            page: Int,
            size: Int,
            ticketTypeId: Int,
            projectId: Int,
            title: String,
            type: String,
        )

    }
}
