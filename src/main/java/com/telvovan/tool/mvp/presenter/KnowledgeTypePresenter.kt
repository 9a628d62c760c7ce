/*
 * Loads paged knowledge lists and sends them to the knowledge-type view. knowledgeType is the
 * single request path: it forwards page, size, ticketTypeId, projectId, title and type, in that
 * order, to ToolModel.knowledgeTypeList. The three helpers below only fill fixed values into the
 * parameters their caller does not supply and then call it, so they share the same loading
 * behaviour and the knowledgeTypeSuc callback.
 */
package com.telvovan.tool.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.tool.bean.KnowledgeTypeBean
import com.telvovan.tool.mvp.ToolModel
import com.telvovan.tool.mvp.contract.KnowledgeTypeContract

class KnowledgeTypePresenter : BasePresenter<KnowledgeTypeContract.IknowledgeTypeView>(),
    KnowledgeTypeContract.IKnowledgeTypePresenter {

    private val mToolModel = ToolModel()

    override fun knowledgeType(
        page: Int,
        size: Int,
        ticketTypeId: Int,
        projectId: Int,
        title: String,
        type: String
    ) {
        val observer = object : BaseObserver<KnowledgeTypeBean>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: KnowledgeTypeBean?) {
                view.showContent()
                view.knowledgeTypeSuc(data)
            }

            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mToolModel.knowledgeTypeList(
            page, size, ticketTypeId, projectId, title, type, observer
        )
        addDisposable(observer)
    }

    /**
     * 获取带有type的列表
     */
    fun getList(page: Int, size: Int, ticketTypeId: Int, projectId: Int, type: String) {
        // Title is passed as an empty string; type comes from the caller.
        knowledgeType(page, size, ticketTypeId, projectId, "", type)
    }
    /**
     * 获取首页的列表数据
     */
    fun getHomeList(page: Int, size: Int, ticketTypeId: Int, projectId: Int) {
        // Both title and type are passed as empty strings.
        knowledgeType(page, size, ticketTypeId, projectId, "", "")
    }

    /**
     * 获取搜索的列表数据
     */
    fun getSearchList(page: Int, size: Int, title: String) {
        // ticketTypeId and projectId are fixed to 0 and type is empty; only title and paging come
        // from the caller.
        knowledgeType(page, size, 0, 0, title, "")
    }
}
