/*
 * Binds each knowledge entry to a row with its title, a required-study badge, its total count and
 * an image loaded through GlideUtil.
 */
package com.telvovan.tool.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.obsarix.common_config.util.GlideUtil
import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.tool.bean.KnowledgeTypeBean

class TabKnowledgeLibAdapter(context: Context,datas: MutableList<KnowledgeTypeBean.Knowledge>, mLayoutId: Int) :
    CommonRecyclerAdapter<KnowledgeTypeBean.Knowledge>(context, datas, R.layout.item_tab_knowledge) {
    override fun convert(holder: ViewHolder, item: KnowledgeTypeBean.Knowledge) {
        holder.setText(R.id.tv_title,item.title!!)
        val textView  = holder.getView(R.id.tv_necessary) as TextView
        // Only mustLearn equal to 1 shows the badge, and any other value hides it with GONE so it
        // takes no space. Both branches are set because recycled rows would otherwise keep the
        // last row's badge.
        textView.visibility = if (item.mustLearn==1) View.VISIBLE else View.GONE
        holder.setText(R.id.tv_total,item.totalNum.toString())
        val view  = holder.getView(R.id.iv_image) as ImageView
        GlideUtil.load(mContext,item.img,view)
    }
}
