/*
 * Lists knowledge projects by name and highlights each one whose isSelected flag is set.
 */
package com.telvovan.tool.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.common.util.ResourceUtil
import com.telvovan.tool.bean.KnowledgeProjectBean

class KnowledgeFirstAdapter(context: Context, datas: List<KnowledgeProjectBean.Project>, mLayoutId: Int) :
    CommonRecyclerAdapter<KnowledgeProjectBean.Project>(context, datas, R.layout.item_knowledge_first) {
    override fun convert(holder: ViewHolder, item: KnowledgeProjectBean.Project) {
        val root = holder.getView(R.id.root) as RelativeLayout
        val ivTag = holder.getView(R.id.iv_tag) as ImageView
        val tvTag = holder.getView(R.id.tv_contnet) as TextView
        tvTag.text = item.projectName
        // Both branches set the background, the tag visibility and the text selection, because
        // recycled holders keep whatever the previous item set. A selected row gets a white
        // background and a visible tag; the others get colorMainBg and a hidden tag.
        if (item.isSelected) {
            root.setBackgroundColor(Color.WHITE)
            ivTag.visibility = View.VISIBLE
            tvTag.isSelected = true
        } else {
            root.setBackgroundColor(ResourceUtil.getColor(R.color.colorMainBg))
            ivTag.visibility = View.GONE
            tvTag.isSelected = false
        }
    }

}
