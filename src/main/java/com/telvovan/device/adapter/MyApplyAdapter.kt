/*
 * Lists past device applications, one row each, with the application number, creation time, first
 * device name, total spare-part count and a colored status label. Each bind resets the detail
 * fields before filling them, since rows are recycled.
 */
package com.telvovan.device.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter
import com.telvovan.R
import com.telvovan.common.util.TimeUtil
import com.telvovan.device.bean.DeviceApplyHistoryBean

class MyApplyAdapter(context: Context, mDatas: List<DeviceApplyHistoryBean.X>) :
    CommonRecyclerAdapter<DeviceApplyHistoryBean.X>(context, mDatas, R.layout.item_my_apply) {

    override fun convert(holder: ViewHolder, item: DeviceApplyHistoryBean.X) {
        holder.setText(R.id.tv_apply_no, "申请单号：${item.appNo}")
        holder.setText(
            R.id.tv_apply_time,
            "申请时间：${TimeUtil.parseTimeStr(item.createTime!!, "yyyy-MM-dd HH:mm:ss")}"
        )
        val ivMore = holder.getView(R.id.iv_more) as ImageView
        val tvProgress = holder.getView(R.id.tv_progress) as TextView
        // With null or empty details, the name, count and arrow stay blank for this row.
        holder.setText(R.id.tv_device_name, "")
        holder.setText(R.id.tv_device_num, "")
        ivMore.visibility = View.GONE
        item.details?.let {
            if (it.isNotEmpty()){
                holder.setText(R.id.tv_device_name, "设备名称：${item.details[0].deviceName}")
                holder.setText(R.id.tv_device_num, "备件数量：${item.total}")
                // Only the first detail's name is shown; the arrow appears when two or more
                // details exist.
                ivMore.visibility = if (it.size > 1) View.VISIBLE else View.GONE
            }
        }
        // Codes 1, 2 and 3 map to pending, approved and rejected with green, gray and red
        // backgrounds; other codes leave the label untouched.
        when (item.progress) {
            1 -> {
                tvProgress.text = "待审批"
                tvProgress.setBackgroundResource(R.drawable.rec_green3)
            }
            2 -> {
                tvProgress.text = "已同意"
                tvProgress.setBackgroundResource(R.drawable.rec_gray3)
            }
            3 -> {
                tvProgress.text = "已驳回"
                tvProgress.setBackgroundResource(R.drawable.rec_red3)
            }
        }
    }
}
