/*
 * Binds each SettleAccountListBean.X into an item_settle_account row, showing the device name,
 * serial number, and either a use button or a day count, depending on mFromOrder. Taps on the use
 * and return buttons go to mOperateListener with the row's current adapter position, so the
 * listener must look up the item itself.
 */
package com.telvovan.device.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.common.util.TimeUtil
import com.telvovan.device.bean.SettleAccountListBean

/**
 * mFromOrder sets the mode for every row: true shows the use button and hides the day count, false
 * does the reverse.
 */
class SettleAccountAdapter(context: Context, mDatas: MutableList<SettleAccountListBean.X>, private var mFromOrder: Boolean)
    : CommonRecyclerAdapter<SettleAccountListBean.X>(context, mDatas, R.layout.item_settle_account) {

    /**
     * Optional; while it is null, button taps do nothing.
     */
    var mOperateListener:OperateListener? = null
    @SuppressLint("SetTextI18n")
    override fun convert(holder: ViewHolder, item: SettleAccountListBean.X) {
        val deviceName = item.deviceName
        val deviceType = item.deviceType
        // The type is added in parentheses only when it is non-empty: name A with type B shows
        // A(B), and an empty type shows just A.
        holder.setText(R.id.tv_device_name, "设备名称（型号）：" + if (!TextUtils.isEmpty(deviceType)) "$deviceName($deviceType)" else deviceName)
        val tvUse = holder.getView<TextView>(R.id.tv_use)
        val tvReturn = holder.getView<TextView>(R.id.tv_return)
        val tvDayNumber = holder.getView<TextView>(R.id.tv_day_number)
        tvUse.visibility = if (mFromOrder)View.VISIBLE else View.GONE
        tvDayNumber.visibility = if (mFromOrder)View.GONE else View.VISIBLE
        // createTime is force-unwrapped, so a null value throws here even when the day count is
        // hidden.
        tvDayNumber.text = "挂帐天数：" + TimeUtil.calcSettleAccountTime(item.createTime!!) + "天"
        holder.setText(R.id.tv_sequence_number, "设备序列号：" + item.serialNo)

        // Listeners are replaced on every bind, and the position is read at click time, so it
        // reflects moves since binding; it can be RecyclerView.NO_POSITION for a removed row.
        tvUse.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mOperateListener?.use(holder.adapterPosition)
            }
        })
        tvReturn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mOperateListener?.deviceBack(holder.adapterPosition)
            }
        })
        // A disabled button does not fire its click listener, so canUse and canReturn decide which
        // callbacks can happen.
        tvUse.isEnabled = item.canUse
        tvReturn.isEnabled = item.canReturn
    }

    interface OperateListener{
        fun use(adapterPosition:Int)
        fun deviceBack(adapterPosition:Int)
    }
}
