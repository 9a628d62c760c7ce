/*
 * Shows one inspection order, loaded by the id in the launching intent, and moves it through
 * taking, check-in, start and finish. requestData asks the detail presenter, and
 * getInspectOrderDetailSucess fills the header, replaces mInspectDatas and calls initUI, which
 * picks the visible sections and the list mode from the progress code. Each action sends mCheckId
 * to its own presenter; after check-in, start or finish succeeds, the activity finishes and
 * relaunches itself with the same id so fresh detail is loaded. Photos picked through openGallery
 * are uploaded, and the returned path is written into the selected content item. toLocation fills
 * the coordinate fields that toCheckIn later sends.
 */
package com.telvovan.order.inspect.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.logee
import cn.obsarix.common_config.util.toast
import cn.obsarix.common_sdk.takephoto.model.TResult

import com.amap.api.location.AMapLocation
import com.jzxiang.pickerview.data.Type
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.telvovan.R
import com.telvovan.common.fragment.MapDialog
import com.telvovan.common.fragment.TakePhotoDialog
import com.telvovan.common.helper.ExpandAnimator
import com.telvovan.common.helper.LocationHelper
import com.telvovan.common.helper.ViewAnimatorHelper
import com.telvovan.common.mvp.contract.UploadImageContract
import com.telvovan.common.mvp.presenter.UploadImagePresenter
import com.telvovan.common.util.ClipboardUtil
import com.telvovan.common.util.MapUtil
import com.telvovan.common.util.PhoneUtil
import com.telvovan.common.util.SimpleDialogUtil
import com.telvovan.common.util.TimePickerUtil
import com.telvovan.common.util.TimeUtil
import com.telvovan.common.widget.CustomerTimePiclerDialog
import com.telvovan.config.BasePhotoTitleActivity
import com.telvovan.order.inspect.adapter.InspectOrderContentAdapter
import com.telvovan.order.inspect.bean.InspectOrderDetailBean
import com.telvovan.order.inspect.bean.PostInspectOrderBean
import com.telvovan.order.inspect.mvp.contract.InspectOrderArriveContract
import com.telvovan.order.inspect.mvp.contract.InspectOrderDetailContract
import com.telvovan.order.inspect.mvp.contract.InspectOrderEndContract
import com.telvovan.order.inspect.mvp.contract.InspectOrderStartContract
import com.telvovan.order.inspect.mvp.contract.InspectOrderTakeContract
import com.telvovan.order.inspect.mvp.presenter.InspectOrderArrivePresenter
import com.telvovan.order.inspect.mvp.presenter.InspectOrderDetailPresenter
import com.telvovan.order.inspect.mvp.presenter.InspectOrderEndPresenter
import com.telvovan.order.inspect.mvp.presenter.InspectOrderStartPresenter
import com.telvovan.order.inspect.mvp.presenter.InspectOrderTakePresenter

import kotlinx.android.synthetic.main.activity_inspect_order_detail.*

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * Implements one view contract per presenter below, so every presenter success callback is an
 * override in this class, and View.OnClickListener so all taps go through onClick.
 */
