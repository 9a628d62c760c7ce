/*
 * Shows one apply record, picked by the int id that start() puts in the launching Intent.
 * initContent wires the clicks and attaches the list adapter, then asks the presenter for the
 * record. The presenter answers through deviceApplyDetailSuc, which fills the status block and
 * header rows and refills applyListDatas, the list the adapter reads. A tap on rl_apply_device
 * expands or collapses the record list through the animator, and tv_copy copies the apply number
 * saved by the last update.
 */
package com.telvovan.device.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.obsarix.common_config.mvp.InjectPresenter

import com.telvovan.R
import com.telvovan.common.helper.ExpandAnimator
import com.telvovan.common.helper.ViewAnimatorHelper
import com.telvovan.common.util.ClipboardUtil
import com.telvovan.common.util.ResourceUtil
import com.telvovan.common.util.TimeUtil
import com.telvovan.config.BaseMvpNoTitleActivity
import com.telvovan.device.adapter.ApplyListAdapter
import com.telvovan.device.bean.ApplyDetailBean
import com.telvovan.device.mvp.contract.DeviceApplyDetailContract
import com.telvovan.device.mvp.presenter.DeviceApplyDetailPresenter

import kotlinx.android.synthetic.main.activity_my_apply_detail.*

/**
 * 我的申请 详情
 *
 * @requestParam applyId 申请单Id
 */
class MyApplyDetailActivity : BaseMvpNoTitleActivity(), View.OnClickListener, DeviceApplyDetailContract.IDeviceApplyDetailView {

    @InjectPresenter
    private lateinit var mDeviceApplyDetailPresenter: DeviceApplyDetailPresenter

    // Set only in updateUI from data.appNo; the copy click reads it, so before any data arrives it
    // holds the empty initial value.
    private var mApplyNo: String? = ""
    // The adapter holds this same list instance, so updateUI changes it in place and then notifies
    // the adapter instead of replacing it.
    private val applyListDatas = mutableListOf<ApplyDetailBean.Detail>()
    // Falls back to 0 when the extra is missing, and that 0 is then sent to the presenter as the
    // id.
    private val mApplyId: Int by lazy {
        intent.getIntExtra(APPLY_ID, 0)
    }
    private val mApplyListAdapter: ApplyListAdapter by lazy {
        ApplyListAdapter(mContext, applyListDatas)
    }
    // Built on the first expand/collapse click, looking up its two views by id, so it needs the
    // content view already set.
    private val applyDeviceAnimator: ExpandAnimator by lazy {
        val iv_apply_device_arrow: ImageView = findViewById(R.id.iv_apply_device_arrow)
        val ll_apply_device_expand: LinearLayout = findViewById(R.id.ll_apply_device_expand)
        ExpandAnimator(iv_apply_device_arrow, ll_apply_device_expand, true)
    }

    companion object {
        /**
         * The same key is written in start() and read back in mApplyId; the two must match.
         */
        private var APPLY_ID = "APPLY_ID"

        /**
         * 启动该Activity
         */
        fun start(context: Context, applyId: Int) {
            val intent = Intent(context, MyApplyDetailActivity::class.java)
            intent.putExtra(APPLY_ID, applyId)
            context.startActivity(intent)
        }
    }

    override fun initContent() {
        ViewAnimatorHelper.rotateClockWise(iv_apply_device_arrow, 0L)
        // Listeners and the adapter are set before requestData so the detail callback finds the
        // RecyclerView already wired.
        initListener()
        initRecycleViews()
        requestData()
    }

    override fun setContentView(): Int {
        return R.layout.activity_my_apply_detail
    }

    override fun requestData() {
        mDeviceApplyDetailPresenter.deviceApplyDetail(mApplyId)
    }

    /**
     * 初始化RecycleViews（申请记录列表）
     */
    private fun initRecycleViews() {
        rv_apply_device.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rv_apply_device.adapter = mApplyListAdapter
    }

    /**
     * 初始化点击事件
     */
    private fun initListener() {
        rl_apply_device.setOnClickListener(this)
        tv_copy.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Matches the clicked view by identity against the synthetic view properties.
        when (v) {
            //展开或折叠申请记录列表
            rl_apply_device -> applyDeviceAnimator.telescopicLayout()
            tv_copy -> ClipboardUtil.copyToClipboard(mContext, mApplyNo!!)
        }
    }

    /**
     * 成功获取到申请单详情
     */
    override fun deviceApplyDetailSuc(data: ApplyDetailBean?) {
        // A null result leaves the screen as it was.
        if (data == null) return

        updateUI(data.progress, data)
    }

    /**
     * 更新UI
     */
    @SuppressLint("SetTextI18n")
    private fun updateUI(progress: Int?, data: ApplyDetailBean) {
        // Progress 1 or 2 shows ll_status2 with a label, icon and colour; 3 shows ll_status with
        // the rejection reason; any other value, null included, changes neither block.
        if (progress == 1) {
            ll_status.visibility = View.GONE
            ll_status2.visibility = View.VISIBLE
            tv_progress_name2.text = "待审批"
            iv_status_logo.setImageResource(R.drawable.ic_apply_check)
            tv_progress_name2.setTextColor(ResourceUtil.getColor(R.color.textGreen))
        } else if (progress == 2) {
            ll_status.visibility = View.GONE
            ll_status2.visibility = View.VISIBLE
            tv_progress_name2.text = "已同意"
            iv_status_logo.setImageResource(R.drawable.ic_apply_agree)
            tv_progress_name2.setTextColor(ResourceUtil.getColor(R.color.textBlue))
        } else if (progress == 3) {
            ll_status.visibility = View.VISIBLE
            ll_status2.visibility = View.GONE
            //这里驳回原因起作用,给TextView赋值就可以
            tv_progress_reason.text = data.reason
        }

        mApplyNo = data.appNo
        tv_apply_number.text = "申请单号：${mApplyNo}"

        val ticketNo = data.ticketNo
        tv_contact_number.text = "关联工单号：${ticketNo}"

        val type = data.type
        // Maps the type code to a label; a code outside 1..3, e.g. 4, gives an empty label, so the
        // row reads just the prefix.
        val applyType =
                when (type) {
                    1 -> {
                        ("领件申请")
                    }
                    2 -> {
                        ("退件申请")
                    }
                    3 -> {
                        ("回收申请")
                    }
                    else -> {
                        ("")
                    }
                }
        tv_apply_type.text = "申请类型：${applyType}"
        // TextUtils.isEmpty is true for null too, so a missing ticket number hides the row.
        if (TextUtils.isEmpty(ticketNo))
            tv_contact_number.visibility = View.GONE
        // Only the date part of createTime is shown, in yyyy-MM-dd form.
        tv_apply_time.text = "申请时间：${TimeUtil.parseTimeStr(data.createTime!!, "yyyy-MM-dd")}"

        val details = data.details
        // Null or empty details skip the refill, so rows from an earlier load stay on screen.
        if (!details.isNullOrEmpty()) {
            applyListDatas.clear()
            applyListDatas.addAll(details)
            mApplyListAdapter.notifyDataSetChanged()
        }
    }

}
