/*
 * Tool tab with four entry rows and an apply button that open device screens, a title whose right
 * action dials a stored phone number, and a four-column grid of training projects. initData wires
 * the listeners, sets up the grid, and then asks TrainProjectPresenter for one page of projects.
 * The presenter answers through trainProjectSuc, which refills mItemDatas and appends a fixed
 * "other" entry. Grid clicks rely on that entry being last: it opens the full project list, and
 * any other position opens the training page for its project. refreshData repeats the request.
 */
package com.telvovan.tool

import android.support.v7.widget.GridLayoutManager
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.UserPref
import cn.obsarix.common_ui.adapter.OnItemClickListener

import com.telvovan.R
import com.telvovan.common.util.PhoneUtil
import com.telvovan.common.weex.util.WeexUtil
import com.telvovan.common.widget.TitleView
import com.telvovan.config.BaseMvpNoTitleFragment
import com.telvovan.config.Constants
import com.telvovan.device.activity.ApplyDeviceActivity
import com.telvovan.device.activity.MyApplyActivity
import com.telvovan.device.activity.RecycleDeviceActivity
import com.telvovan.device.activity.SettleAccountActivity
import com.telvovan.device.activity.UseDeviceActivity
import com.telvovan.tool.adapter.CertificationItemsAdapter
import com.telvovan.tool.bean.CertificationItemBean
import com.telvovan.tool.bean.CertificationItemBean.Project
import com.telvovan.tool.mvp.contract.TrainProjectContract
import com.telvovan.tool.mvp.presenter.TrainProjectPresenter
import kotlinx.android.synthetic.main.fragment_tool.*

class TabToolFragment : BaseMvpNoTitleFragment(), View.OnClickListener, TrainProjectContract.ITrainProjectView {
    /*******************************************presenter***************************************************/
    @InjectPresenter
    private lateinit var mTrainProjectPresenter: TrainProjectPresenter


    /*******************************************data param***************************************************/
    private val mItemDatas = mutableListOf<Project>()
    //分页加载，当前页码
    private val mPage = 1
    //分页加载，每页数量
    private val mSize = 7
    // Built on first access, which happens in initRecycleViews.
    private val mCertificationItemsAdapter by lazy {
        CertificationItemsAdapter(mContext, mItemDatas, 0)
    }
    // The UserPref delegate is consulted on every read, so a call dials whatever number it yields
    // at click time. The default is an empty string.
    private var mCusteomPhoneNum by UserPref(Constants.PREF_CUSTOM_PHONE_NUM, "")

    companion object {
        fun newInstance(): TabToolFragment {
            return TabToolFragment()
        }
    }

    override fun setContentView() = R.layout.fragment_tool

    override fun initData() {
        initListener()
        initRecycleViews()
        // Runs after initRecycleViews so that the adapter is already attached when trainProjectSuc
        // notifies it.
        requestData()
    }

    private fun initListener() {
        ll_apply_device.setOnClickListener(this)
        ll_my_settle_account.setOnClickListener(this)
        ll_use_device.setOnClickListener(this)
        ll_device_recycle.setOnClickListener(this)
        iv_to_apply.setOnClickListener(this)
        tv_title.setTitleListner(object : TitleView.OnTitleClickListener {
            override fun rightClick() {
                PhoneUtil.call(mContext, mCusteomPhoneNum)
            }

            override fun leftClick() {
            }
        })
    }

    override fun requestData() {
        // Both values are vals, so every call asks for page 1 with 7 items and later pages are
        // never requested.
        mTrainProjectPresenter.getList(mPage, mSize)
    }

    fun refreshData() {
        requestData()
    }

    private fun initRecycleViews() {
        // With 4 spans, 7 projects plus the "other" entry fill exactly two rows of four.
        rv_items.layoutManager = GridLayoutManager(mContext, 4).apply {
        }
        rv_items.adapter = mCertificationItemsAdapter
        mCertificationItemsAdapter.setMItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // the last item is the appended "other" entry
                if (position == mItemDatas.size - 1) {
                    WeexUtil.startWeexPage(mContext, WeexUtil.allProjectList)
                } else {
                    // Passes a JSON string such as {"projectId":12}, built from the clicked item's
                    // projectId.
                    WeexUtil.startWeexPage(
                        mContext,
                        WeexUtil.projectTrain, "{\"projectId\":${mItemDatas[position].projectId}}"
                    )
                }
            }
        })
    }

    override fun trainProjectSuc(data: CertificationItemBean?) {
        // A null result leaves the current list and grid untouched.
        if (data == null) return
        // Clearing first makes a repeated refreshData replace the items instead of adding to them.
        mItemDatas.clear()
        // data.projects must be non-null here, or the !! throws.
        mItemDatas.addAll(data.projects!!)
        // Added after the server items so it sits at index size - 1, the index the click handler
        // checks. For example, 7 projects give 8 items, and position 7 opens the full list.
        mItemDatas.add(Project("其他", R.drawable.ic_other, 0))
        mCertificationItemsAdapter.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        // Matches the clicked view against each synthetic view. A view that is not listed falls
        // through with no action.
        when (v) {
            ll_apply_device -> {
                //设备申请
                startActivity(MyApplyActivity::class.java)
            }
            ll_my_settle_account -> {
                //账单管理
                SettleAccountActivity.start(
                    mContext,
                    SettleAccountActivity.APPLY_TYPE_ACTIVE,
                    "", "", mutableListOf()
                )
            }
            ll_use_device -> {
                startActivity(UseDeviceActivity::class.java)
            }
            ll_device_recycle -> {
                //设备回收
                startActivity(RecycleDeviceActivity::class.java)
            }
            iv_to_apply -> {
                //申请设备
                ApplyDeviceActivity.start(
                    mContext,
                    ApplyDeviceActivity.APPLY_TYPE_ACTIVE,
                    "0",
                    "0",
                    "0",
                    "0",
                    "",
                    "",
                    "",
                    "",
                    ""
                )
            }

        }
    }

}
