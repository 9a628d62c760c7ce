/*
 * Shows a paged list of recruit entries fetched through an injected presenter, and reloads it on
 * pull-to-refresh, load-more or an EventBus MessageEvent. mPage is the shared state: refresh and
 * events reset it to 1, load-more increments it, and requestData sends it with mSize to the
 * presenter. The success callback uses mPage to choose between replacing and appending the list
 * behind the adapter.
 */
package com.telvovan.home.activity

import android.support.v7.widget.LinearLayoutManager

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_ui.adapter.OnItemClickListener

import com.telvovan.R
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.home.adapter.RecruitAdapter
import com.telvovan.home.bean.MessageEvent
import com.telvovan.home.bean.RecruitBean
import com.telvovan.home.bean.RecruitListBean
import com.telvovan.home.mvp.contract.RecruitListContract
import com.telvovan.home.mvp.presenter.RecruitListPresenter

import kotlinx.android.synthetic.main.activity_recruit.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Recruit list
 * @property mPage Int
 * @property mSize Int
 * @property mRecruitDatas MutableList<RecruitBean>
 */
class RecruitActivity : BaseMvpTitleActivity(), RecruitListContract.IRecruitListView {

    @InjectPresenter
    private lateinit var mRecruitListPresenter: RecruitListPresenter
    private var mPage = 1
    private var mSize = 10
    private val mRecruitDatas: MutableList<RecruitBean> by lazy { mutableListOf<RecruitBean>() }
    /**
     * The adapter is built over the same mRecruitDatas instance, so the list changes in
     * getRecruitListSucess show up after notifyDataSetChanged.
     */
    private val mRecruitAdapter: RecruitAdapter by lazy { RecruitAdapter(mContext, mRecruitDatas) }

    override fun setContentViewResId(): Int = R.layout.activity_recruit
    override fun initContent() {
        EventBus.getDefault().register(this)

        initRecycleView()
        requestData()
    }

    override fun setTitleResId(): Int = R.string.project_recruit_list

    /**
     * 初始化RecycleView
     */
    private fun initRecycleView() {
        smartRefreshLayout.setOnRefreshListener {
            mPage = 1
            requestData()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request, so the presenter receives the next page
            // number, for example 2 after the first load.
            mPage++
            requestData()
        }
        rv_recruit.layoutManager = LinearLayoutManager(mContext)
        rv_recruit.adapter = mRecruitAdapter
        mRecruitAdapter.mItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The position indexes mRecruitDatas directly, which works because the adapter
                // displays that same list.
                RecruitDetailActivity.start(mContext, mRecruitDatas[position].getRecruitId()!!)
            }
        }
    }

    override fun requestData() {
        mRecruitListPresenter.getRecruitList(mPage, mSize)
    }


    /**
     * 接收信息更新事件
     * @param event MessageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        mPage = 1
        requestData()
    }


    override fun getRecruitListSucess(data: RecruitListBean?) {
        val recruits = data?.getRecruits()
        // If data or its recruit list is null, nothing changes and the refresh or load-more
        // indicator is not finished here.
        if (recruits != null) {
            // Page 1 replaces the list. A later page appends, so page 3 with size 10 adds up to
            // ten items after the existing twenty.
            if (mPage == 1) {
                mRecruitDatas.clear()
                if (recruits.isEmpty()) {
                    smartRefreshLayout.finishRefresh(1000)
                    showEmpty()
                } else {
                    smartRefreshLayout.finishRefresh(1000)
                    mRecruitDatas.addAll(recruits)
                }
            } else {
                if (recruits.isEmpty()) {
                    // An empty page after the first marks the end, which stops further load-more.
                    smartRefreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    smartRefreshLayout.finishLoadMore()
                    mRecruitDatas.addAll(recruits)
                }
            }
            mRecruitAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This balances the register call in initContent so the bus no longer delivers events to
        // this activity.
        EventBus.getDefault().unregister(this)

    }

}
