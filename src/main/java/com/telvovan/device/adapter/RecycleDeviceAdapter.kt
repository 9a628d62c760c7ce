/*
 * Shows device recycling records and lets the user add or replace a logistics number on each row.
 * A row's top text shows the stored express number or an add prompt. Clicks open and close an
 * inline panel with an EditText and clear, scan, confirm and cancel controls. Scan and confirm are
 * reported to mOperateListener with the row's current adapter position, and the typed text is
 * never written back to the item.
 */
package com.telvovan.device.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter
import com.telvovan.R
import com.telvovan.common.util.TimeUtil
import com.telvovan.device.bean.DeviceRecycleBean

class RecycleDeviceAdapter(context: Context, mDatas: List<DeviceRecycleBean.X>) :
    CommonRecyclerAdapter<DeviceRecycleBean.X>(context, mDatas, R.layout.item_recycle_device) {
    var mOperateListener: OperateListener? = null

    override fun convert(holder: ViewHolder, item: DeviceRecycleBean.X) {
        holder.setText(R.id.tv_apply_no, "申请单号：${item.applyNo}")
        holder.setText(R.id.tv_order_num, "关联工单号：${item.ticketNo}")
        // A blank type gives just the name; otherwise name "A" and type "B" show "A(B)".
        val title = if (TextUtils.isEmpty(item.deviceType))item.deviceName else "${item.deviceName}(${item.deviceType})"
        holder.setText(R.id.tv_device_name, "设备名称（型号）：$title")
        holder.setText(
            R.id.tv_recycle_time, "回收时间：${
                TimeUtil.parseTimeStr(
                    item.sendBackTime!!,
                    "yyyy-MM-dd HH:mm:ss"
                )
            }"
        )
        val tvAddNumber = holder.getView(R.id.tv_add_number) as TextView
        val llExtraNumber = holder.getView(R.id.ll_extra_number) as ViewGroup
        val ivClearNumber = holder.getView(R.id.iv_clear_numver) as ImageView
        val ivScan = holder.getView(R.id.iv_scan) as ImageView
        val ivLogisticsEdit = holder.getView(R.id.iv_logistics_edit) as ImageView
        val tvConfirm = holder.getView(R.id.tv_confirm) as TextView
        val tvCancel = holder.getView(R.id.tv_cancel) as TextView
        val etLogisticsNumber = holder.getView(R.id.et_logistics_number) as EditText
        val srcExpressNumber = item.expressNo
        val editExpressNumber = item.editLogisticsNo
        // Without an express number the text becomes an add prompt and the edit icon is hidden;
        // with one, the number is shown and the icon appears.
        if (TextUtils.isEmpty(srcExpressNumber)) {
            tvAddNumber.text = "补录单号"
            ivLogisticsEdit.visibility = View.GONE
        } else {
            tvAddNumber.text = srcExpressNumber
            llExtraNumber.visibility = View.GONE
            ivLogisticsEdit.visibility = View.VISIBLE
        }
        // This decides the panel's final visibility, overriding the hide above: a non-empty
        // editLogisticsNo keeps the panel open with that text.
        if (!TextUtils.isEmpty(editExpressNumber)) {
            llExtraNumber.visibility = View.VISIBLE
            etLogisticsNumber.setText(editExpressNumber)
        } else {
            llExtraNumber.visibility = View.GONE
        }
        // Setting the text unconditionally also clears text left in a recycled row when
        // editLogisticsNo is empty.
        etLogisticsNumber.setText(item.editLogisticsNo)

        tvAddNumber.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                etLogisticsNumber.setText("")
                llExtraNumber.visibility = View.VISIBLE
            }
        })
        ivLogisticsEdit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                etLogisticsNumber.setText("")
                llExtraNumber.visibility = View.VISIBLE
            }
        })
        ivClearNumber.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                etLogisticsNumber.setText("")
            }
        })
        ivScan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                mOperateListener?.toScan(holder.adapterPosition)
            }
        })
        // The trimmed field text is passed with the position; an empty string is passed as is.
        tvConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                mOperateListener?.toEdit(
                    holder.adapterPosition,
                    etLogisticsNumber.text.toString().trim()
                )
            }
        })

        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                etLogisticsNumber.setText("")
                llExtraNumber.visibility = View.GONE
            }
        })
    }

    /**
     * Callbacks for the scan icon and the confirm button, keyed by adapter position.
     */
    interface OperateListener {
        fun toScan(position: Int)
        fun toEdit(position: Int, content: String)
    }
}
