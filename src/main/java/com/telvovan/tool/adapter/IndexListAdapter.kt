/*
 * Numbers the index cells 1, 2, 3 and so on from the holder position, and shows a cell as selected
 * when its item is true.
 */
package com.telvovan.tool.adapter

import android.content.Context
import android.widget.TextView

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R

/**
 *
 * Description : 题目索引
 */
class IndexListAdapter(context: Context, datas: List<Any>, mLayoutId: Int) :
    CommonRecyclerAdapter<Any>(context, datas, R.layout.item_index_list) {
    /**
     * Every item must be a Boolean; anything else fails the cast here.
     */
    override fun convert(holder: ViewHolder, item: Any) {
        convert(holder, item as Boolean)
    }

    fun convert(holder: ViewHolder, item: Boolean) {
        val view = holder.getView(R.id.tv_index) as TextView
        view.text = (holder.adapterPosition + 1).toString()
        view.isSelected = item
    }
}
