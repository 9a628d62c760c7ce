/*
 * Fills a plain list of strings, writing each one unchanged into tv_title of the item_work_age row
 * layout.
 */
package com.telvovan.tool.adapter

import android.content.Context

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R

class WorkAgeAdapter(context: Context, datas: MutableList<String>) :
    CommonRecyclerAdapter<String>(context, datas, R.layout.item_work_age) {

    override fun convert(holder: ViewHolder, item: String) {
        holder.setText(R.id.tv_title, item)
    }
}
