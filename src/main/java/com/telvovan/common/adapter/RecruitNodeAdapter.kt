/*
 * Lists node names in rows separated by a spacer view.
 */
package com.telvovan.common.adapter

import android.content.Context
import android.view.View

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R

class RecruitNodeAdapter(context: Context, mDatas: List<String>) : CommonRecyclerAdapter<String>(context, mDatas, R.layout.item_recuit_node) {
    override fun convert(holder: ViewHolder, item: String) {
        holder.setText(R.id.tv_node_name, item)
        val spaceView = holder.getView<View>(R.id.view_space)
        // The last row hides its spacer with GONE so no gap trails the list; with four items, only
        // position 3 loses it.
        if (holder.adapterPosition == itemCount - 1) {
            spaceView.visibility = View.GONE
        } else {
            spaceView.visibility = View.VISIBLE
        }

    }
}