class InspectOrderDetailActivity : BasePhotoTitleActivity(),
    InspectOrderDetailContract.IInspectOrderDetailView, View.OnClickListener, InspectOrderTakeContract.IInspectOrderTakeView,
    InspectOrderArriveContract.IInspectOrderArriveView, InspectOrderStartContract.IInspectOrderStartView, UploadImageContract.IUploadImageView , InspectOrderEndContract.IInspectOrderEndView{


    override fun setContentViewResId(): Int {
        return R.layout.activity_inspect_order_detail
    }

    override fun setTitleResId(): Int {
        return R.string.task_detail
    }

    /**
     * The detail request is sent immediately, and sections keep their layout visibility until the
     * response reaches initUI.
     */
    override fun initContent() {
        ViewAnimatorHelper.rotateClockWise(iv_inspect_content_arrow,0)
        requestData()
    }

    // 根据订单进度切换各区域的显示
    private fun initUI(progress: Int?) {
        // Builds a new adapter on every call, so the list mode always matches the latest progress.
        initRecycleViews(progress)

        // Known codes are 1 to 8; any other value, including null, leaves visibility untouched.
        // Codes 5 and 6 give the same layout, and 7 shows only the intro block.
        when (progress) {
            1 -> {
                ll_inspect_simple_intro.visibility = View.VISIBLE
                rl_time.visibility = View.VISIBLE
                ll_check_in.visibility = View.GONE
                tv_take_task.visibility = View.GONE
                inspect_rl_operate.visibility = View.GONE
                tv_finish_task.visibility = View.GONE
                fl_inspect_result_time.visibility = View.GONE
                ll_inspect_result_detail.visibility = View.GONE
            }
            2 -> {
                ll_inspect_simple_intro.visibility = View.VISIBLE
                rl_time.visibility = View.VISIBLE
                ll_check_in.visibility = View.GONE
                tv_take_task.visibility = View.VISIBLE
                inspect_rl_operate.visibility = View.GONE
                tv_finish_task.visibility = View.GONE
                fl_inspect_result_time.visibility = View.GONE
                ll_inspect_result_detail.visibility = View.GONE
            }
            3 -> {
                // Every detail response with progress 3 starts another location request and
                // schedules another clock task on the same Timer.
                toLocation()
                startTimer()

                ll_inspect_simple_intro.visibility = View.VISIBLE
                rl_time.visibility = View.GONE
                ll_check_in.visibility = View.VISIBLE
                tv_take_task.visibility = View.GONE
                inspect_rl_operate.visibility = View.GONE
                tv_finish_task.visibility = View.GONE
                fl_inspect_result_time.visibility = View.GONE
                ll_inspect_result_detail.visibility = View.GONE
            }
            4 -> {//执行中
                ll_inspect_simple_intro.visibility = View.VISIBLE
                rl_time.visibility = View.GONE
                ll_check_in.visibility = View.GONE
                tv_take_task.visibility = View.GONE
                inspect_rl_operate.visibility = View.VISIBLE
                // Disables tv_start_check_in and labels it as running, so execution cannot be
                // started twice; code 8 shows the same row without this call, so the button keeps
                // its layout state.
                changeInspectOperateUI()
                tv_finish_task.visibility = View.VISIBLE
                fl_inspect_result_time.visibility = View.GONE
                ll_inspect_result_detail.visibility = View.GONE
            }
            5 -> {
                ll_inspect_simple_intro.visibility = View.VISIBLE
                rl_time.visibility = View.GONE
                ll_check_in.visibility = View.GONE
                tv_take_task.visibility = View.GONE
                inspect_rl_operate.visibility = View.GONE
                tv_finish_task.visibility = View.GONE
                fl_inspect_result_time.visibility = View.VISIBLE
                ll_inspect_result_detail.visibility = View.VISIBLE
            }

            6 -> {
                ll_inspect_simple_intro.visibility = View.VISIBLE
                rl_time.visibility = View.GONE
                ll_check_in.visibility = View.GONE
                inspect_rl_operate.visibility = View.GONE
                tv_take_task.visibility = View.GONE
                tv_finish_task.visibility = View.GONE
                fl_inspect_result_time.visibility = View.VISIBLE
                ll_inspect_result_detail.visibility = View.VISIBLE
            }

            7 -> {
                ll_inspect_simple_intro.visibility=View.VISIBLE
                rl_time.visibility=View.GONE
                ll_check_in.visibility=View.GONE
                tv_take_task.visibility=View.GONE
                inspect_rl_operate.visibility=View.GONE
                tv_finish_task.visibility=View.GONE
                fl_inspect_result_time.visibility=View.GONE
                ll_inspect_result_detail.visibility=View.GONE
            }

            8 -> {
                ll_inspect_simple_intro.visibility=View.VISIBLE
                rl_time.visibility=View.GONE
                ll_check_in.visibility=View.GONE
                tv_take_task.visibility=View.GONE
                inspect_rl_operate.visibility=View.VISIBLE
                tv_finish_task.visibility=View.GONE
                fl_inspect_result_time.visibility=View.GONE
                ll_inspect_result_detail.visibility=View.GONE
            }

        }
    }
    /**
     * Created on the first tap of rl_inspect_content, and toggles the content block open and
     * closed with the arrow.
     */
    private val detailInspectContentAnimator by lazy {
        ExpandAnimator(iv_inspect_content_arrow, ll_inspect_content_expand, true)
    }
    /**
     * The three selection fields are set by the four-argument openGallery and read in
     * uploadImgSucess to find the content item that gets the new image.
     */
    private var mSelectParentPosition: Int = 0
    private var mSelectChildPosition: Int = 0
    private var mSelectPiclFlag = ""
    companion object {
        /**
         * Shared by both start functions and read back in mCheckId.
         */
        private var EXTRA_ORDER_ID = "EXTRA_ORDER_ID"
        fun start(context: Context, orderId: Int) {
            val intent = Intent(context, InspectOrderDetailActivity::class.java)
            intent.putExtra(EXTRA_ORDER_ID, orderId)
            context.startActivity(intent)
        }
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK, which Android needs when the context is not an Activity.
         */
        fun start2(context: Context, orderId: Int) {
            val intent = Intent(context, InspectOrderDetailActivity::class.java)
            intent.putExtra(EXTRA_ORDER_ID, orderId)
            intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * count is the remaining picture allowance; below 1 only a toast is shown. The selection
     * fields are not changed, so the upload keeps the previous mSelectPiclFlag (initially ""),
     * which uploadImgSucess does not match.
     */
    fun openGallery(count: Int) {
        if (count < 1) {
            toast("图片已经达到上限！")
            return
        }
        val dialog = TakePhotoDialog.newInsatance()
        dialog.setTakePhoto(takePhoto, false, count)
        dialog.show(mContext)
    }

    //    选择照片的接口
    fun openGallery(flag:String,count:Int,parentPosition:Int,position:Int){
        // Stores which group (parentPosition) and item (position) the picture belongs to before
        // the dialog opens, because the result arrives later through takeSuccess.
        mSelectPiclFlag=flag
        mSelectChildPosition=position
        mSelectParentPosition=parentPosition
        val dialog = TakePhotoDialog.newInsatance()
        dialog.setTakePhoto(takePhoto, false, count)
        dialog.show(mContext)
    }

    private fun changeInspectOperateUI() {
        tv_start_check_in.setBackgroundResource(R.drawable.shape_oval_gra_black)
        tv_start_check_in.text = "执行中"
        tv_start_check_in.isEnabled = false
    }

    /**
     * Lazy, so RxPermissions is created only when toLocation first runs.
     */
    private val rxPermissions by lazy { RxPermissions(this) }
    /**
     * These stay 0.0 and "" until a location fix arrives; toCheckIn converts them with toString,
     * so a check-in before any fix sends "0.0", "0.0" and "".
     */
    var mLongitude = 0.0
    var mLatitude = 0.0
    var mLocAddress: String? = ""

    /**
     * Falls back to 0 when the intent has no EXTRA_ORDER_ID, and that 0 is then sent to every
     * presenter.
     */
    private val mCheckId: Int by lazy { intent.getIntExtra(EXTRA_ORDER_ID, 0) }

    /**
     * TimerTask runs on the Timer's own thread, so the text update is posted to the UI thread;
     * with delay 0 and period 1000 the clock refreshes right away and then once a second.
     */
    private fun startTimer() {
        val timerTask = object : TimerTask() {
            override fun run() {
                runOnUiThread { tv_check_in_timer.text = TimeUtil.updateCurrentTime() }
            }
        }
        mCheckInTimer.schedule(timerTask, 0, 1000)
    }

    /**
     * Lazy, so the Timer thread is only made once progress 3 is shown or the screen is destroyed,
     * which cancels it.
     */
    private val mCheckInTimer: Timer by lazy { Timer() }
    /**
     * Maps progress to the adapter mode: 4 gives 1, 5 to 7 give 2, and anything else, including 8
     * and null, keeps 0.
     */
    private fun initRecycleViews(progress: Int?) {
        var type = 0;
        when (progress) {
            4 -> type = 1
            5 -> type = 2
            6 -> type = 2
            7 -> type = 2
        }
        rv_inspect_content.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mInspectOrderContentAdapter = InspectOrderContentAdapter(mContext, mInspectDatas, type)
        rv_inspect_content.adapter = mInspectOrderContentAdapter
    }
    /**
     * Also the refresh entry the base class can call; it always queries by mCheckId.
     */
    override fun requestData() {
        mInspectOrderDetailPresenter.searchInspectOrderDetail(mCheckId)
    }
    /**
     * One list shared with the adapter: the detail response refills it, uploads change single
     * items, and endCheckIn reads it.
     */
    private val mInspectDatas = ArrayList<InspectOrderDetailBean.Detail>()
    private var mInspectOrderContentAdapter: InspectOrderContentAdapter? = null

    //    获取图片返回值
    override fun takeSuccess(result: TResult) {
        // The base handler runs first; then the original path of every picked image is collected
        // and all of them are uploaded in one call, tagged with the stored flag.
        super.takeSuccess(result)
        val oiginalPaths=ArrayList<String>()
        for (image in result.images) {
            oiginalPaths.add(image.originalPath)
        }
        mUploadImagePresenter.uploadImg(oiginalPaths,mSelectPiclFlag)
    }

    /** P 层
     *
     * */
    @InjectPresenter
    private lateinit var mInspectOrderDetailPresenter: InspectOrderDetailPresenter

    /**
     * Each action method below calls only its own presenter, always passing mCheckId.
     */
    @InjectPresenter
    private lateinit var mInspectOrderTakePresenter: InspectOrderTakePresenter

    @InjectPresenter
    private lateinit var mInspectOrderArrivePresenter: InspectOrderArrivePresenter


    @InjectPresenter
    private lateinit var mInspectOrderStartPresenter: InspectOrderStartPresenter
//    上传图片的 P 层


    @InjectPresenter
    private lateinit var mUploadImagePresenter: UploadImagePresenter
    @InjectPresenter
    private lateinit var mInspectOrderEndPresenter: InspectOrderEndPresenter













    /**
     * Every view is routed to this activity's onClick, which picks the action by comparing the
     * tapped view.
     */
    override fun initListener() {
        tv_intro_person_phone.setOnClickListener(this)
        iv_intro_location.setOnClickListener(this)
        tv_intro_copy.setOnClickListener(this)
        rl_time.setOnClickListener(this)
        rl_inspect_content.setOnClickListener(this)
        tv_take_task.setOnClickListener(this)
        ll_to_check_in.setOnClickListener(this)
        tv_start_check_in.setOnClickListener(this)
        tv_finish_task.setOnClickListener(this)
        tv_check_loc_address.setOnClickListener(this)

    }

    /**
     * Both are set from each detail response; before one arrives they stay "".
     */
    private var mDetailAddress: String? = ""//联系地址
    private var mCheckNo: String? = ""//巡检单号
    override fun onClick(v: View?) {
        when (v) {
            tv_intro_person_phone -> {
                PhoneUtil.call(mContext, tv_intro_person_phone.text.toString())
            }
            iv_intro_location -> {
                // The map dialog opens only when at least one map app is installed, because it is
                // built from mDetailAddress for those apps.
                if (MapUtil.getAvailableMapPackge(mContext).isEmpty()) {
                    toast("您还没有安装任何地图应用！")
                } else {
                    MapDialog.newInsatance(mDetailAddress!!).show(mContext)
                }
            }
            tv_intro_copy -> {
                ClipboardUtil.copyToClipboard(mContext, mCheckNo.toString())
            }
            rl_time -> {//选择上门时间
                chooseVisitTime()
            }
            rl_inspect_content -> {//巡检内容
                detailInspectContentAnimator.telescopicLayout()
            }
            tv_take_task -> {//接受任务
                takeTask()
            }

            ll_to_check_in -> {//签到
                toCheckIn()
            }

            tv_start_check_in -> {//执行 巡检订单
                startCheckIn()
            }
            tv_finish_task -> {//订单完成
                endCheckIn()
            }
            tv_check_loc_address -> {//去重新定位
                toLocation()
            }
        }
    }

    /**
     * Flattens every content item of every group into one list, in list order; a group whose
     * content is null adds nothing. Example: groups with 3 and 0 items produce 3 entries.
     */
    private fun endCheckIn() {
        val postData=ArrayList<PostInspectOrderBean>()
        for (data in mInspectDatas) {
            for (content in data.content ?: emptyList()) {
                postData.add(PostInspectOrderBean(
                    content.checkDetailId,
                    content.qualified,
                    content.rectification,
                    content.suggest,
                    content.img))
            }
        }
        mInspectOrderEndPresenter.inspectOrderEnd(mCheckId,postData)

    }

    private fun startCheckIn() {
        mInspectOrderStartPresenter.inspectOrderStart(mCheckId)
    }

    /**
     * Sends whatever toLocation last stored, so the values reflect the latest successful fix, not
     * a fresh one.
     */
    private fun toCheckIn() {
        mInspectOrderArrivePresenter.inspectOrderArrive(mCheckId,
            mLongitude.toString(),
            mLatitude.toString(),
            mLocAddress.toString())
    }

    /**
     * Asks for coarse location; once granted, a loading state is shown and both LocationHelper
     * callbacks clear it with showContent. When denied, only a toast is shown. The Disposable from
     * subscribe is not kept, which is what the lint suppression covers.
     */
    @SuppressLint("CheckResult")
    private fun toLocation() {
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
            .subscribe {
                if (it) {
                    showLoading(true)
                    LocationHelper.star(object : LocationHelper.LocationCallBack {
                        override fun locationSuc(it: AMapLocation) {
                            showContent()
                            mLongitude = it.longitude
                            mLatitude = it.latitude
                            mLocAddress = it.address

                            // The address is followed by a blue hint; tapping tv_check_loc_address
                            // runs toLocation again.
                            tv_check_loc_address.setText(Html.fromHtml(mLocAddress + " <font color='#0A92FF'>去重新定位</font>"))
                        }

                        override fun locationFail(errorCode: Int, errorInfo: String) {
                            showContent()
                            // On failure the stored coordinates and address keep their previous
                            // values, so a later check-in sends the last fix or the 0.0 defaults.
                            tv_check_loc_address.setText(Html.fromHtml("定位失败 <font color='#0A92FF'>去重新定位</font>"))

                        }
                    })
                } else {
                    showContent()
                    toast("请打开定位权限！")
                }
            }
    }

    /**
     * mVisitTime of 0 means no time was picked yet, so the user is asked to pick one first;
     * otherwise the value in seconds is sent.
     */
    private fun takeTask() {
        if (mVisitTime == 0L) {
            SimpleDialogUtil.confirm(mContext, "请选择预约上门时间")
            return
        }
        mInspectOrderTakePresenter.inspectOrderTake(mCheckId, mVisitTime)
    }

    /**
     * The picker spans one year on each side of now: 1000L * 60 * 60 * 24 * 365 = 31,536,000,000
     * ms. The Long literal keeps the product from overflowing Int. The picked milliseconds are
     * divided by 1000, so mVisitTime holds seconds.
     */
    private fun chooseVisitTime() {
        ViewAnimatorHelper.rotateClockWise(iv_time_arrow)
        TimePickerUtil.show2(mContext,
            supportFragmentManager,
            Type.ALL,
            System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 365,
            System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 365,
            OnDateSetListener { timePickerView, millseconds ->
                mVisitTime = millseconds / 1000
                logee("millseconds：$millseconds   secondTime:$mVisitTime")
                // The label is formatted from the original milliseconds, while only the seconds
                // value is kept for takeTask.
                tv_select_visit_time.text = TimeUtil.parseTimeStr(millseconds, "yyyy-MM-dd HH:mm")
            },
            object : CustomerTimePiclerDialog.OnDismissListener {
                override fun onDismiss() {
                    ViewAnimatorHelper.rotateAnitiClockWise(iv_time_arrow)
                }
            })
    }

    /**
     * 0 until the picker reports a date, and takeTask checks for exactly that value.
     */
    private var mVisitTime = 0L


    /**
     * A null response is ignored. initUI runs before the list is refilled, so the adapter it
     * creates is the one notified below.
     */
    @SuppressLint("SetTextI18n")
    override fun getInspectOrderDetailSucess(data: InspectOrderDetailBean?) {
        if (data == null) return

        initUI(data.progress)
        mDetailAddress = data.contactAddress
        mCheckNo = data.checkNo

        tv_intro_company_name.text = data.organName
        tv_intro_person_name.text = data.contactName
        tv_intro_person_phone.text = data.contactPhone
        tv_intro_address.text = mDetailAddress
        // Both bounds use the !! operator, so a response without checkBegin or checkEnd throws
        // here instead of showing a partial range.
        tv_intro_command_time.text = "要求上门时间：" + TimeUtil.parseTimeStr(data.checkBegin!!, "yyyy.MM.dd") + "至" + TimeUtil.parseTimeStr(
            data.checkEnd!!,
            "yyyy.MM.dd")
        tv_intro_check_num.text = "巡检单号：$mCheckNo"


        // Cleared and refilled rather than replaced, because the adapter shares this list object.
        mInspectDatas.clear()
        mInspectDatas.addAll(data.details!!)
        mInspectOrderContentAdapter?.notifyDataSetChanged()

        tv_result_time_start.text = TimeUtil.parseTimeStr(data.startTime!!, "yyyy-MM-dd HH:mm:ss")
        tv_result_time_end.text = TimeUtil.parseTimeStr(data.finishTime!!, "yyyy-MM-dd HH:mm:ss")
        // Safe calls mean a missing checkNum shows the text "null" in all three counters instead
        // of failing.
        tv_result_detail_total.text = data.checkNum?.total.toString()
        tv_result_detail_normal.text = data.checkNum?.normal.toString()
        tv_result_detail_exception.text = data.checkNum?.abnormal.toString()
    }

    /**
     * Taking does not relaunch; back() leaves the screen.
     */
    override fun inspectOrderTakeSuc() {
        toast("任务接受成功!")
        back()
    }

    /**
     * The clock is stopped first. Relaunching with the same id loads the order again, and its new
     * progress then picks the layout.
     */
    override fun inspectOrderArriveSuc() {
        toast("签到成功！")
        mCheckInTimer.cancel()
        finish()
        start(mContext, mCheckId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The clock's Timer thread is stopped with the screen, also when it is left before check-in.
        mCheckInTimer.cancel()
    }

    /**
     * Only the "editContent" flag is handled, and only the first returned path is stored; uploads
     * with any other flag change nothing.
     */
    override fun uploadImgSucess(resultPath: List<String>, flag: String) {
        when (flag) {
            "editContent"->{
                    // Uses the positions saved when the picker opened, so the list must not be
                    // refilled between picking and upload success.
                    mInspectDatas[mSelectParentPosition].content!![mSelectChildPosition].img=resultPath[0]
                mInspectOrderContentAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Like arrival and finishing, this relaunches the screen with mCheckId so the execution layout
     * comes from fresh server data.
     */
    override fun inspectOrderStartSuc() {
        toast("操作成功！")
        finish()
        start(mContext, mCheckId)
    }

    /**
     * After finishing, the relaunched screen reads progress from the server again and shows the
     * matching result sections.
     */
    override fun inspectOrderEndSuc() {
        toast("操作成功！")
        finish()
        start(mContext, mCheckId)
    }
}
