/*
 * Fetches the user's earned certificates through the presenter and shows them in a swipeable
 * pager, four per page, with a dot indicator that follows the current page. initContent starts the
 * request. gainCertificationSuc either shows the empty state or stores the list and builds the
 * pages once. Each page is a subList view over mDatas, so mDatas must not change size after the
 * pages are built.
 */
package com.telvovan.tool.activity.train

import android.support.v4.view.ViewPager

import cn.obsarix.common_config.mvp.InjectPresenter

import com.telvovan.R
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.tool.adapter.GainCertificationPageAdapter
import com.telvovan.tool.bean.GainCertificationBean
import com.telvovan.tool.mvp.contract.GainCertificationContract
import com.telvovan.tool.mvp.presenter.GainCertificationPresenter

import kotlinx.android.synthetic.main.activity_gain_certification.*

class GainCertificationActivity : BaseMvpTitleActivity(),GainCertificationContract.IGainCertificationView {
    @InjectPresenter
    private lateinit var mGainCertificationPresenter:GainCertificationPresenter

    // Flat list of certificates from the response; the page lists are views into it.
    private val mDatas:ArrayList<GainCertificationBean.ProjectCert> = ArrayList()

    // One inner list per pager page, filled by initViewPager before the adapter is attached.
    private val mPageDatas:MutableList<MutableList<GainCertificationBean.ProjectCert>> = ArrayList()

    private val mGainCertificationPageAdapter by lazy {
        GainCertificationPageAdapter(mContext,mPageDatas)
    }
    override fun initContent() {
        requestData()
    }

    override fun requestData() {
        mGainCertificationPresenter.gainCertification()
    }

    private fun initViewPager(){
        // Four certificates per page; the last page takes the remainder
        val pageCount:Int = if(mDatas.size % 4 == 0){
            mDatas.size / 4
        }else{
            // With 10 certificates, 10 % 4 = 2, so 10 / 4 + 1 = 3 pages.
            mDatas.size / 4 + 1
        }
        for (i in 0 until pageCount){
            if(i == pageCount - 1){
                // For 10 items the last page is subList(8, 10), holding two certificates.
                mPageDatas.add(mDatas.subList(i * 4,mDatas.size))
            }else{
                mPageDatas.add(mDatas.subList(i * 4,(i + 1) * 4))
            }
        }
        vp_content.adapter = mGainCertificationPageAdapter
        // The indicator gets the same count as the pager so the dots line up with the pages.
        ll_indicator.initIndicators(pageCount)
    }

    override fun initListener() {
        vp_content.addOnPageChangeListener(object :ViewPager.SimpleOnPageChangeListener(){
            override fun onPageSelected(position: Int) {
                ll_indicator.selectPosition(position)
            }
        })
    }

    override fun gainCertificationSuc(data: GainCertificationBean?) {
        // A null response leaves the screen unchanged.
        if(data == null){
            return
        }
        val projectCert = data.projectCert
        // Covers both a null list and an empty one.
        if(projectCert.isNullOrEmpty()){
            showEmpty()
        }else{
            mDatas.addAll(projectCert)
            initViewPager()
        }
    }

    override fun setContentViewResId(): Int {
        return  R.layout.activity_gain_certification
    }

    override fun setTitleResId(): Int {
        return R.string.my_gain_certification
    }
}
