/*
 * Shows each project's name as a tag in its row. name is asserted non-null, so a project without
 * one throws while binding.
 */
package com.telvovan.my.adapter

import android.content.Context

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.my.bean.PerInfoBean

class EngineerTagAdapter(context: Context, mDatas: List<PerInfoBean.Project>): CommonRecyclerAdapter<PerInfoBean.Project>(context, mDatas, R.layout.item_engineer_tag) {
    override fun convert(holder: CommonRecyclerAdapter.ViewHolder, item: PerInfoBean.Project) {
        holder.setText(R.id.tv_tag, item.name!!)
    }
}
