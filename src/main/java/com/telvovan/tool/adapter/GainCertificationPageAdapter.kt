/*
 * Shows earned certificates in pages, each page holding one list displayed in a two-column grid
 * through GainCertificationItemsAdapter.
 */
package com.telvovan.tool.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.obsarix.common_config.util.UiUtils
import cn.obsarix.common_ui.adapter.GridSpacingItemDecoration

import com.telvovan.R
import com.telvovan.common.adapter.BaseMutiTypePageAdapter
import com.telvovan.tool.bean.GainCertificationBean

/**
 * 名称：GainCertificationPageAdapter.kt<p>
 */
class GainCertificationPageAdapter(context: Context, data: List<List<GainCertificationBean.ProjectCert>>) :
    BaseMutiTypePageAdapter<List<GainCertificationBean.ProjectCert>>(context, data) {
    override fun getView(position: Int): View {
        return View.inflate(mContext, R.layout.page_gain_certification, null)
    }

    /**
     * The page's list is read from mDatas by position. The grid has 2 spans, and the spacing
     * decoration gets the same span count and a 10dp gap converted to pixels by UiUtils.dp2px.
     */
    override fun bindData(position: Int, view: View, item: List<GainCertificationBean.ProjectCert>?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(mContext, 2)
        recyclerView.addItemDecoration(GridSpacingItemDecoration(2,UiUtils.dp2px(mContext,10f), false))
        recyclerView.adapter = GainCertificationItemsAdapter(mContext, mDatas[position])
    }
}
