/*
 * Binds one bill entry per row. Title codes "1" and "2" become fixed withdrawal labels with a
 * minus sign and a withdrawal-time caption. Any other title is shown as it is, with an
 * arrival-time caption and a sign taken from the amount text. Every branch formats updateTime with
 * the same pattern.
 */
package com.telvovan.my.adapter

import android.content.Context

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.common.util.TimeUtil
import com.telvovan.my.bean.BudgetBean

class BudgetAdapter(context: Context, mDatas: List<BudgetBean.X>): CommonRecyclerAdapter<BudgetBean.X>(context, mDatas, R.layout.item_budget) {
    override fun convert(holder: CommonRecyclerAdapter.ViewHolder, item: BudgetBean.X) {
        // title, updateTime and totalFee are all asserted non-null, so a null in any of them
        // throws while the row is bound.
        val title = item.title!!
        when {
            title == "1" -> {
                holder.setText(R.id.tv_bill_name, "提现到微信")
                holder.setText(R.id.tv_money, "-${item.totalFee}")
                holder.setText(R.id.tv_time, "提现时间：${TimeUtil.parseTimeStr(item.updateTime!!,"yyyy-MM-dd HH:mm:ss")}")
            }
            title == "2" -> {
                holder.setText(R.id.tv_bill_name, "提现到支付宝")
                holder.setText(R.id.tv_money, "-${item.totalFee}")
                holder.setText(R.id.tv_time, "提现时间：${TimeUtil.parseTimeStr(item.updateTime!!,"yyyy-MM-dd HH:mm:ss")}")
            }
            else -> {
                holder.setText(R.id.tv_bill_name, title)
                // The sign is decided from the text: "30" becomes "+30", while "-30" is shown
                // unchanged.
                if(!item.totalFee!!.contains("-")){
                    holder.setText(R.id.tv_money, "+${item.totalFee}")
                }else{
                    holder.setText(R.id.tv_money, "${item.totalFee}")
                }
                holder.setText(R.id.tv_time, "到账时间：${TimeUtil.parseTimeStr(item.updateTime!!,"yyyy-MM-dd HH:mm:ss")}")
            }
        }

    }
}
