/*
 * Shows each retreat option as a row whose name text and root layout both take the bean's isSelect
 * flag.
 */
package com.telvovan.order.project.adapter

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.order.project.bean.RetreatOrderBean

class RetreatOrderAdapter(context: Context, mDatas: List<RetreatOrderBean>) :
    CommonRecyclerAdapter<RetreatOrderBean>(context, mDatas, R.layout.item_retreat_order) {
    override fun convert(holder: ViewHolder, item: RetreatOrderBean) {
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val rootLayout = holder.getView<RelativeLayout>(R.id.rl_root)
        tvName.text = item.name
        tvName.isSelected = item.isSelect
        // The root mirrors the same flag as the text so the row background and its label always
        // show one selection state.
        rootLayout.isSelected = item.isSelect
    }
}
