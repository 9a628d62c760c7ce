/*
 * Shows each search condition as a tag and copies its text and select flag onto the view on every
 * bind, so a recycled row never keeps a previous tag's selected state.
 */
package com.telvovan.order.project.adapter

import android.content.Context
import android.widget.TextView

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.order.project.bean.SearchConditionBean

class OrderSearchConditionAdapter(context: Context, mDatas: List<SearchConditionBean>) :
    CommonRecyclerAdapter<SearchConditionBean>(
        context, mDatas, R.layout.item_order_search_condition
    ) {
    override fun convert(holder: ViewHolder, item: SearchConditionBean) {
        val tvTag = holder.getView<TextView>(R.id.tv_tag)
        tvTag.text = item.tag
        tvTag.isSelected = item.select
    }
}
