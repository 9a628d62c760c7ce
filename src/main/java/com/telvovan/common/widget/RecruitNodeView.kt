/*
 * Shows a list of strings as a horizontal RecyclerView row. The layout and adapter are set up in
 * the constructor, so this works when built in code or from XML, and setData replaces the row's
 * contents.
 */
package com.telvovan.common.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.telvovan.R
import com.telvovan.common.adapter.RecruitNodeAdapter

class RecruitNodeView @JvmOverloads constructor(context: Context?,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * One instance lives as long as the view and is passed to the adapter, so setData edits it in
     * place instead of replacing it.
     */
    private val mNodeDatas = ArrayList<String>()

    private val mRecruitNodeAdapter by lazy {
        RecruitNodeAdapter(context!!, mNodeDatas)
    }

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.view_recruit_node_view, this)
        val rvNode = findViewById<RecyclerView>(R.id.rv_node)
        rvNode.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvNode.adapter = mRecruitNodeAdapter
    }

    /**
     * An empty list clears the row, and then the adapter is told to redraw everything.
     */
    fun setData(nodes: List<String>) {
        mNodeDatas.clear()
        mNodeDatas.addAll(nodes)
        mRecruitNodeAdapter.notifyDataSetChanged()
    }
}
