/*
 * Binds each HomeBean.Course to an item_hot_train row. The cover image goes into iv_project
 * through GlideUtil.loadRec, and the project name and title fill the two text views.
 */
package com.telvovan.home.adapter

import android.content.Context
import android.widget.ImageView

import cn.obsarix.common_config.util.GlideUtil
import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.home.bean.HomeBean

class HotTrainAdapter(context: Context, mDatas: MutableList<HomeBean.Course>) : CommonRecyclerAdapter<HomeBean.Course>(context, mDatas, R.layout.item_hot_train) {
    override fun convert(holder: CommonRecyclerAdapter.ViewHolder, item: HomeBean.Course) {
        // The same default drawable is passed for both drawable arguments, after the 8f value.
        GlideUtil.loadRec(mContext,item.getCoverImg(),holder.getView<ImageView>(R.id.iv_project),8f,R.drawable.ic_default_pic,R.drawable.ic_default_pic)
        holder.setText(R.id.tv_project_name,item.getProjectName()!!)
        holder.setText(R.id.tv_project_desc,item.getTitle()!!)
    }
}
