/*
 * Shows the user's study records in a vertical list, with pull-to-refresh and load-more paging.
 * mPage holds the page being asked for. myStudyListSuc replaces the list for page 1 and appends
 * for later pages. It also ends the load-more spinner and flags the end when a page comes back
 * empty. Tapping a row opens VideoCourseActivity for that record's course and lesson.
 */
package com.telvovan.tool.activity.train

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_ui.adapter.OnItemClickListener

import com.telvovan.R
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.tool.adapter.MyStudyAdapter
import com.telvovan.tool.bean.StudyBean
import com.telvovan.tool.mvp.contract.MyStudyContract
import com.telvovan.tool.mvp.presenter.MyStudyPresenter

import kotlinx.android.synthetic.main.activity_my_study.*

class MyStudyActivity : BaseMvpTitleActivity(),MyStudyContract.IMyStudyView {

    @InjectPresenter
    private lateinit var mMyStudyPresenter:MyStudyPresenter

    private val mDatas:ArrayList<StudyBean.Record> = ArrayList()

    private val mMyStudyAdapter by lazy {
        MyStudyAdapter(mContext,mDatas)
    }

    override fun initContent() {
        initRecycleView()
        requestData()
    }

    private fun initRecycleView(){
        rv_study.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
        rv_study.adapter = mMyStudyAdapter
        mMyStudyAdapter.setMItemClickListener(object :OnItemClickListener{
            override fun onItemClick(position: Int) {
                // Both ids are forced non-null, so a record missing either one throws here.
                VideoCourseActivity.start(mContext,mDatas[position].courseId!!,mDatas[position].lessonId!!)
            }
        })
    }

    private var mPage = 1

    private val mSize = 10

    override fun requestData() {
        mMyStudyPresenter.myStudyList(mPage,mSize)
    }

    override fun initListener() {
        refreshLayout.setOnLoadMoreListener {
            // The page number goes up before the request, so the response is handled as that next
            // page.
            mPage++
            requestData()
        }

        refreshLayout.setOnRefreshListener {
            mPage = 1
            requestData()
            // The refresh spinner stops right away instead of waiting for the response.
            it.finishRefresh()
        }
    }

    override fun myStudyListSuc(data: StudyBean?) {
        if(data == null){
            return
        }
        val records = data.records
        // Page 1 replaces the old rows, so a refresh does not duplicate them.
        if(mPage == 1){
            mDatas.clear()
        }else{
            // An empty later page means the server has run out, so load-more is turned off.
            if(records.isNullOrEmpty()){
                refreshLayout.finishLoadMoreWithNoMoreData()
            }else{
                refreshLayout.finishLoadMore()
            }
        }
        mDatas.addAll(records.orEmpty())
        // Shown only when nothing has built up across all pages loaded so far.
        if(mDatas.isEmpty()){
            showEmpty()
        }
        mMyStudyAdapter.notifyDataSetChanged()
    }

    override fun showContent() {
        super.showContent()
        // Hides the empty overlay that showEmpty put on screen.
        fl_empty.visibility = View.GONE
    }

    override fun showEmpty() {
        // Shows only the local overlay and does not call the base class.
        fl_empty.visibility = View.VISIBLE
    }

    override fun showError() {
        super.showError()
        // Ends both spinners so a failed request does not leave either one running.
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
    }

    override fun setContentViewResId(): Int {
        return R.layout.activity_my_study
    }

    override fun setTitleResId(): Int {
        return R.string.my_study
    }
}
