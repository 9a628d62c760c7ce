/*
 * Binds each training course to a row: its image through GlideUtil.loadRec, its title, its total
 * count and its creation time turned into a date string.
 */
package com.telvovan.tool.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import cn.obsarix.common_config.util.GlideUtil
import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.common.util.TimeUtil
import com.telvovan.tool.bean.ProjectTrainListBean

class OnlineTriaingItemAdapter(context: Context, datas: MutableList<ProjectTrainListBean.Course>) :
    CommonRecyclerAdapter<ProjectTrainListBean.Course>(context, datas, R.layout.item_online_train_item) {

    override fun convert(holder: ViewHolder, item: ProjectTrainListBean.Course) {
        val view = holder.getView(R.id.iv_image) as ImageView
        val imageView = holder.getView(R.id.iv_type) as ImageView
        val textView = holder.getView(R.id.tv_type) as TextView
        GlideUtil.loadRec(mContext, item.img, view, 2f)
        holder.setText(R.id.tv_title, item.title!!)
        // totalNum is shown as its plain number text through toString.
        holder.setText(R.id.tv_total, item.totalNum.toString())
        // createTime must be non-null; it goes to TimeUtil.parseTimeStr with the pattern
        // yyyy-MM-dd, and the returned string fills tv_time.
        holder.setText(R.id.tv_time,TimeUtil.parseTimeStr(item.createTime!!, "yyyy-MM-dd"))
    }
}
