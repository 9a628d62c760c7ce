/*
 * Runs the main screen: a five-item bottom navigation bar whose clicks swap tab fragments into one
 * container, plus start-up work. On start it requests storage and location permissions, may show a
 * notification-settings prompt, shows the home tab, binds device info for non-visitors and
 * requests the Weex configuration. The configuration reply is checked against local LitePal
 * records, and every record flagged for update is downloaded and saved back. Tab fragments are
 * cached in fields and reused with a refresh. A new intent can select a tab by index, or rebuild
 * the home tab and drop the cached ones.
 */
package com.telvovan

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.Gravity
import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.FragmentManagerHelper
import cn.obsarix.common_config.util.PackageUtil
import cn.obsarix.common_config.util.PermissionCheckUtil
import cn.obsarix.common_config.util.UserPref
import cn.obsarix.common_config.util.logee
import cn.obsarix.common_config.util.toast
import cn.obsarix.common_ui.navigation.TabBottomNavigation
import cn.obsarix.common_ui.navigation.iterator.ListTabIterator
import com.tbruyelle.rxpermissions2.RxPermissions
import com.telvovan.common.helper.LocationHelper
import com.telvovan.common.mvp.contract.DeviceInfoContract
import com.telvovan.common.mvp.contract.weex.WeexConfigContract
import com.telvovan.common.mvp.presenter.DeviceInfoPresenter
import com.telvovan.common.mvp.presenter.weex.WeexConfigPresenter
import com.telvovan.common.util.DownLoadUtil
import com.telvovan.common.util.EncryptUtil
import com.telvovan.common.util.ResourceUtil
import com.telvovan.common.util.SimpleDialogUtil
import com.telvovan.common.util.StringCompareUtil
import com.telvovan.common.weex.bean.WeexConfigBean
import com.telvovan.common.weex.bean.sqlite.WeexConfigDetailBean
import com.telvovan.common.widget.TabMainView
import com.telvovan.config.BaseMvpNoTitleActivity
import com.telvovan.config.Constants
import com.telvovan.device.TabDeviceFragment
import com.telvovan.home.TabHomeFragment
import com.telvovan.my.TabMyFragment
import com.telvovan.order.TabOrderFragment
import com.telvovan.tool.TabToolFragment
import kotlinx.android.synthetic.main.activity_main.*
import org.litepal.LitePal

class MainActivity : BaseMvpNoTitleActivity(), DeviceInfoContract.IDeviceInfoView , WeexConfigContract.IWeexConfigView {

    @InjectPresenter
    private var mDeviceInfoPresenter: DeviceInfoPresenter? = null
    /**
     * Declared lateinit, so it must be assigned before initContent calls getWeexConfig, otherwise
     * Kotlin throws UninitializedPropertyAccessException.
     */
    @InjectPresenter
    private lateinit var mWeexConfigPresenter: WeexConfigPresenter

    /**
     * Read and written through the UserPref delegate under Constants.PREF_IS_VISITOR, with false
     * as the default; bindDevice skips device binding when it is true.
     */
    private var mIsVisitor: Boolean by UserPref(Constants.PREF_IS_VISITOR, false)

    /**
     * Created on first access, which is the permission request made from initContent.
     */
    private val rxPermissions: RxPermissions by lazy { RxPermissions(this) }

    /**
     * Cached tab fragments: each is created on the first switch to its tab and later reused with
     * refreshData; onNewIntent replaces the home one and nulls the rest.
     */
    private var mHomeFragment: TabHomeFragment? = null
    private var mMyFragment: TabMyFragment? = null
    private var mTabDeviceFragment: TabDeviceFragment? = null
    private var mTabOrderFragment: TabOrderFragment? = null
    private var mToolFragment: TabToolFragment? = null

    override fun setContentView(): Int = R.layout.activity_main

    /**
     * Tab Res
     */
    private val mTabRes = arrayOf(
        R.drawable.select_tab_home, R.drawable.select_tab_tool,
            R.drawable.select_tab_order_hall, R.drawable.select_tab_msg, R.drawable.select_tab_my
        )

    /**
     * Tab Iterator
     */
    private val mTabIterator = ListTabIterator<TabMainView>()

    /**
     * Tab Name
     */
    private val mTabNames = arrayOf(
            R.string.tab_home,
            R.string.tab_tool,
            R.string.tab_order_hall,
            R.string.tab_msg,
            R.string.tab_my
    )

    /**
     * Created on first use; every tab fragment is added, switched or replaced in the
     * R.id.main_content container through this one helper.
     */
    private val mFragmentManagerHelper by lazy {
        FragmentManagerHelper(supportFragmentManager, R.id.main_content)
    }

