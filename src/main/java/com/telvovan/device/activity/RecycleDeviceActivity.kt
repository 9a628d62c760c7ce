/*
 * Shows a paged, searchable list of device recycle applications and lets the user submit a
 * logistics number for each row, either typed or scanned. Search, pull-to-refresh and load-more
 * each set the page and then call requestData. The response arrives in getApplyRecycleListSuc,
 * which either replaces or extends mRecycleDeviceDatas, the list the adapter draws from. Row
 * actions record mCurrentOperatePositon first, and both the scan result and the submit success
 * later write back to the row at that index.
 */
package com.telvovan.device.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.toast

import com.tbruyelle.rxpermissions2.RxPermissions
import com.telvovan.R
import com.telvovan.common.activity.CustomCaptureActivity
import com.telvovan.common.widget.SearchView
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.device.adapter.RecycleDeviceAdapter
import com.telvovan.device.bean.DeviceRecycleBean
import com.telvovan.device.mvp.contract.DeviceRecycleListContract
import com.telvovan.device.mvp.contract.OrderSuppleContract
import com.telvovan.device.mvp.presenter.DeviceRecycleListPresenter
import com.telvovan.device.mvp.presenter.OrderSupplePresenter

import kotlinx.android.synthetic.main.activity_recycle_device.*

class RecycleDeviceActivity : BaseMvpTitleActivity(), DeviceRecycleListContract.IDeviceApplyListView,
    OrderSuppleContract.IDeviceApplyView {

    @InjectPresenter
    private lateinit var mDeviceRecycleListPresenter: DeviceRecycleListPresenter
    // Pages start at 1. A response for page 1 replaces the list, and a response for any higher
    // page is appended to it.
    private var mPage = 1
    private var mSize = 10
    // Re-read from the search box on every request, so refresh and load-more keep filtering by the
    // current search text.
    private var mKeyword = ""

    @InjectPresenter
    internal lateinit var mOrderSupplePresenter: OrderSupplePresenter

    val REQUEST_CODE_SCAN = 100
    val mRecycleDeviceDatas: MutableList<DeviceRecycleBean.X> = mutableListOf()
    private val mRecycleDeviceAdapter: RecycleDeviceAdapter by lazy {
        RecycleDeviceAdapter(
            mContext,
            mRecycleDeviceDatas
        )
    }

    override fun setContentViewResId() = R.layout.activity_recycle_device
    override fun setTitleResId() = R.string.recycle_device


    override fun initContent() {
        initRecycleViews()
        requestData()
    }

    override fun initListener() {
        // Lets a search run with an empty box, which reloads the list with an empty keyword.
        searchView.setCanEmptySearch(true)
        searchView.setMSearchEventListener(object : SearchView.SearchEventListener {
            override fun search(content: String) {
                toSearch()
            }

            override fun click() {

            }
        })
    }

    override fun requestData() {
        mKeyword = searchView.text.trim()
        mDeviceRecycleListPresenter.getApplyRecycleList(mPage, mSize, mKeyword, 3)
    }

    private fun initRecycleViews() {
        smartRefreshLayout.setOnRefreshListener {
            mPage = 1
            requestData()
            it.finishRefresh()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // The page is raised before the request. For example, after page 1 is shown, loading
            // more asks for page 2 and its rows are appended.
            mPage++
            requestData()
        }
        rv_list.layoutManager =
            LinearLayoutManager(
                mContext,
                LinearLayoutManager.VERTICAL,
                false
            )
        rv_list.adapter = mRecycleDeviceAdapter
        mRecycleDeviceAdapter.mOperateListener = object : RecycleDeviceAdapter.OperateListener {
            override fun toEdit(position: Int, content: String) {
                // Saving the position and typed number here lets orderSuppleSuc update this row
                // once the submit call returns.
                mCurrentOperatePositon = position
                mExpressNo = content
                if (content.isEmpty()) {
                    toast("请填入物流单号！")
                } else {
                    // The !! throws if this row's applySerialId is null.
                    mOrderSupplePresenter.orderSupple(mRecycleDeviceDatas[position].applySerialId!!, content)
                }
            }

            override fun toScan(position: Int) {
                mCurrentOperatePositon = position
                // Camera permission is requested on every scan tap, and the scanner opens only
                // when it is granted.
                rxPermissions.request(Manifest.permission.CAMERA).subscribe {
                    if (it) {
                        startActivityForResult(Intent(mContext, CustomCaptureActivity::class.java), REQUEST_CODE_SCAN)
                    } else {
                        toast("请打开相机权限!")
                    }
                }
            }

        }

    }

    private fun toSearch() {
        mPage = 1
        // Clears any no-more-data state left by earlier paging, so load-more works again for the
        // new search.
        smartRefreshLayout.resetNoMoreData()
        requestData()
    }

    internal var mCurrentOperatePositon = 0
    internal val rxPermissions by lazy {
        RxPermissions(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 处理扫描结果（在界面上显示）
        if (resultCode == Activity.RESULT_OK && data != null) {
            val scanResult = data.getStringExtra("SCAN_RESULT")
            if (requestCode == REQUEST_CODE_SCAN) {
                // The scanned text goes into the row's edit field, not expressNo. It is only sent
                // once the user submits it through toEdit.
                mRecycleDeviceDatas[mCurrentOperatePositon].editLogisticsNo = scanResult
                mRecycleDeviceAdapter.notifyItemChanged(mCurrentOperatePositon)
            }
        }
    }

    internal var mExpressNo = ""
    override fun orderSuppleSuc() {
        // On success the edit field is cleared and the submitted number moves into expressNo. For
        // example, submitting "A1" leaves editLogisticsNo as "" and expressNo as "A1".
        mRecycleDeviceDatas[mCurrentOperatePositon].editLogisticsNo = ""
        mRecycleDeviceDatas[mCurrentOperatePositon].expressNo = mExpressNo
        mRecycleDeviceAdapter.notifyItemChanged(mCurrentOperatePositon)
    }

    override fun getApplyRecycleListSuc(data: DeviceRecycleBean?) {
        // A null response leaves the list and the refresh and load-more indicators unchanged.
        if (data == null) {
            return
        }
        val dataList = data.list
        // Page 1 clears the list before appending, so refresh and search replace all rows. On
        // later pages, an empty or null page marks the end of the data.
        if (mPage == 1) {
            mRecycleDeviceDatas.clear()
        } else if (dataList.isNullOrEmpty()) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            smartRefreshLayout.finishLoadMore()
        }
        mRecycleDeviceDatas.addAll(dataList.orEmpty())
        // The empty placeholder appears only when the combined list has no rows at all.
        if (mRecycleDeviceDatas.size == 0) {
            showEmpty()
        }
        mRecycleDeviceAdapter.notifyDataSetChanged()
    }

    override fun showContent() {
        super.showContent()
        // Also hides the empty placeholder that showEmpty made visible.
        fl_empty.visibility = View.GONE
    }

    override fun showEmpty() {
        fl_empty.visibility = View.VISIBLE
    }

    override fun showError() {
        super.showError()
        // Stops both loading indicators so neither keeps spinning after a failed request.
        smartRefreshLayout.finishLoadMore()
        smartRefreshLayout.finishRefresh()
    }
}
