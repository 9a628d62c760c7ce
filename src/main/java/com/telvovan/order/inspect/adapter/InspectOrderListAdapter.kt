/*
 * Binds each inspection order summary: the organization, repair address, plan name, the required
 * visit window with both dates formatted as yyyy.MM.dd, and a status label. The label's text is
 * progressName, and its background color is picked from progress.
 */
package com.telvovan.order.inspect.adapter

import android.content.Context
import android.widget.TextView

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.common.util.TimeUtil
import com.telvovan.order.inspect.bean.InspectOrderListBean

///**
// * describe: 巡检订单列表适配器
// */
class InspectOrderListAdapter(context: Context, mDatas: MutableList<InspectOrderListBean.X>) : CommonRecyclerAdapter<InspectOrderListBean.X>(context, mDatas, R.layout.item_inspect_order_list) {

    override fun convert(holder: ViewHolder, item: InspectOrderListBean.X) {

        // organName, checkBegin and checkEnd are asserted non-null, so a null value in any of them
        // throws during bind.
        holder.setText(R.id.tv_company, item.organName!!)
        holder.setText(R.id.tv_address, "维修地址：${item.contactAddress}")
        holder.setText(R.id.tv_plan_name, "计划名称：${item.planName}")
        holder.setText(R.id.tv_check_time, "要求上门时间：${TimeUtil.parseTimeStr(item.checkBegin!!, "yyyy.MM.dd")}至${TimeUtil.parseTimeStr(item.checkEnd!!, "yyyy.MM.dd")}")

        val tvState = holder.getView<TextView>(R.id.tv_state)
        tvState.text = item.progressName
        // Progress 1 and 2 give blue; 3, 4 and 8 give green; 5 to 7 give gray. Any other value,
        // including null, sets no background, so the view keeps whatever background it already
        // has.
        when (item.progress) {
            1 -> tvState.setBackgroundResource(R.drawable.rec_btn_blue3)
            2 -> tvState.setBackgroundResource(R.drawable.rec_btn_blue3)
            3 -> tvState.setBackgroundResource(R.drawable.rec_btn_green3)
            4 -> tvState.setBackgroundResource(R.drawable.rec_btn_green3)
            5 -> tvState.setBackgroundResource(R.drawable.rec_btn_gray3)
            6 -> tvState.setBackgroundResource(R.drawable.rec_btn_gray3)
            7 -> tvState.setBackgroundResource(R.drawable.rec_btn_gray3)
            8 -> tvState.setBackgroundResource(R.drawable.rec_btn_green3)
        }
    }


}
