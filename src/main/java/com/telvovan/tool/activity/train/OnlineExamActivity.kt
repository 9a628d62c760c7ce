/*
 * Shows a paged list of exam papers for one project below a single-image banner, and tapping a
 * paper opens its preparation screen. initContent sets up the banner and the list, then asks the
 * injected presenter for the first page. Pull-to-refresh resets mPage to 1 and load-more
 * increments it before requesting again. The presenter answers through examListSuc, which replaces
 * the list on page 1, appends on later pages and updates the refresh layout's load-more state.
 */
package com.telvovan.tool.activity.train

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.GlideUtil
import cn.obsarix.common_ui.adapter.OnItemClickListener

import com.youth.banner.BannerConfig
import com.youth.banner.loader.ImageLoader
import com.telvovan.R
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.tool.adapter.OnlineExamItemsAdapter
import com.telvovan.tool.bean.ExamPaperBean
import com.telvovan.tool.mvp.contract.ExamListContract
import com.telvovan.tool.mvp.presenter.ExamListPresenter

import kotlinx.android.synthetic.main.activity_online_exam.*

class OnlineExamActivity : BaseMvpTitleActivity(), ExamListContract.IExamListView {

    @InjectPresenter
    private lateinit var mExamListPresenter: ExamListPresenter
    // Banner sources; initBanner adds a single local drawable.
    private val images = mutableListOf<Int>()
    // Passed to the adapter when it is created; examListSuc clears and appends to it, then
    // notifies the adapter.
    private val mItemDatas = mutableListOf<ExamPaperBean.Paper>()
    private val mOnlineExamItemsAdapter by lazy {
        OnlineExamItemsAdapter(mContext, mItemDatas, 0)
    }
    // Falls back to 0 when the activity is launched without the extra.
    private val mProjectId by lazy {
        intent.getIntExtra(EXTRA_PROJECT_ID, 0)
    }
    // Page 1 means a fresh load in examListSuc.
    private var mPage = 1
    private val mSize = 10


    override fun initContent() {
        initBanner()
        initRecycleViews()
        requestData()
    }

    private fun initRecycleViews() {
        refreshLayout.setOnRefreshListener {
            mPage = 1
            requestData()
            // The refresh indicator closes as soon as the request is issued, not when the response
            // arrives.
            it.finishRefresh()
        }
        refreshLayout.setOnLoadMoreListener {
            // The page advances before the response arrives; from page 2, load-more requests page
            // 3 with mSize 10.
            mPage++
            requestData()
        }
        rv_items.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rv_items.adapter = mOnlineExamItemsAdapter
        mOnlineExamItemsAdapter.setMItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The click position indexes mItemDatas directly, and papersId is asserted
                // non-null.
                ExamPrepareActivity.start(mContext, mItemDatas[position].papersId!!)
            }
        })
    }

    override fun requestData() {
        mExamListPresenter.examList(mProjectId, mPage, mSize)
    }

    private fun initBanner() {
        images.add(R.drawable.ic_default_banner2)
        banner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                imageView?.scaleType = ImageView.ScaleType.FIT_XY
                // Here path is the drawable resource id from images.
                GlideUtil.load(context!!, path, imageView!!)
            }
        })
        banner.setImages(images)
            .setBannerStyle(BannerConfig.NOT_INDICATOR)
            .start()
    }

    override fun onStart() {
        super.onStart()
        // Autoplay runs only between onStart and onStop.
        banner.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        banner.stopAutoPlay()
    }

    override fun setContentViewResId(): Int {
        return R.layout.activity_online_exam
    }

    override fun setTitleResId(): Int {
        return R.string.online_exam
    }

    override fun examListSuc(data: ExamPaperBean?) {
        if (data == null) return
        val papers = data.papers
        // On page 1 old items are dropped; on later pages a null or empty result ends paging, so
        // page 3 returning an empty list stops further load-more.
        if (mPage == 1) {
            mItemDatas.clear()
        } else {
            if (data.papers == null || data.papers!!.isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.finishLoadMore()
            }
        }
        mItemDatas.addAll(papers.orEmpty())
        // Only shows the empty view; showContent is what hides it again.
        if (mItemDatas.isEmpty()) {
            showEmpty()
        }
        mOnlineExamItemsAdapter.notifyDataSetChanged()
    }


    override fun showEmpty() {
        val fl_empty = findViewById<LinearLayout>(R.id.fl_empty)
        fl_empty.visibility = View.VISIBLE
    }
    override fun showError() {
        super.showError()
        // Both indicators are closed so a failed request leaves neither spinning.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    override fun showContent() {
        super.showContent()
        val fl_empty = findViewById<LinearLayout>(R.id.fl_empty)
        fl_empty.visibility = View.GONE
    }

    companion object {
        /**
         * Key shared by start and mProjectId.
         */
        private var EXTRA_PROJECT_ID = "extra_project_id"
        fun start(context: Context, projectId: Int) {
            val intent = Intent(context, OnlineExamActivity::class.java)
            intent.putExtra(EXTRA_PROJECT_ID, projectId)
            context.startActivity(intent)
        }
    }
}
