/*
 * Shows a project's training screen: a banner of project images, a horizontal row of category tags
 * and a paged course list, all filled from one presenter call. initContent wires the refresh,
 * load-more and click listeners, then requestData sends mProjectId, mCateId, mPage and mSize to
 * the presenter. projectTrainListSuc rebuilds the banner and tags, and replaces or appends courses
 * depending on mPage. mPrePosition and mCateId together hold the chosen tag.
 */
package com.telvovan.tool.activity.train

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.GlideUtil
import cn.obsarix.common_ui.adapter.OnItemClickListener

import com.youth.banner.BannerConfig
import com.youth.banner.loader.ImageLoader
import com.telvovan.R
import com.telvovan.common.util.DataParseUtil
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.tool.adapter.OnlineTriaingItemAdapter
import com.telvovan.tool.adapter.TrainTagAdapter
import com.telvovan.tool.bean.ProjectTrainListBean
import com.telvovan.tool.mvp.contract.ProjectTrainListContract
import com.telvovan.tool.mvp.presenter.ProjectTrainListPresenter

import kotlinx.android.synthetic.main.activity_project_training.*

class OnlineTrainingActivity : BaseMvpTitleActivity(), ProjectTrainListContract.IProjectTrainListView {
    companion object {
        private var EXTRA_PROJECT_ID = "extra_project_id"
        fun start(context: Context, projectId: Int) {
            val intent = Intent(context, OnlineTrainingActivity::class.java)
            intent.putExtra(EXTRA_PROJECT_ID, projectId)
            context.startActivity(intent)
        }

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so the screen can be started from a Context that is not an
         * Activity.
         */
        fun start2(context: Context, projectId: Int) {
            val intent = Intent(context, OnlineTrainingActivity::class.java)
            intent.putExtra(EXTRA_PROJECT_ID, projectId)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    // Read once, on first access; a missing extra gives 0.
    private val mProjectId: Int by lazy {
        intent.getIntExtra(EXTRA_PROJECT_ID, 0)
    }
    // 0 means no category filter and is sent when no tag is selected.
    private var mCateId: Int = 0
    // Pages count from 1, and page 1 makes the response replace the course list instead of
    // appending to it.
    private var mPage: Int = 1
    private val mSize: Int = 10
    // Typed Any because it holds either parsed image paths or a drawable resource id.
    private val images = mutableListOf<Any>()
    private val mTags = mutableListOf<ProjectTrainListBean.Cate>()
    private val mCourses = mutableListOf<ProjectTrainListBean.Course>()
    override fun setContentViewResId(): Int {
        return R.layout.activity_project_training
    }

    override fun showContent() {
        super.showContent()
        fl_empty.visibility = View.GONE

    }

    override fun setTitleResId(): Int {
        return R.string.project_train
    }

    override fun initContent() {
        initRecycleView()
        requestData()
    }

    private val mTrainTagAdapter: TrainTagAdapter by lazy {
        TrainTagAdapter(mContext, mTags)
    }
    private val mOnlineTriaingItemAdapter: OnlineTriaingItemAdapter by lazy {
        OnlineTriaingItemAdapter(mContext, mCourses)
    }

    private fun initRecycleView() {
        refreshLayout.setOnRefreshListener {
            mPage = 1
            requestData()
            // The refresh indicator is closed right away, without waiting for the response.
            it.finishRefresh()
        }
        refreshLayout.setOnLoadMoreListener {
            mPage++
            requestData()
        }
        rv_type.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        rv_type.adapter = mTrainTagAdapter
        mTrainTagAdapter.setMItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Flips the old tag's mark off; the new tag is only marked when the response
                // arrives. Example: tag 2 selected, tap 4 gives mCateId = mTags[4].cateId and
                // mPrePosition 4; tapping 4 again gives mCateId 0 and mPrePosition -1.
                if (mPrePosition > -1) {
                    mTags[mPrePosition].isSelect = !mTags[mPrePosition].isSelect
                }
                if (position == mPrePosition) {
                    mCateId = 0
                    mPrePosition = -1
                } else {
                    mCateId = mTags[position].cateId!!
                    mPrePosition = position
                }
                mTrainTagAdapter.notifyDataSetChanged()
                mPage = 1
                // Clears an earlier no-more-data state so loading more works again for the new
                // filter.
                refreshLayout.resetNoMoreData()
                requestData()
            }
        })
        rv_list.layoutManager = LinearLayoutManager(mContext)
        rv_list.adapter = mOnlineTriaingItemAdapter
        mOnlineTriaingItemAdapter.setMItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                val courseId = mCourses[position].courseId!!
                val price = mCourses[position].price!!
                CourseIntroductionActivity.start(mContext, courseId, price)

            }
        })
    }

    override fun requestData() {
        mProjectTrainListPresenter.projectTrainList(mProjectId, mCateId, mPage, mSize)
    }

    @InjectPresenter
    private lateinit var mProjectTrainListPresenter: ProjectTrainListPresenter
    private var mPrePosition: Int = -1
    // A null response changes nothing on screen.
    override fun projectTrainListSuc(data: ProjectTrainListBean?) {
        if (data == null) {
            return
        }
        //banner
        val imgs = DataParseUtil.parseImg(data.projectImg)
        images.clear()
        if (imgs.isEmpty()) {
            // The default drawable keeps the banner from being empty.
            images.add(R.drawable.ic_default_banner)
        } else {
            images.addAll(imgs)
        }
        initBanner()
        //分类数据
        mTags.clear()
        val tags = data.cates
        if (tags == null || tags.isEmpty()) {

        } else {
            // The tag list is rebuilt from each response, so the selected mark is reapplied by
            // index from mPrePosition.
            if (mPrePosition > -1) {
                data.cates!![mPrePosition].isSelect = true
            }
            mTags.addAll(data.cates)
        }
        mTrainTagAdapter.notifyDataSetChanged()
        //课程列表
        val courses = data.courses
        // Page 1 clears the old courses. Later pages close the load-more indicator, and an empty
        // page marks that no more data exists.
        if (mPage == 1) {
            mCourses.clear()
        } else {
            if (courses == null || courses.isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.finishLoadMore()
            }
        }
        mCourses.addAll(courses.orEmpty())
        // The empty view appears only when the whole list is empty; showContent hides it again.
        if (mCourses.isEmpty()) {
            showEmpty()
        }
        mOnlineTriaingItemAdapter.notifyDataSetChanged()

    }


    override fun showEmpty() {
        fl_empty.visibility = View.VISIBLE
    }

    private fun initBanner() {
        banner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                imageView?.scaleType = ImageView.ScaleType.FIT_XY
                // The path is passed on as Any, so both image paths and the fallback resource id
                // go to GlideUtil.
                GlideUtil.load(context!!, path, imageView!!)
            }

        }).setImages(images).setBannerStyle(BannerConfig.NOT_INDICATOR).start()
    }

    // Autoplay runs only while the screen is visible and is stopped again in onStop.
    override fun onStart() {
        super.onStart()
        banner.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        banner.stopAutoPlay()
    }

    // Closes both indicators so a failed refresh or load-more does not keep spinning.
    override fun showError() {
        super.showError()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

}
