/*
 * Builds the home tab. initData registers with EventBus, wires the click listeners and the course
 * grid, then sends the first requests. Three injected presenters fetch home data, fetch service
 * info and upload the location. A home data result fills the banner, the flipping notice ticker of
 * engineer incomes and the course grid. A service info result stores the customer phone for the
 * call button and in a UserPref. Lifecycle callbacks start and stop the ticker, and each
 * MessageEvent asks for home data again.
 */
package com.telvovan.home

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.support.v7.widget.GridLayoutManager
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.GlideUtil
import cn.obsarix.common_config.util.UserPref
import cn.obsarix.common_ui.adapter.OnItemClickListener

import com.amap.api.location.AMapLocation
import com.youth.banner.BannerConfig
import com.youth.banner.loader.ImageLoader
import com.telvovan.MainActivity
import com.telvovan.R
import com.telvovan.common.helper.LocationHelper
import com.telvovan.common.http.UrlConstainer
import com.telvovan.common.mvp.contract.UploadLocationContract
import com.telvovan.common.mvp.presenter.UploadLocationPresenter
import com.telvovan.common.util.PhoneUtil
import com.telvovan.common.util.StringCompareUtil
import com.telvovan.common.util.logcom
import com.telvovan.common.weex.util.WeexUtil
import com.telvovan.config.BaseMvpNoTitleFragment
import com.telvovan.config.Constants
import com.telvovan.home.adapter.HotTrainAdapter
import com.telvovan.home.bean.HomeBean
import com.telvovan.home.bean.MessageEvent
import com.telvovan.home.bean.ServiceBean
import com.telvovan.home.mvp.contract.HomeDataContract
import com.telvovan.home.mvp.contract.ServiceContract
import com.telvovan.home.mvp.presenter.HomeDataPresenter
import com.telvovan.home.mvp.presenter.ServicePresenter
import com.telvovan.tool.activity.knowledge.DocWebViewActivity
import com.telvovan.tool.activity.train.CourseIntroductionActivity

