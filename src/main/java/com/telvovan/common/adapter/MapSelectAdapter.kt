/*
 * Binds each string item directly into the tv_name text of a map-select row.
 */
package com.telvovan.common.adapter

import android.content.Context

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R

class MapSelectAdapter(context: Context, mDatas: List<String>) : CommonRecyclerAdapter<String>(context, mDatas, R.layout.item_map_select) {
    override fun convert(holder: ViewHolder, item: String) {
        holder.setText(R.id.tv_name, item)
    }
}
