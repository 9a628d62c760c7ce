/*
 * Runs the first-launch guide: a three-page pager with a dot indicator, a button that appears only
 * on the last page, and a background device-id sync. initContent requests permissions first, then
 * wires listeners, then builds the views. Once the permission request answers, a worker thread
 * reconciles the device id held in ConfigPref with the one DeviceInfoUtil reads or generates.
 * Pressing the button stores isFirstIn as false and hands over to LoginActivity.
 */
package com.telvovan.common.activity

import android.Manifest
import android.annotation.SuppressLint
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.view.WindowManager

import com.tbruyelle.rxpermissions2.RxPermissions
import com.telvovan.R
import com.telvovan.common.adapter.GuidePageAdapter
import com.telvovan.common.bean.GuideBean
import com.telvovan.common.util.ConfigPref
import com.telvovan.common.util.DeviceInfoUtil
import com.telvovan.config.BaseMvpNoTitleActivity
import com.telvovan.config.Constants

import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity : BaseMvpNoTitleActivity(), View.OnClickListener {

    // Backed by ConfigPref under Constants.IS_FIRST_IN, default true; this activity only ever
    // writes it, setting it to false in onClick.
    private var isFirstIn by ConfigPref(Constants.IS_FIRST_IN, true)

    // Persisted device id, empty until the worker thread in checkPermissions fills it; once set,
    // it takes priority over the id DeviceInfoUtil reads.
    var mDeviceId: String by ConfigPref(Constants.PREF_DEVICE_ID, "")

    private var guideList = mutableListOf<GuideBean>(
            GuideBean("智慧平台", "提供有口皆碑的技术服务平台", R.drawable.ic_guide_pic1),
            GuideBean("一键接单", "快速响应，提供终身就业机会", R.drawable.ic_guide_pic2),
            GuideBean("培训认证", "提供在线学习，技能认证等服务", R.drawable.ic_guide_pic3))

    override fun initContent() {
        checkPermissions()
        initListener()
        initView()
    }

    @SuppressLint("CheckResult")
    private fun checkPermissions() {
        RxPermissions(this)
                .request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    // Device-id reads and writes run off the main thread; any exception is only
                    // printed, leaving mDeviceId unchanged.
                    Thread(Runnable {
                        try {
                            var deviceId = DeviceInfoUtil.readDeviceID(mContext)
                            // A stored id that differs from the read one wins and is written back;
                            // e.g. pref "A" and read "B" gives deviceId "A" and saveDeviceID("A").
                            if (!TextUtils.isEmpty(mDeviceId) && !TextUtils.equals(mDeviceId, deviceId)) {
                                deviceId = mDeviceId
                                DeviceInfoUtil.saveDeviceID(mDeviceId, mContext)
                            }
                            // Falls back to getDeviceId only when both the read id and the pref
                            // are empty.
                            if (TextUtils.isEmpty(deviceId)) {
                                deviceId = DeviceInfoUtil.getDeviceId(mContext)
                            }
                            // The pref is filled only when empty, so an existing value is never
                            // overwritten here.
                            if (TextUtils.isEmpty(mDeviceId)) {
                                mDeviceId = deviceId
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }).start()
                }
    }

    /**
     * 初始化事件
     */
    private fun initListener() {
        iv_toMain.setOnClickListener(this)
        vp_pages.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                ll_point.selectPosition(position)
                // With three guide items, only position 2 swaps the indicator for the enter
                // button.
                if (position == guideList.size - 1) {
                    ll_point.visibility = View.GONE
                    iv_toMain.visibility = View.VISIBLE
                } else {
                    ll_point.visibility = View.VISIBLE
                    iv_toMain.visibility = View.GONE
                }
            }
        })
    }

    /**
     * 初始化View
     */
    private fun initView() {
        // Starts hidden because the pager opens on page 0; onPageSelected toggles it later.
        iv_toMain.visibility = View.GONE

        //隐藏statusBar
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        //初始化indicator
        ll_point.initIndicators(guideList.size)
        //初始化ViewPager
        vp_pages.adapter = GuidePageAdapter(mContext, guideList)
    }


    override fun onClick(v: View?) {
        when (v) {
            iv_toMain -> {
                // 不是第一次进入app
                isFirstIn = false

                // 跳转
                finishAndStartActivity(LoginActivity::class.java)
            }
        }
    }

    override fun setContentView(): Int {
        return R.layout.activity_guide
    }

}
