/*
 * Binds order list rows, filling in company, status badge, address, project type, ticket type and
 * income. The status code chooses both the label and the background. Blue marks waiting-to-start
 * states, green marks in-progress ones, gray marks closed or finished ones, and red marks a failed
 * audit.
 */
package com.telvovan.order.project.adapter

import android.content.Context
import android.text.Html
import android.widget.TextView

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.order.project.bean.OrderListBean

class OrderListAdapter(
    context: Context,
    mDatas: MutableList<OrderListBean.Content>
) : CommonRecyclerAdapter<OrderListBean.Content>(
    context,
    mDatas, R.layout.item_order_list
) {

    override fun convert(holder: ViewHolder, item: OrderListBean.Content) {
        // A null company throws here because of !!.
        holder.setText(R.id.tv_company_detail, item.company!!)
        val tv = holder.getView<TextView>(R.id.tv_state)
        // A status not listed below sets neither label nor background, so a recycled row keeps the
        // badge of the item it showed before.
        when (item.status) {
            "WAIT_TAKE" -> {
                tv.setBackgroundResource(R.drawable.rec_btn_blue3)
                tv.text = "待接单"
            }
            "WAIT_OCCUPY" -> {
                tv.setBackgroundResource(R.drawable.rec_btn_blue3)
                tv.text = "待受理"
            }
            "PREPARING" -> {
                tv.setBackgroundResource(R.drawable.rec_btn_green3)
                tv.text = "准备中"
            }
            "SERVING" -> {
                tv.setBackgroundResource(R.drawable.rec_btn_green3)
                tv.text = "服务中"
            }
            "REFUSED" -> {
                tv.setBackgroundResource(R.drawable.rec_btn_gray3)
                tv.text = "已退单"
            }
            "HANG_UP" -> {
                tv.setBackgroundResource(R.drawable.rec_btn_gray3)
                tv.text = "已挂起"
            }
            "SHUTDOWN" -> {
                tv.setBackgroundResource(R.drawable.rec_btn_gray3)
                tv.text = "已关闭"
            }
            "CANCELED" -> {
                tv.setBackgroundResource(R.drawable.rec_btn_gray3)
                tv.text = "已取消"
            }
            "WAIT_ARRIVE" -> {
                tv.setBackgroundResource(R.drawable.rec_btn_green3)
                tv.text = "待到达"
            }
            "WAIT_SERVICE" -> {
                // WAIT_SERVICE shows the same label as SERVING.
                tv.setBackgroundResource(R.drawable.rec_btn_green3)
                tv.text = "服务中"
            }
            "WAIT_DISPATCH" -> {
                tv.setBackgroundResource(R.drawable.rec_btn_blue3)
                tv.text = "待派工"
            }
            "WAIT_SHUTDOWN" -> {
                // WAIT_SHUTDOWN and WAIT_CONFIRM both show the finished label in gray.
                tv.setBackgroundResource(R.drawable.rec_btn_gray3)
                tv.text = "已完工"
            }
            "WAIT_CONFIRM" -> {
                tv.setBackgroundResource(R.drawable.rec_btn_gray3)
                tv.text = "已完工"
            }
            "NO_PASS" -> {
                tv.setBackgroundResource(R.drawable.rec_btn_red3)
                tv.text = "审核未通过"
            }
        }
        // In string templates a null field prints as the text "null".
        holder.setText(R.id.tv_adress_detail, "维修地址：${item.detailAddress}")
        holder.setText(R.id.tv_project_type, "项目类型：${item.projectName}")
        holder.setText(R.id.tv_work_type, "工单类型：${item.ticketTypeName}")
        // Only the amount and its unit are colored red; for a totalFee of 150 the row reads the
        // label followed by a red "150元".
        holder.setText(R.id.tv_order_income, Html.fromHtml("工单收入：<font color='#ff0000'>${item.totalFee}元</font>"))
    }
}
