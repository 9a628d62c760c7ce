/*
 * Binds each device entry to an item_add_device row showing a check mark, a name with an optional
 * type suffix, and a brand.
 */
package com.telvovan.device.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import cn.obsarix.common_config.util.logee
import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter
import com.telvovan.R
import com.telvovan.device.bean.DeviceAddListBean

class AddDeviceAdapter(context: Context, mDatas: List<DeviceAddListBean.X>) :
    CommonRecyclerAdapter<DeviceAddListBean.X>(context, mDatas, R.layout.item_add_device) {
    override fun convert(holder: ViewHolder, item: DeviceAddListBean.X) {

        logee("position:${holder.adapterPosition} select:${item.select}")
        val ivCheck = holder.getView(R.id.iv_check) as ImageView
        // The check icon follows item.select on every bind, so recycled rows never keep a stale
        // mark.
        if (item.select) {
            ivCheck.setImageResource(R.drawable.ic_device_check)
        } else {
            ivCheck.setImageResource(R.drawable.shape_ring_gray17)
        }


        var title = item.deviceName
        val desc = item.deviceType
        // A non-empty type is appended in parentheses, so name "A" and type "B" show "A(B)".
        if (!TextUtils.isEmpty(desc)) {
            title += "($desc)"
        }

        holder.setText(R.id.tv_device_name, title!!)
        val brand = item.deviceBrand
        holder.setText(R.id.tv_brand_name, brand!!)
    }
}
