/*
 * Binds each order progress step to one row of a step indicator: the step name, a circle marker
 * and a connector line under it. The step's selectState picks the marker drawable, the connector
 * colour, the name's weight and the name's selected flag. The connector is hidden on the final row
 * so the chain stops at the last step.
 */
package com.telvovan.order.project.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.common.util.ResourceUtil
import com.telvovan.order.project.bean.OrderProgressBean

class OrderProgressAdapter(context: Context, mDatas: List<OrderProgressBean>) :
    CommonRecyclerAdapter<OrderProgressBean>(
        context, mDatas, R.layout.item_order_progress
    ) {
    override fun convert(holder: ViewHolder, item: OrderProgressBean) {
        val tvName = holder.getView<TextView>(R.id.tv_progress_name)
        val ivProgress = holder.getView<ImageView>(R.id.iv_progress)
        val viewLine = holder.getView<View>(R.id.view_line)
        tvName.text = item.name
        // 1: in progress, 2: passed, 3: waiting
        when (item.selectState) {
            // Current step: the name is selected in normal weight, the marker is the blue8 circle,
            // and the connector to the next step is blue.
            1 -> {
                tvName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tvName.isSelected = true
                ivProgress.setImageResource(R.drawable.shape_circle_stoke_blue8)
                viewLine.setBackgroundColor(ResourceUtil.getColor(R.color.textBlue))
            }
            2 -> {
                tvName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tvName.isSelected = true
                ivProgress.setImageResource(R.drawable.shape_circle_stoke_blue21)
                viewLine.setBackgroundColor(ResourceUtil.getColor(R.color.textGray))
            }
            // A selectState outside 1 to 3 matches no branch, so a recycled holder keeps whatever
            // styling it had from its previous bind.
            3 -> {
                tvName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tvName.isSelected = false
                ivProgress.setImageResource(R.drawable.shape_circle_stoke_gray8)
                viewLine.setBackgroundColor(ResourceUtil.getColor(R.color.textGray))
            }
        }
        // Both branches are needed because holders are recycled. With 4 items only position 3
        // hides its line, and a holder that hid it and is then reused at position 1 must show it
        // again.
        if (holder.adapterPosition == itemCount - 1) {
            viewLine.visibility = View.GONE
        } else {
            viewLine.visibility = View.VISIBLE
        }
    }
}
