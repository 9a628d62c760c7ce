/*
 * Shows one recruitment's details and its city list, and lets the user enroll in a city or cancel
 * an enrollment. The recruit id comes in as an intent extra set by start. initContent wires the
 * title bar and the city list, then asks the detail presenter for the data. getRecruitDetailSucess
 * fills the views and rebuilds mRecruitCities, the list the adapter reads, and adapter callbacks
 * open the enroll or cancel dialogs. After either succeeds, the detail is requested again and an
 * empty MessageEvent is posted on the default EventBus.
 */
package com.telvovan.home.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.GlideUtil
import cn.obsarix.common_config.util.toast

import com.telvovan.R
import com.telvovan.common.helper.WXLoginHelper
import com.telvovan.common.util.SimpleDialogUtil
import com.telvovan.common.util.TimeUtil
import com.telvovan.common.widget.TitleView
import com.telvovan.config.BaseMvpNoTitleActivity
import com.telvovan.home.adapter.RecruitCityAdapter
import com.telvovan.home.bean.MessageEvent
import com.telvovan.home.bean.RecruitDetailBean
import com.telvovan.home.mvp.contract.CancelEnrollContract
import com.telvovan.home.mvp.contract.RecruitDetailContract
import com.telvovan.home.mvp.contract.RecruitEnrollContract
import com.telvovan.home.mvp.presenter.CancelEnrollPresenter
import com.telvovan.home.mvp.presenter.RecruitDetailPresenter
import com.telvovan.home.mvp.presenter.RecruitEnrollPresenter
import com.telvovan.tool.activity.train.ProjectTaskActivity

import kotlinx.android.synthetic.main.activity_recruit_detail.*

import org.greenrobot.eventbus.EventBus

