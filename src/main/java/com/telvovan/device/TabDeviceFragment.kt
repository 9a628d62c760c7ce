/*
 * The device tab of the home screen: five fixed entries, each opening a device screen. The tab
 * loads no data of its own, so it needs no presenter and has nothing to refresh.
 */
package com.telvovan.device

import android.view.View
import com.telvovan.R
import com.telvovan.config.BaseMvpNoTitleFragment
import com.telvovan.device.activity.ApplyDeviceActivity
import com.telvovan.device.activity.MyApplyActivity
import com.telvovan.device.activity.RecycleDeviceActivity
import com.telvovan.device.activity.SettleAccountActivity
import com.telvovan.device.activity.UseDeviceActivity
import kotlinx.android.synthetic.main.fragment_device.*

/**
 * 首页设备tab：设备申请、我的申请、在用设备、设备回收、待结算设备
 */
class TabDeviceFragment : BaseMvpNoTitleFragment(), View.OnClickListener {

    companion object {
        fun newInstance() = TabDeviceFragment()
    }

    // The base fragment inflates this layout, and the synthetic views below are read from it.
    override fun setContentView() = R.layout.fragment_device

    override fun initData() {
        // initData() runs after the view is created, so the synthetic views already exist here.
        listOf(tv_apply_device, tv_my_apply, tv_use_device, tv_recycle_device, tv_settle_account).forEach { it.setOnClickListener(this) }
    }

    /**
     * 切换回本tab时调用；入口固定，无数据需要刷新
     */
    fun refreshData() {
        // requestData() is not overridden here, so the base version runs and does nothing.
        requestData()
    }

    override fun onClick(v: View?) {
        // v is compared by identity with each synthetic view.
        when (v) {
            // Opens the apply screen in active-apply mode, with "0" and empty-string arguments.
            tv_apply_device -> ApplyDeviceActivity.start(mContext, ApplyDeviceActivity.APPLY_TYPE_ACTIVE, "0", "0", "0", "0", "", "", "", "", "")
            tv_my_apply -> startActivity(MyApplyActivity::class.java)
            tv_use_device -> startActivity(UseDeviceActivity::class.java)
            tv_recycle_device -> startActivity(RecycleDeviceActivity::class.java)
            // Opens settlement in active mode with empty strings and an empty device list.
            tv_settle_account -> SettleAccountActivity.start(mContext, SettleAccountActivity.APPLY_TYPE_ACTIVE, "", "", mutableListOf())
        }
    }
}
