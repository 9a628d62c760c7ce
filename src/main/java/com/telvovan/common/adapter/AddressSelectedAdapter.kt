/*
 * Binds area details into a vertical node list where each row shows the area name beside a dot,
 * with connector lines above and below that join the rows into one chain. Selected items get a
 * blue dot and blue text, and all others get gray ones. A null areaName throws through !!.
 */
package com.telvovan.common.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.common.bean.AreaBean
import com.telvovan.common.util.ResourceUtil

class AddressSelectedAdapter(context: Context, mDatas: List<AreaBean.Detail>) : CommonRecyclerAdapter<AreaBean.Detail>(context, mDatas, R.layout.item_select_list) {
    override fun convert(holder: ViewHolder, item: AreaBean.Detail) {
        val tvAreaName = holder.getView(R.id.tv_name) as TextView
        tvAreaName.text = item.areaName!!
        val ivNodeCircle = holder.getView(R.id.iv_node_circle) as ImageView
        val topLine = holder.getView<View>(R.id.view_node_line)
        val bottomLine = holder.getView<View>(R.id.view_node_line2)
        // The first row has no line above it; INVISIBLE hides the line but still reserves its
        // space, unlike the GONE used for the bottom line.
        if (holder.adapterPosition == 0) {
            topLine.visibility = View.INVISIBLE
        } else {
            topLine.visibility = View.VISIBLE
        }
        // With three items, position 2 drops its bottom line entirely while positions 0 and 1 keep
        // theirs, so the chain ends at the last dot.
        if (holder.adapterPosition == itemCount - 1) {
            bottomLine.visibility = View.GONE
        } else {
            bottomLine.visibility = View.VISIBLE
        }
        if (item.select) {
            ivNodeCircle.setImageResource(R.drawable.shape_circle_blue7)
            tvAreaName.setTextColor(ResourceUtil.getColor(R.color.textBlue))
        } else {
            ivNodeCircle.setImageResource(R.drawable.shape_circle_gray7)
            tvAreaName.setTextColor(ResourceUtil.getColor(R.color.textGray))
        }
    }
}