import kotlinx.android.synthetic.main.fragment_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TabHomeFragment : BaseMvpNoTitleFragment(), HomeDataContract.IHomeDataView, View.OnClickListener,
    ServiceContract.IServiceView, UploadLocationContract.IUploadLocationView {
    /**
     * Kept after each home data result so the banner click handler can read the project id at
     * position 0.
     */
    private var banners: List<HomeBean.Banner>? = null

    @InjectPresenter
    private var mHomeDataPresenter: HomeDataPresenter? = null

    @InjectPresenter
    private var mServicePresenter: ServicePresenter? = null

    @InjectPresenter
    private var mUploadLocationPresenter: UploadLocationPresenter? = null
    /**
     * Read from UserPref each time the knowledge-sharing article URL is built.
     */
    private var mToken: String by UserPref(Constants.PREF_TOKEN, "")

    companion object {
        fun newInstance() = TabHomeFragment()
    }

    override fun uploadLocationSuc() {
        logcom("uploadLocationSuc")
    }

    private fun uploadLoc() {
        // A failed location fix is ignored; only a successful fix is uploaded, and
        // uploadLocationSuc only logs.
        LocationHelper.star(object : LocationHelper.LocationCallBack {
            override fun locationFail(errorCode: Int, errorInfo: String) {
            }

            override fun locationSuc(location: AMapLocation) {
                mUploadLocationPresenter?.uploadLocation(location.latitude, location.longitude)
            }
        })
    }

    /**
     * Holds either URL strings or a drawable resource id, which is why the element type is Any.
     */
    private val images = mutableListOf<Any>()
    private val notices = mutableListOf<HomeBean.Engineer>()
    private var mCusteomPhoneNum: String by UserPref(Constants.PREF_CUSTOM_PHONE_NUM, "")
    private val mRecruitDatas by lazy { mutableListOf<HomeBean.Course>() }
    /**
     * The adapter shares the mRecruitDatas list instance, so changing that list and calling
     * notifyDataSetChanged updates the grid.
     */
    private val mRecruitAdapter by lazy { HotTrainAdapter(mContext, mRecruitDatas) }

    override fun setContentView() = R.layout.fragment_home

    private var mCustomerPhone: String? = ""

    override fun requestData() {
        // A flipping ticker is stopped and hidden until initNotice shows it again; initNotice
        // replaces the old notice views whenever new notices come.
        if (vf_notice != null && vf_notice.isFlipping) {
            vf_notice.stopFlipping()
            vf_notice.removeAllViews()
            vf_notice.invalidate()
            vf_notice.visibility = View.GONE
        }
        mHomeDataPresenter?.getHomeData()
        mServicePresenter?.getServiceInfo()
        uploadLoc()
    }

    override fun initData() {
        // This registration is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        initListener()
        initView()
        // Listeners and the grid are set up before the first request is sent.
        requestData()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Only home data is fetched again; service info and location are not.
        mHomeDataPresenter?.getHomeData()
    }

    private fun initBanner() {
        // Each banner image is stretched with FIT_XY and loaded through GlideUtil.loadRec with
        // radius 10f; context and imageView are asserted non-null.
        banner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                imageView?.scaleType = ImageView.ScaleType.FIT_XY
                GlideUtil.loadRec(context!!, path, imageView!!, 10f)
            }
        })
        banner.setImages(images)
            .setBannerStyle(BannerConfig.NOT_INDICATOR)
            .setOnBannerListener { i->
                if (i==0 && !banners.isNullOrEmpty()){
                    //项目培训详情
                    WeexUtil.startWeexPage(mContext, WeexUtil.projectTrain,"{\"projectId\":${banners!![i].getProjectId()}}")
                }
            }
            .start()
    }

    override fun onStart() {
        super.onStart()
        // Restarts the ticker when the fragment becomes visible again after onStop stopped it.
        if (vf_notice!=null && !vf_notice.isFlipping){
            vf_notice.startFlipping()
        }
    }

    override fun onStop() {
        super.onStop()
        if (vf_notice!=null){
            vf_notice.stopFlipping()
        }
    }

    private fun initView() {
        initRecycleView()
    }

    @SuppressLint("ResourceAsColor")
    private fun initNotice() {
        // An empty notice list leaves whatever views the ticker already holds.
        if (notices.size > 0) {
            if (vf_notice != null) vf_notice.removeAllViews()
            notices.forEach {
                val tv = TextView(mContext)
                // The HTML text joins the area address, the engineer name masked by replaceByStar,
                // and the income inside a colored font tag; the name is asserted non-null.
                tv.text = Html.fromHtml(it.getAreaAddress() + "-工程师-" + StringCompareUtil.replaceByStar(it.getEngineerName()!!) + " 工单预计收入<font color='#0A92FF'>" + it.getIncome() + "</font>元")
                tv.setTextColor(R.color.textBlack2)
                tv.textSize = 11f
                tv.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        (mContext as MainActivity).switchTab(2)
                    }
                })
                if (vf_notice != null) {
                    vf_notice.addView(tv)
                }
            }
            if (vf_notice != null) {
                // The ticker becomes visible and starts flipping one second after the new views
                // are added.
                vf_notice.postDelayed({
                    vf_notice.visibility = View.VISIBLE
                    vf_notice.startFlipping()
                },1000)

            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Only hiding stops the ticker; restarting is left to onStart or initNotice.
        if (vf_notice != null && hidden) {
            vf_notice.stopFlipping()
        }
    }

    private fun initRecycleView() {
        rv_project.layoutManager = GridLayoutManager(mContext, 2)
        rv_project.adapter = mRecruitAdapter
        mRecruitAdapter.setMItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                val data = mRecruitDatas[position]
                // The type is asserted non-null and types other than 1 and 2 do nothing. Type 1
                // opens the course introduction with the id and price. Type 2 opens h5Url +
                // "article.html" with knowledgeId and token query parameters.
                when (data.getType()!!) {
                    //课程相关
                    1 -> {
                        CourseIntroductionActivity.start(mContext, data.getCourseId()!!, data.getPrice()!!)
                    }
                    //知识分享
                    2 -> {
                        DocWebViewActivity.start(
                            mContext,
                            UrlConstainer.h5Url + "article.html?knowledgeId=" + data.getCourseId() + "&token=" + mToken,
                            data.getCourseId()!!
                        )
                    }
                }
            }
        })
    }

    private fun initListener() {
        iv_service_customer.setOnClickListener(this)
        iv_recruit_list.setOnClickListener(this)
        tv_all_project.setOnClickListener(this)
        // View.setOnScrollChangeListener needs API 23, so below M the title alpha never changes on
        // scroll.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nestedScrollView.setOnScrollChangeListener { v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                val titleHeight = rl_title.height
                if (scrollY <= titleHeight) {
                    // The title fades in with scrolling. For example, with titleHeight 200 and
                    // scrollY 50 the alpha is 0.25; past 200 it stays at 1.
                    val scale = scrollY.toFloat() / titleHeight
                    rl_title.alpha = scale
                } else rl_title.alpha = 1f
            }
        }
    }

    override fun onClick(v: View?) {
        // Matches the clicked view by equality against the synthetic view properties.
        when (v) {
            iv_service_customer -> {
                // mCustomerPhone is "" until getServiceInfoSuc sets it, and it can then be null.
                PhoneUtil.call(mContext, mCustomerPhone)
            }
            iv_recruit_list -> {
                //招聘列表
                WeexUtil.startWeexPage(mContext, WeexUtil.projectRecruitList)
            }


            tv_all_project -> {
                //全部项目
                WeexUtil.startWeexPage(mContext, WeexUtil.allProjectList)
            }

        }
    }

    /**
     * Public entry point that reloads home data and service info and uploads the location again,
     * through requestData.
     */
    fun refreshData() {
        requestData()
    }

    @SuppressLint("SetTextI18n")
    override fun getHomeDataSucess(data: HomeBean?) {
        if (data == null) {
            return
        }
        // The image list is rebuilt on every result, and the banner is set up again with it.
        images.clear()
        val urls = mutableListOf<String>()
        banners = data.getBanners()
        banners?.let {
            it.forEach {
                // Each banner URL is asserted non-null.
                urls.add(it.getUrl()!!)
            }
        }
        // With no URLs, the banner shows one default drawable instead.
        if (urls.isEmpty()) {
            images.add(R.drawable.ic_default_banner3)
        } else
            images.addAll(urls)
        initBanner()

        // The engineers and courses are replaced only when the new list is non-empty; otherwise
        // the previous notices and courses stay.
        if (data.getEngineer() != null && data.getEngineer().isNotEmpty()) {
            notices.clear()
            notices.addAll(data.getEngineer())
            initNotice()
        }
        if (data.getCourse() != null && data.getCourse().isNotEmpty()) {
            mRecruitDatas.clear()
            mRecruitDatas.addAll(data.getCourse())
            mRecruitAdapter.notifyDataSetChanged()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun getServiceInfoSuc(data: ServiceBean?) {
        if (data == null) {
            return
        }
        // Null when the phone is missing. The stored pref then falls back to "", while the field
        // used by the call button stays null.
        mCustomerPhone = data.getPhone()?.getPhone()
        mCusteomPhoneNum = mCustomerPhone ?: ""
    }

}//end class
