/*
 * Fills item_wait_settle rows with a ticket number, total fee and a labelled completion time. This
 * is for entries that are awaiting settlement.
 */
package com.telvovan.my.adapter

import android.content.Context

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.common.util.TimeUtil
import com.telvovan.my.bean.WaitSettleBean

class WaitSettleAdapter(context: Context, mDatas: MutableList<WaitSettleBean.X>) : CommonRecyclerAdapter<WaitSettleBean.X>(context, mDatas, R.layout.item_wait_settle) {
    override fun convert(holder: ViewHolder, item: WaitSettleBean.X) {
        holder.setText(R.id.tv_name, item.ticketNo!!)
        holder.setText(R.id.tv_status, item.totalFee.toString())
        // The pattern uses a 24-hour clock with "HH". The !! throws if shutdownTime is null.
        holder.setText(R.id.tv_date, "完工时间：" + TimeUtil.parseTimeStr(item.shutdownTime!!, "yyyy-MM-dd HH:mm:ss"))
    }
}