    override fun initContent() {
        requestPermission()
        // The nav bar is built before the home fragment is added under tag "main", the same tag
        // switchTab uses for position 0; the config reply is handled in getWeexConfigSuc.
        initBottomNav()
        initFragments()
        bindDevice()
        mWeexConfigPresenter.getWeexConfig()
    }

    /**
     * Works in two passes. First, each remote entry is matched by name against stored
     * WeexConfigDetailBean rows, and it is flagged with needUpdate "1" when it is missing locally
     * or its hash changed, with the new hash held in tempHash. Second, every row still flagged is
     * downloaded. That pass also runs when data is null or empty, and it retries rows left flagged
     * by earlier calls.
     */
    override fun getWeexConfigSuc(data: WeexConfigBean?) {
        if (data != null && !data.list.isNullOrEmpty()) {
            val list = data.list
            list?.forEach {
                val localBeans = LitePal.where("name = ?", it.name).find(WeexConfigDetailBean::class.java)
                // No local row: the remote entry itself is stored as a new flagged row, with its
                // hash copied into tempHash so the download pass can promote it.
                if (localBeans == null || localBeans.isEmpty()) {
                    logee(this, "文件不存在，需要重新下载 线上版本号:${it.minVersion}")
                    it.needUpdate = "1"
                    it.tempHash = it.hash
                    it.save()
                    return@forEach
                }
                // Only the first row found for the name is compared.
                val localBean: WeexConfigDetailBean = localBeans[0]
                if (TextUtils.equals(localBean.name, it.name)) {
                    // The hash check below runs only when StringCompareUtil.compare returns true
                    // for the installed version name against the entry's minVersion; a null
                    // minVersion makes !! throw.
                    if (StringCompareUtil.compare(
                            PackageUtil.getCurrentVersionName(mContext),
                            it.minVersion!!
                        )
                    ) {
                        logee(
                            this, "文件存在，名称：${localBean.name}，本地版本号:${PackageUtil.getCurrentVersionName(
                                mContext
                            )} 本地hash：${localBean.hash}，线上版本号:${it.minVersion} 线上hash：${it.hash}"
                        )
                        // Example: stored hash "a" and remote hash "b" give needUpdate "1" and
                        // tempHash "b", while hash stays "a" until the download succeeds; equal
                        // hashes leave the row untouched.
                        if (!TextUtils.equals(localBean.hash, it.hash)) {
                            logee(this, "文件有更新，需要重新下载")
                            localBean.needUpdate = "1"
                            localBean.fileUrl = it.fileUrl
                            localBean.diffFileUrl = it.diffFileUrl
                            localBean.weexVersion = it.weexVersion
                            localBean.tempHash = it.hash
                            localBean.save()
                        }

                    }
                }
            }
        }
        // Selects both rows flagged in this call and rows from earlier calls whose download never
        // succeeded.
        val weexConfigDetailBeans = LitePal.where("needUpdate = ?", "1").find(WeexConfigDetailBean::class.java)
        weexConfigDetailBeans.forEach {
            // The stored fileUrl goes through EncryptUtil.decryptUrlByRsa to get the address that
            // is downloaded; name must be non-null for the !! below.
            val downloadUrl = EncryptUtil.decryptUrlByRsa(it.fileUrl)
            logee(this, "开始下载文件：$downloadUrl")
            DownLoadUtil.download(mContext,
                downloadUrl,
                it.name!!,
                object : DownLoadUtil.Callback {
                    // Only success is overridden here, so a row whose download does not succeed
                    // keeps needUpdate "1" and is tried again on the next pass.
                    override fun success(fileContent: String?) {
                        println("文件下载成功！${it.name}")
                        it.fileString = fileContent
                        it.needUpdate = "0"
                        // Continuing the example, hash becomes "b" and tempHash is cleared, so a
                        // later reply that still carries hash "b" no longer flags the row.
                        it.hash = it.tempHash
                        it.tempHash = ""
                        // The row is saved asynchronously, and the listener moves back to the UI
                        // thread to log.
                        it.saveAsync().listen {
                            runOnUiThread { println("保存文件到数据库成功！") }
                        }
                    }
                })
        }
    }

    private fun bindDevice() {
        // Device info is bound only when the stored visitor flag is false; the presenter is
        // nullable, so a null one skips the call.
        if (!mIsVisitor) {
            mDeviceInfoPresenter?.bindDeviceInfo()
        }
    }

    @SuppressLint("CheckResult")
    private fun requestPermission() {
        // The subscriber ignores the grant result, so the code carries on whatever the user
        // chooses.
        rxPermissions.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ).subscribe {
        }
        // When notifications are disabled, a dialog is shown whose confirm action opens the
        // settings page through PermissionCheckUtil.gotoSet.
        if (!PermissionCheckUtil.notifycationEnable(mContext)) {
            SimpleDialogUtil.notificationTip(mContext,
                "“安家帮”希望给您发送推送通知",
                object : SimpleDialogUtil.SimpleClickListener {
                    override fun confirm() {
                        PermissionCheckUtil.gotoSet(mContext)
                    }
                }
            )
        }
    }


    /**
     * Shows the home tab at start without going through switchTab, so no nav item is selected
     * here.
     */
    private fun initFragments() {
        mHomeFragment = TabHomeFragment.newInstance()
        mFragmentManagerHelper.addFragment(mHomeFragment!!, "main")
    }

    /**
     * mTabNames and mTabRes are read with the same index, so both arrays must keep the same length
     * and order; the loop bound comes from mTabNames.
     */
    private fun initBottomNav() {
        bottom_nav.setItemGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
        val size = mTabNames.size
        for (i in 0 until size) {
            val item = TabMainView.Builder(mContext)
                .name(ResourceUtil.getString(mTabNames[i]))
                .icon(mTabRes[i])
                .build()
            mTabIterator.addItem(item)
        }
        // The items are handed over through the iterator after all five are built, and each
        // clicked position goes straight to switchTab.
        bottom_nav.addItem(mTabIterator)
        bottom_nav.setOnItemClickListener(object : TabBottomNavigation.OnItemClickListener {
            override fun onItemClick(position: Int) {
                switchTab(position)
            }
        })
    }

    /**
     * Selects the nav item, then takes the cached fragment for the position and refreshes it, or
     * creates and caches a new one; positions 0 to 4 map to home, tool, order, device and my.
     */
    fun switchTab(position: Int) {
        bottom_nav.selectItem(position)
        val fragment: Fragment
        // The tag is set to the tab's own name only when its fragment is created in this call; a
        // reused fragment is switched with "main".
        var tag = "main"
        when (position) {
            0 -> {
                fragment = mHomeFragment?.apply {
                    this.refreshData()
                } ?: TabHomeFragment.newInstance().apply {
                    tag = "main"
                    mHomeFragment = this
                }
            }
            1 -> {
                fragment = mToolFragment?.apply {
                    this.refreshData()
                } ?: TabToolFragment.newInstance().apply {
                    tag = "tool"
                    mToolFragment = this
                }
            }
            2 -> {
                fragment = mTabOrderFragment?.apply {
                    this.refreshData()
                } ?: TabOrderFragment.newInstance().apply {
                    tag = "order"
                    mTabOrderFragment = this
                }
            }
            3 -> {
                fragment = mTabDeviceFragment?.apply {
                    this.refreshData()
                } ?: TabDeviceFragment.newInstance().apply {
                    tag = "device"
                    mTabDeviceFragment = this
                }
            }
            4 -> {
                fragment = mMyFragment?.apply {
                    this.refreshData()
                } ?: TabMyFragment.newInstance().apply {
                    tag = "my"
                    mMyFragment = this
                }
            }
            else -> {
                // Any position outside 0 to 4, including -1, throws.
                throw IllegalArgumentException("the index of fragment does not exist!")
            }
        }
        mFragmentManagerHelper.swithFragmentAllowingStateLoss(fragment, tag)
    }

    // Instance state is deliberately not saved
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle?) {
    }

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private var exitTime: Long = 0
    override fun onBackPressed() {
        // Example: a press at 10000 ms stores 10000; a second press at 11500 ms is 1500 ms later,
        // within 2000, and exits; a press at 12500 ms shows the toast again and resets the time.
        if (System.currentTimeMillis() - exitTime > 2000) {
            toast(this, "再按一下退出安家帮")
            exitTime = System.currentTimeMillis()
        } else {
            finish()
            // System.exit(0) after finish ends the whole process, not just this activity.
            System.exit(0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The location helper is stopped before it is destroyed.
        LocationHelper.stop()
        LocationHelper.destroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        // An "index" extra selects that tab. Without it, the helper is cleared, a fresh home
        // fragment replaces the content, and the other cached fragments are dropped, so they are
        // recreated on their next switch.
        var index: Int? = intent?.getIntExtra("index", -1)
        if (index != -1) {
            switchTab(index!!)
        } else {
            mFragmentManagerHelper.clear()
            mHomeFragment = TabHomeFragment.newInstance()
            mFragmentManagerHelper.replaceFragmentAllowingStateLoss(mHomeFragment!!, "main")
            // mHomeFragment is already set, so switchTab(0) reuses it and calls refreshData
            // instead of creating another.
            switchTab(0)
            mMyFragment = null
            mTabDeviceFragment = null
            mToolFragment = null
            mTabOrderFragment = null
        }

    }
}
