/*
 * Renders the devices picked for an application as swipeable rows with a quantity stepper, writing
 * count changes straight into the shared list items and passing deletes and row clicks to
 * mOperateListener. The adapter also implements SlideInterface by remembering the last opened
 * SlidingMenu, so it can be collapsed later. Increases are capped by each item's total and blocked
 * entirely when the constructor's canChange flag is false.
 */
package com.telvovan.device.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.obsarix.common_config.util.toast
import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter
import com.telvovan.R
import com.telvovan.common.adapter.SlideInterface
import com.telvovan.common.widget.SlidingMenu
import com.telvovan.device.bean.DeviceAddListBean
import com.telvovan.my.adapter.MsgListAdapter

class ApplyDeviceAdapter(context: Context, mDatas: List<DeviceAddListBean.X>, canChange: Boolean) :
    CommonRecyclerAdapter<DeviceAddListBean.X>(context, mDatas, R.layout.item_apply_device),
    SlideInterface {

    /**
     * The last menu reported through holdOpenMenu; only this one is closed by closeOpenMenu.
     */
    private var mOpenMenu: SlidingMenu? = null
    var mOperateListener: MsgListAdapter.OperateListener? = null
    /**
     * Fixed at construction; when false, every press of the increase button only shows the limit
     * toast.
     */
    private var mCanChange = canChange

    override fun holdOpenMenu(slidingMenu: SlidingMenu) {
        mOpenMenu = slidingMenu
    }

    override fun closeOpenMenu() {
        mOpenMenu?.let {
            if (it.isOpen) {
                it.closeMenu()
            }
        }
    }


    override fun convert(
        holder: ViewHolder,
        item: DeviceAddListBean.X
    ) {
        val smSwipeMenu = holder.getView(R.id.slide_menu) as SlidingMenu
        val tvDeductDevice = holder.getView(R.id.tv_reduce) as TextView
        val tvDeviceCount = holder.getView(R.id.tv_count_number) as TextView
        val tvAddDevice = holder.getView(R.id.tv_increase) as TextView

        holder.setText(R.id.tv_device_name, "${item.deviceName}（${item.deviceType}）")
        holder.setText(R.id.tv_device_server, item.deviceBrand!!)
        // 设置数量
        tvDeviceCount.text = item.num.toString()

        // 设置减少设备的按钮监听
        tvDeductDevice.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The count is parsed from the TextView rather than from item.num, so the shown
                // text is the working value.
                val countStr = tvDeviceCount.text.toString()
                var count = Integer.parseInt(countStr.trim())
                // Count 3 becomes 2 in both the view and the list item; at count 1 the row is
                // handed to the listener for deletion instead of reaching 0.
                if (count > 1) {
                    tvDeviceCount.text = (--count).toString()
                    mDatas[holder.adapterPosition].num--
                } else {
                    // 如果设备数量变为0，删除设备
                    mOperateListener?.delete(holder.adapterPosition)
                }
            }
        })

        // 添加设备
        tvAddDevice.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!mCanChange) {
                    this@ApplyDeviceAdapter.toast("已经达到设备上限")
                    return
                }
                val countStr = tvDeviceCount.text.toString()
                var count = Integer.parseInt(countStr.trim())
                // With total 5, a count of 4 steps to 5 and the next press shows the toast;
                // item.total must be non-null or the press throws.
                if (count < item.total!!) {
                    tvDeviceCount.text = (++count).toString()
                    mDatas[holder.adapterPosition].num++
                } else {
                    this@ApplyDeviceAdapter.toast("已经达到设备上限")
                }
            }
        })

        // 点击条目回调
        smSwipeMenu.setMCustomOnClickListener(object : SlidingMenu.CustomOnClickListener {
            override fun onClick() {
                mOperateListener?.onItemClick(holder.adapterPosition)
            }
        })

        val llDel = holder.getView(R.id.ll_del) as LinearLayout
        llDel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mOperateListener?.delete(holder.adapterPosition)
            }
        })
    }

}
