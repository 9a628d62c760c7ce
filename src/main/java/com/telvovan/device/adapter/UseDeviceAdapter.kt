/*
 * Binds each DeviceRecycleBean.X into an item_use_device row as read-only text: application
 * number, related ticket number, device name with an optional type in parentheses, and receive and
 * use times. Both times are formatted by TimeUtil.parseTimeStr with the pattern yyyy-MM-dd
 * HH:mm:ss. No click handling is attached.
 */
package com.telvovan.device.adapter

import android.content.Context
import android.text.TextUtils

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.common.util.TimeUtil
import com.telvovan.device.bean.DeviceRecycleBean

class UseDeviceAdapter(context: Context, mDatas: MutableList<DeviceRecycleBean.X>) : CommonRecyclerAdapter<DeviceRecycleBean.X>(context, mDatas, R.layout.item_use_device) {
    override fun convert(holder: ViewHolder, item: DeviceRecycleBean.X) {
        holder.setText(R.id.tv_application_order, "申请单号：${item.applyNo}")
        holder.setText(R.id.tv_related_order, "关联工单号：${item.ticketNo}")
        val deviceName = item.deviceName
        val deviceType = item.deviceType
        holder.setText(R.id.tv_device_name, "设备名称（型号）：" + if (!TextUtils.isEmpty(deviceType)) "$deviceName($deviceType)" else deviceName)

        // receiveTime and usedTime are force-unwrapped, so a null in either throws during binding.
        holder.setText(R.id.tv_gain_time, "领取时间：" + TimeUtil.parseTimeStr(item.receiveTime!!, "yyyy-MM-dd HH:mm:ss"))
        holder.setText(R.id.tv_use_time, "使用时间：" + TimeUtil.parseTimeStr(item.usedTime!!, "yyyy-MM-dd HH:mm:ss"))
    }
}