class RecruitDetailActivity : BaseMvpNoTitleActivity(), View.OnClickListener, RecruitDetailContract.IRecruitDetailView,
        RecruitEnrollContract.IRecruitDetailView, CancelEnrollContract.IRecruitDetailView {

    companion object {
        private const val EXTRA_RECRUIT_ID = "extra_recruit_id"
        /**
         * This is the entry point that supplies the recruit id; if the extra is missing,
         * mRecruitId falls back to 0.
         */
        fun start(context: Context, recruitId: Int) {
            val intent = Intent(context, RecruitDetailActivity::class.java)
            intent.putExtra(EXTRA_RECRUIT_ID, recruitId)
            context.startActivity(intent)
        }
    }

    @InjectPresenter
    private lateinit var mRecruitDetailPresenter: RecruitDetailPresenter
    @InjectPresenter
    private lateinit var mRecruitEnrollPresenter: RecruitEnrollPresenter
    @InjectPresenter
    private lateinit var mCancelEnrollPresenter: CancelEnrollPresenter
    private val mRecruitId by lazy { intent.getIntExtra(EXTRA_RECRUIT_ID, 0) }
    /**
     * The adapter holds this same list instance, so updates must clear and refill it in place and
     * then notify the adapter.
     */
    private val mRecruitCities by lazy { mutableListOf<RecruitDetailBean.City>() }
    private val mRecruitCityAdapter by lazy { RecruitCityAdapter(mContext, mRecruitCities) }
    /**
     * This stays empty until the first detail response, and the enroll dialog text uses it.
     */
    private var mProjectName = ""

    override fun setContentView(): Int = R.layout.activity_recruit_detail

    override fun initContent() {
        rnv1.setData(listOf("报名", "培训", "考试", "遴选"))
        rnv2.setData(listOf("培训", "考试", "报名", "遴选"))
        initListener()
        initRecycleView()
        requestData()
    }

    private fun initRecycleView() {
        rv_list.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rv_list.adapter = mRecruitCityAdapter
        mRecruitCityAdapter.mOperateListener = object : RecruitCityAdapter.OperateListener {
            override fun operate(type: Int, position: Int) {
                // Type 1 enrolls and type 2 cancels; any other type does nothing.
                when (type) {
                    1 -> {
                        enroll(position)
                    }
                    2 -> {
                        cancelEnroll(position)
                    }
                }
            }
        }
    }


    private fun enroll(position: Int) {
        // The position is used to index mRecruitCities again when the user confirms. A null
        // recruit city id or area id throws at the !! operator.
        SimpleDialogUtil.confirmAndCancel(mContext, "您确认报名" + mProjectName + mRecruitCities[position].getAreaName() + "的招募吗", object : SimpleDialogUtil.SimpleClickListener {
            override fun confirm() {
                mRecruitEnrollPresenter.recruitEnroll(mRecruitCities[position].getRecruitCityId()!!, mRecruitCities[position].getAreaId()!!)
            }
        })
    }

    /**
     * This starts at 0 and is replaced by the loaded project id, so tapping certification before
     * the detail arrives passes 0.
     */
    private var mProjectId: Int? = 0

    private fun cancelEnroll(position: Int) {
        SimpleDialogUtil.doubleBtnWithTip(mContext, "您确定取消报名此项目吗？", "取消报名后，将失去区域候选人入门资格", object : SimpleDialogUtil.SimpleClickListener {
            override fun confirm() {
                mCancelEnrollPresenter.cancelEnroll(mRecruitCities[position].getRecruitCityId()!!)
            }
        })
    }

    /**
     * This runs once at startup and again after each successful enroll or cancel, so the city
     * states are refreshed from the server.
     */
    override fun requestData() {
        mRecruitDetailPresenter.getRecruitDetail(mRecruitId)
    }

    private fun initListener() {
        tv_title.setTitleListner(object : TitleView.OnTitleClickListener {
            override fun leftClick() {
                back()
            }

            override fun rightClick() {
                WXLoginHelper.shareMiniProgram(mContext,mRecruitId)
            }
        })
        tv_certification.setOnClickListener(this)
    }

    @SuppressLint("SetTextI18n")
    override fun getRecruitDetailSucess(data: RecruitDetailBean?) {
        if (data == null) {
            return
        }
        val recruit = data.getRecruit()
        mProjectId = recruit.getProjectId()
        mProjectName = recruit.getProjectName()
        tv_company_name.text = mProjectName
        // The update time is formatted as yyyy-MM-dd; a null update time throws at the !!
        // operator.
        tv_release_time.text = "发布日期 " + TimeUtil.parseTimeStr(recruit.getUpdateTime()!!, "yyyy-MM-dd")
        tv_salary.text = recruit.getIncome()
        tv_salary_type.text = recruit.getIncomeType()
        GlideUtil.load(mContext, recruit.getIcon(), iv_project_logo)
        tv_desc.text = recruit.getIntroduction()
        tv_requirement.text = recruit.getSkillRequire()

        // The list is cleared first so that reloading after enroll or cancel does not duplicate
        // cities.
        mRecruitCities.clear()
        // the single city is skipped when its area id is 0
        if (data.getCity() != null) {
            // A null area id still passes this test. For example, an area id of 5 or null is
            // added, but 0 is not.
            if (data.getCity()?.getAreaId() == null || data.getCity()?.getAreaId() != 0) {
                mRecruitCities.add(data.getCity()!!)
            }
        }
        // The multi-city entries are appended after the single city, which therefore takes
        // position 0 when present.
        if (data.getCitys() != null && data.getCitys().isNotEmpty()) {
            mRecruitCities.addAll(data.getCitys())
        }
        mRecruitCityAdapter.notifyDataSetChanged()
    }

    override fun onClick(view: View?) {
        when (view) {
            tv_certification -> {
                ProjectTaskActivity.start(mContext, mProjectId!!)
            }
        }
    }

    override fun recruitEnrollSucess() {
        SimpleDialogUtil.confirm(mContext, "恭喜您，报名成功～", "请认真培训并完成认证考试，方能成为项目区域候选人～")
        requestData()
        // The event carries no data; it only notifies subscribers that an enrollment changed.
        EventBus.getDefault().post(MessageEvent())
    }

    override fun cancelEnrollSucess() {
        toast(this, "已取消报名")
        requestData()
        EventBus.getDefault().post(MessageEvent())
    }
}
