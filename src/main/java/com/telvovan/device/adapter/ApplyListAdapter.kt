/*
 * Shows each detail line of an application as four labeled text fields (device name, brand, model
 * and requested quantity) bound into item_apply_list.
 */
package com.telvovan.device.adapter

import android.content.Context
import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter
import com.telvovan.R
import com.telvovan.device.bean.ApplyDetailBean

class ApplyListAdapter(context: Context,mDatas: List<ApplyDetailBean.Detail>) :
    CommonRecyclerAdapter<ApplyDetailBean.Detail>(context,mDatas, R.layout.item_apply_list) {

    override fun convert(holder: ViewHolder, item: ApplyDetailBean.Detail) {
        holder.setText(R.id.tv_device_name,"设备名称：${item.deviceName}")
        holder.setText(R.id.tv_device_brand,"设备品牌：${item.deviceBrand}")
        holder.setText(R.id.tv_device_type,"设备型号：${item.deviceType}")
        holder.setText(R.id.tv_apply_num,"申请数量：${item.num}")
    }
}
