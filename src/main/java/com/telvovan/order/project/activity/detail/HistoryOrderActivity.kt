/*
 * Shows one work order and drives its next step according to its status. initContent wires the
 * image lists and requests the detail; getOrderDetailSucess records the status, groups it with
 * judgeType and lets initUI pick which sections and buttons are visible. Photos chosen in the
 * TakePhoto dialog are uploaded, and uploadImgSucess routes the returned paths by that status
 * group (and, in group 6, by the flag saved when the gallery opened) into the extra-info, arrival,
 * handling or service-receipt lists. Button handlers check input, then call a presenter to take,
 * arrive at, finish or add material to the order. Each success closes this screen, and taking or
 * arriving first opens a fresh instance for the same order.
 */
package com.telvovan.order.project.activity.detail

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.text.TextUtils
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.logee
import cn.obsarix.common_config.util.toast
import cn.obsarix.common_config.util.GlideUtil
import cn.obsarix.common_sdk.takephoto.model.TResult
import cn.obsarix.common_ui.widget.preview.PreviewDialogFragment

import com.jakewharton.rxbinding2.widget.RxTextView
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.data.Type
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.telvovan.R
import com.telvovan.common.fragment.MapDialog
import com.telvovan.common.fragment.PrePdfDialog
import com.telvovan.common.fragment.TakePhotoDialog
import com.telvovan.common.helper.ExpandAnimator
import com.telvovan.common.helper.ViewAnimatorHelper
import com.telvovan.common.mvp.contract.UploadImageContract
import com.telvovan.common.mvp.presenter.UploadImagePresenter
import com.telvovan.common.util.ClipboardUtil
import com.telvovan.common.util.DataParseUtil
import com.telvovan.common.util.MapUtil
import com.telvovan.common.util.OrderUtil
import com.telvovan.common.util.PhoneUtil
import com.telvovan.common.util.SimpleDialogUtil
import com.telvovan.common.util.TimePickerUtil
import com.telvovan.common.util.TimeUtil
import com.telvovan.common.widget.CustomerTimePiclerDialog
import com.telvovan.common.widget.ProgressPercentView
import com.telvovan.order.project.activity.RetreatOrderActivity
import com.telvovan.order.project.adapter.AddImageAdapter
import com.telvovan.order.project.adapter.AddInfoHistoryImgAdapter
import com.telvovan.order.project.bean.OrderDetailBean
import com.telvovan.order.project.mvp.contract.OrderArrivedContract
import com.telvovan.order.project.mvp.contract.OrderDetailContract
import com.telvovan.order.project.mvp.contract.OrderFinishContract
import com.telvovan.order.project.mvp.contract.SubmitOrderExtraContract
import com.telvovan.order.project.mvp.contract.TakeOrderContract
import com.telvovan.order.project.mvp.presenter.OrderArrivedPresenter
import com.telvovan.order.project.mvp.presenter.OrderDetailPresenter
import com.telvovan.order.project.mvp.presenter.OrderFinishPresenter
import com.telvovan.order.project.mvp.presenter.SubmitOrderExtraPresenter
import com.telvovan.order.project.mvp.presenter.TakeOrderPresenter

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_history_order.*

class HistoryOrderActivity : BaseOrderDetailPhotoActivity(), OrderDetailContract.IOrderDetailView, View.OnClickListener,
    UploadImageContract.IUploadImageView, SubmitOrderExtraContract.ISubmitOrderExtraView, TakeOrderContract.ITakeOrderView,
    OrderArrivedContract.IOrderArrivedView, OrderFinishContract.IOrderFinishView {

    // Each injected presenter pairs with one view contract this activity implements; its results
    // come back through the matching callback below, such as uploadImgSucess or
    // getOrderDetailSucess.
    @InjectPresenter
    private lateinit var mUploadImagePresenter: UploadImagePresenter

    @InjectPresenter
    private lateinit var mOrderDetailPresenter: OrderDetailPresenter

    @InjectPresenter
    private lateinit var mSubmitOrderExtraPresenter: SubmitOrderExtraPresenter

    @InjectPresenter
    private lateinit var mTakeOrderPresenter: TakeOrderPresenter

    @InjectPresenter
    private lateinit var mOrderArrivedPresenter: OrderArrivedPresenter

    @InjectPresenter
    private lateinit var mOrderFinishPresenter: OrderFinishPresenter

    // Visit time in seconds, written only by the picker in chooseVisitTime and 0 until then;
    // takeOrder sends it but checks the label text instead of this value.
    private var mVisitTime = 0L
    private val RETREAT_ORDER_REQUEST_CODE = 100
    // Same value as RETREAT_ORDER_REQUEST_CODE, so onActivityResult handles results from both
    // launches with the same check.
    private val HANG_UP_ORDER_REQUEST_CODE = 100

    // Uploaded handling-photo paths for group 6. The adapter reads this list directly, so every
    // change is followed by notifyDataSetChanged. finishOrder refuses to run while it is empty.
    private val handlerPaths = arrayListOf<String>()
    // Service-receipt path list, cleared before each FLAG_SERVER upload result is added;
    // finishOrder sends only its first entry.
    private val serverPaths = arrayListOf<String>()
    private val mFinishAddImageAdapter by lazy {
        AddImageAdapter(mContext, handlerPaths)
    }

    // Audit-failure entries from the detail, appended on each successful load and shown by one
    // adapter shared by two lists.
    private var mAuditFails: MutableList<OrderDetailBean.AuditFail> = arrayListOf()
    private val mAddInfoHistoryImgAdapter by lazy {
        AddInfoHistoryImgAdapter(mContext, mAuditFails)
    }
    private val FLAG_HANDLER = "flag_handler"
    private val FLAG_SERVER = "flag_server"
    // Set by openGallery(flag, count), sent with the upload and returned as flag in
    // uploadImgSucess. Stays empty until that overload runs; the one-argument overload and
    // fl_photo leave it unchanged.
    private var mSelectPiclFlag = ""


    // Empty until the detail arrives, and judgeType("") gives group 3, so uploads finishing before
    // then go to the extra-image list.
    private var mOrderStatus = ""

    override fun setContentViewResId(): Int = R.layout.activity_history_order

    // The adapters are attached before the request, so they already exist when the detail callback
    // fills their lists.
    override fun initContent() {

        initRecycleView()
        requestData()
        initAnimatorStatus()
    }

    // Every expandable body starts hidden; its header click toggles it through the matching
    // ExpandAnimator in onClick.
    private fun initAnimatorStatus() {
        ll_detail_expand.visibility = View.GONE
        ll_receipt_expand.visibility = View.GONE
        ll_extra_info_expand.visibility = View.GONE
        ll_show_extra_info_expand.visibility = View.GONE
    }

    private fun initRecycleView() {
        rv_extra_pic.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

        rv_extra_pic.adapter = mAddImageAdapter

        mAddImageAdapter.setOnItemClickListener(object : AddImageAdapter.OnItemClickListener {
            override fun delete(count: Int) {
                // The deletion count is shown as "(n/20)", while uploadImgSucess writes "n/20".
                tv_extra_img_count.text = "($count/20)"
            }

            override fun add() {
                // Passes the remaining room out of 20. For example, 20 images give 0, and
                // openGallery(count) then shows a toast instead of the dialog.
                openGallery(20 - extraImgPaths.size)
            }
        })

        rv_handler_pic.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        rv_handler_pic.adapter = mFinishAddImageAdapter
        mFinishAddImageAdapter.setOnItemClickListener(object : AddImageAdapter.OnItemClickListener {
            override fun delete(count: Int) {
                tv_img_count.text = "($count/20)"
            }

            override fun add() {
                // Records FLAG_HANDLER so the uploaded paths land in handlerPaths; this overload
                // does not check that count is at least 1.
                openGallery(FLAG_HANDLER, 20 - handlerPaths.size)
            }
        })

        rv_add_info_history_img.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rv_add_info_history_img.adapter = mAddInfoHistoryImgAdapter

        // Same adapter instance as rv_add_info_history_img, so both lists show the same
        // mAuditFails entries.
        rv_extra_info_history_img.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rv_extra_info_history_img.adapter = mAddInfoHistoryImgAdapter

    }

    // Stores the status for later upload routing, then sets the same group of views in every
    // branch. For example, "NO_PASS" maps to group 2, which shows the extra-info section and the
    // commit button.
    private fun initUI(orderStatus: String) {
        mOrderStatus = orderStatus

        when (judgeType(orderStatus)) {
            1 -> {
                ppv.visibility = View.GONE
                // The progress view is hidden in this group, but its state is still reset.
                ppv.state = ProgressPercentView.ProgressState.UNTAKE

                ll_finish.visibility = View.GONE
                ll_arrive_take_photo.visibility = View.GONE
                ll_base_info.visibility = View.VISIBLE
                rl_time.visibility = View.GONE
                ll_receipt.visibility = View.VISIBLE
                ll_extra_info.visibility = View.GONE
                ll_detail.visibility = View.VISIBLE
                ll_take_order.visibility = View.GONE

                tv_arrived.visibility = View.GONE
                tv_commit.visibility = View.GONE
                ll_finish_btn.visibility = View.GONE

                tv_retreat_cause.visibility = View.GONE
                tv_hang_up_cause.visibility = View.GONE
                tv_cancel_cause.visibility = View.GONE
                ll_detail_item_preview.visibility = View.GONE
            }

            2 -> {
                ppv.visibility = View.GONE
                ppv.state = ProgressPercentView.ProgressState.UNTAKE
                ll_finish.visibility = View.GONE
                ll_arrive_take_photo.visibility = View.GONE
                ll_base_info.visibility = View.VISIBLE
                rl_time.visibility = View.GONE
                ll_receipt.visibility = View.VISIBLE
                ll_extra_info.visibility = View.VISIBLE
                ll_detail.visibility = View.VISIBLE
                ll_take_order.visibility = View.GONE

                tv_arrived.visibility = View.GONE
                tv_commit.visibility = View.VISIBLE
                ll_finish_btn.visibility = View.GONE

                tv_retreat_cause.visibility = View.GONE
                tv_hang_up_cause.visibility = View.GONE
                tv_cancel_cause.visibility = View.GONE

                ll_detail_item_preview.visibility = View.VISIBLE
            }

            //退单、挂起、已取消
            3 -> {
                ppv.visibility = View.GONE
                ppv.state = ProgressPercentView.ProgressState.UNTAKE
                ll_finish.visibility = View.GONE
                ll_arrive_take_photo.visibility = View.GONE
                ll_base_info.visibility = View.VISIBLE
                rl_time.visibility = View.GONE
                ll_receipt.visibility = View.GONE
                ll_extra_info.visibility = View.GONE
                ll_detail.visibility = View.VISIBLE
                ll_take_order.visibility = View.GONE

                tv_arrived.visibility = View.GONE
                tv_commit.visibility = View.GONE
                ll_finish_btn.visibility = View.GONE

                // Only the reason matching the exact status is shown. For example, "HANG_UP" shows
                // tv_hang_up_cause and hides the other two.
                tv_retreat_cause.visibility = if (TextUtils.equals(orderStatus, "REFUSED")) View.VISIBLE else View.GONE
                tv_hang_up_cause.visibility = if (TextUtils.equals(orderStatus, "HANG_UP")) View.VISIBLE else View.GONE
                tv_cancel_cause.visibility = if (TextUtils.equals(orderStatus, "CANCELED")) View.VISIBLE else View.GONE
                ll_detail_item_preview.visibility = View.GONE
            }

            //待派单
            4 -> {
                ppv.visibility = View.VISIBLE
                ppv.state = ProgressPercentView.ProgressState.UNTAKE
                ll_finish.visibility = View.GONE
                ll_arrive_take_photo.visibility = View.GONE
                ll_base_info.visibility = View.VISIBLE
                // Group 4 is the only group that shows the visit-time row and the take-order
                // section used by chooseVisitTime and takeOrder.
                rl_time.visibility = View.VISIBLE
                ll_receipt.visibility = View.GONE
                ll_extra_info.visibility = View.GONE
                ll_detail.visibility = View.VISIBLE
                ll_take_order.visibility = View.VISIBLE

                tv_arrived.visibility = View.GONE
                tv_commit.visibility = View.GONE
                ll_finish_btn.visibility = View.GONE

                tv_retreat_cause.visibility = View.GONE
                tv_hang_up_cause.visibility = View.GONE
                tv_cancel_cause.visibility = View.GONE
                ll_detail_item_preview.visibility = View.VISIBLE
            }

            //待上门
            5 -> {
                ppv.visibility = View.VISIBLE
                ppv.state = ProgressPercentView.ProgressState.ARRIVED

                ll_finish.visibility = View.GONE
                // The arrival photo section is shown; its upload result goes to mResultPath, which
                // arrived() requires.
                ll_arrive_take_photo.visibility = View.VISIBLE
                ll_base_info.visibility = View.VISIBLE
                rl_time.visibility = View.GONE
                ll_receipt.visibility = View.GONE
                ll_extra_info.visibility = View.GONE
                ll_detail.visibility = View.VISIBLE
                ll_take_order.visibility = View.GONE

                tv_arrived.visibility = View.VISIBLE
                tv_commit.visibility = View.GONE
                ll_finish_btn.visibility = View.GONE

                tv_retreat_cause.visibility = View.GONE
                tv_hang_up_cause.visibility = View.GONE
                tv_cancel_cause.visibility = View.GONE
                ll_detail_item_preview.visibility = View.VISIBLE
                // Requests location permission each time the group-5 layout is applied, so the
                // coordinates are filled before arrived() sends them.
                toLocation()
            }

            //待处理
            6 -> {
                ppv.visibility = View.VISIBLE
                ppv.state = ProgressPercentView.ProgressState.FINISH
                // The finish form (et_cause, handling photos, service receipt) is visible only in
                // group 6, where finishOrder reads it.
                ll_finish.visibility = View.VISIBLE
                ll_arrive_take_photo.visibility = View.GONE
                ll_base_info.visibility = View.VISIBLE
                rl_time.visibility = View.GONE
                ll_receipt.visibility = View.GONE
                ll_extra_info.visibility = View.GONE
                ll_detail.visibility = View.VISIBLE
                ll_take_order.visibility = View.GONE

                tv_arrived.visibility = View.GONE
                tv_commit.visibility = View.GONE
                ll_finish_btn.visibility = View.VISIBLE

                tv_retreat_cause.visibility = View.GONE
                tv_hang_up_cause.visibility = View.GONE
                tv_cancel_cause.visibility = View.GONE
                ll_detail_item_preview.visibility = View.VISIBLE
            }

            else -> {
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun toLocation() {
        // When coarse location is granted, shows the last coordinates (longitude first) until
        // HistoryOrderLocationConsumer's location fix sets mLongitude, mLatitude and the address.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
            .subscribe { granted ->
                if (granted) {
                    tv_loc_address.text = "$mLongitude,$mLatitude"
                }
                HistoryOrderLocationConsumer(this).accept(granted)
            }
    }


    // The flag must be stored before the dialog opens, because takeSuccess reads mSelectPiclFlag
    // when the photos come back.
    private fun openGallery(flag: String, count: Int) {
        mSelectPiclFlag = flag
        val dialog = TakePhotoDialog.newInsatance()
        dialog.setTakePhoto(takePhoto, false, count)
        dialog.show(mContext)
    }

    // Rejects counts below 1 with a limit toast; otherwise opens the picker without touching
    // mSelectPiclFlag.
    private fun openGallery(count: Int) {
        if (count < 1) {
            toast(this@HistoryOrderActivity, "图片已经达到上限！")
            return
        } else {
            val dialog = TakePhotoDialog.newInsatance()
            dialog.setTakePhoto(takePhoto, false, count)
            dialog.show(mContext)
        }
    }


    // Collects each image's originalPath and uploads them as one batch tagged with the current
    // flag; the server paths come back in uploadImgSucess.
    override fun takeSuccess(result: TResult) {
        super.takeSuccess(result)
        val paths = arrayListOf<String>()
        for (image in result.images) {
            paths.add(image.originalPath)
        }
        mUploadImagePresenter.uploadImg(paths, mSelectPiclFlag)
    }

    // Extra-material image paths used by groups 1 to 3. commit() sends them and refuses to run
    // while the list is empty.
    private val extraImgPaths = arrayListOf<String>()

    private val mAddImageAdapter by lazy {
        AddImageAdapter(mContext, extraImgPaths)
    }

    // Routes results by the current status group, and uses flag only inside group 6. Group 4 has
    // no branch, so results arriving in that group are not stored.
    override fun uploadImgSucess(resultPath: List<String>, flag: String) {

        when (judgeType(mOrderStatus)) {

            1,
            2,
            3 -> {
                extraImgPaths.addAll(resultPath)
                mAddImageAdapter.notifyDataSetChanged()
                // The count label is refreshed from the list size, for example "3/20" after three
                // paths.
                tv_extra_img_count.text = "${extraImgPaths.size}/20"
            }

            //待上门
            5 -> {
                // Paths accumulate, but only the first is previewed here and sent by arrived().
                mResultPath.addAll(resultPath)
                if (!resultPath.isEmpty()) {
                    GlideUtil.load(mContext, resultPath[0], iv_img)
                    rl_show_img.visibility = View.VISIBLE
                }
            }

            //待处理
            6 -> {
                if (TextUtils.equals(FLAG_HANDLER, flag)) {
                    handlerPaths.addAll(resultPath)
                    mFinishAddImageAdapter.notifyDataSetChanged()
                    tv_img_count.text = "${handlerPaths.size}/20"
                } else if (TextUtils.equals(FLAG_SERVER, flag)) {
                    // Clearing first keeps only the latest service photo. Its delete listener is
                    // reattached on every upload; it empties the list and restores the add icon.
                    serverPaths.clear()
                    serverPaths.addAll(resultPath)
                    iv_server_del.visibility = View.VISIBLE
                    GlideUtil.load(mContext, serverPaths[0], iv_service_pic)
                    iv_server_del.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            serverPaths.clear()
                            iv_server_del.visibility = View.GONE
                            iv_service_pic.setImageResource(R.drawable.ic_add3)
                        }
                    })
                }
            }

        }
    }

    // Maps a status string to layout group 1 to 6. The default of 3 covers the explicit retreat,
    // hang-up and cancel statuses and any unknown or empty status. For example, "SERVING" gives 6
    // and "" gives 3.
    private fun judgeType(orderStatus: String): Int {
        var group = 3
        when (orderStatus) {
            "WAIT_CONFIRM",
            "WAIT_SHUTDOWN",
            "SHUTDOWN" -> {
                group = 1
            }

            "NO_PASS" -> {
                group = 2
            }

            "REFUSED",
            "HANG_UP",
            "CANCELED" -> {
                group = 3
            }

            //待派单
            "WAIT_DISPATCH",
            "WAIT_OCCUPY",
            "WAIT_TAKE" -> {
                group = 4
            }

            //待上门
            "WAIT_ARRIVE",
            "PREPARING" -> {
                group = 5
            }

            //待处理
            "WAIT_SERVICE",
            "SERVING" -> {
                group = 6
            }

            else -> {
            }
        }
        return group
    }

    // All clickable views share onClick. The two text streams keep the "n/200" counters in step
    // with et_extra_info and et_cause.
    override fun initListener() {

        rl_receipt.setOnClickListener(this)
        tv_commit.setOnClickListener(this)
        rl_extra_info.setOnClickListener(this)
        rl_show_extra_info.setOnClickListener(this)
        rl_detail.setOnClickListener(this)
        tv_copy.setOnClickListener(this)
        iv_location.setOnClickListener(this)
        tv_phone.setOnClickListener(this)
        iv_show_server_pic.setOnClickListener(this)
        RxTextView.textChanges(et_extra_info).subscribe(object : Consumer<CharSequence> {
            override fun accept(t: CharSequence) {
                tv_extra_info_number.text = "${t.length}/200"
            }
        })

        rl_time.setOnClickListener(this)
        tv_charge_back.setOnClickListener(this)
        tv_take_order.setOnClickListener(this)

        tv_preview_sop.setOnClickListener(this)
        tv_preview_order.setOnClickListener(this)

        fl_photo.setOnClickListener(this)
        tv_apply_hang_up.setOnClickListener(this)
        tv_loc_address.setOnClickListener(this)

        tv_arrived.setOnClickListener(this)
        iv_img.setOnClickListener(this)
        iv_img_del.setOnClickListener(this)
        RxTextView.textChanges(et_cause).subscribe(object : Consumer<CharSequence> {
            override fun accept(t: CharSequence) {
                tv_current_number.text = "${t.length}/200"
            }
        })

        tv_finish_request.setOnClickListener(this)
        iv_service_pic.setOnClickListener(this)

        tv_apply_hang_up2.setOnClickListener(this)
        tv_finish.setOnClickListener(this)
        tv_arrive_retreat.setOnClickListener(this)
        tv_finish_retreat.setOnClickListener(this)

    }

    // Compares the clicked view against each widget in turn and runs the first matching branch.
    override fun onClick(v: View?) {

        if (v == rl_receipt) {
            receiptItemAnimator.telescopicLayout()
        } else if (v == rl_extra_info) {
            extraInfoItemAnimator.telescopicLayout()
        } else if (v == rl_show_extra_info) {
            extraShowInfoItemAnimator.telescopicLayout()
        } else if (v == rl_detail) {
            detailItemAnimator.telescopicLayout()
        } else if (v == tv_commit) {
            commit()

        } else if (v == tv_copy) {
            // mTicketNo is non-null asserted, so a null ticketNo from the detail would throw here.
            ClipboardUtil.copyToClipboard(mContext, mTicketNo!!)

        } else if (v == iv_location) {
            // Shows a toast when no map app is installed; otherwise opens MapDialog with the
            // detail address.
            if (MapUtil.getAvailableMapPackge(mContext).isEmpty()) {
                toast(this@HistoryOrderActivity, "您还没有安装任何地图应用！")
            } else {
                MapDialog.newInsatance(mDetailAddress!!).show(mContext)
            }

        } else if (v == tv_phone) {
            PhoneUtil.call(mContext, mContactPhone)

        } else if (v == iv_show_server_pic) {
            // Does nothing when there is no customer-sign image; otherwise previews the list from
            // its first image.
            if ((mFeedbackImg == null) || (mFeedbackImg!!.isEmpty())) return
            PreviewDialogFragment.newInstance(0, mFeedbackImg as ArrayList<String>).show(mContext)
        } else if (v == rl_time) {
            chooseVisitTime()
        } else if ((v == tv_charge_back) || (v == tv_arrive_retreat) || (v == tv_finish_retreat)) {
            // The three retreat buttons open RetreatOrderActivity with EXTRA_TYPE 1; the hang-up
            // buttons below use 2. An OK result makes onActivityResult close this screen.
            val intent = Intent(mContext, RetreatOrderActivity::class.java)
            intent.putExtra(RetreatOrderActivity.EXTRA_ORDER_ID, mOrderId)
            intent.putExtra(RetreatOrderActivity.EXTRA_TYPE, 1)
            startActivityForResult(intent, RETREAT_ORDER_REQUEST_CODE)
        } else if (v == tv_take_order) {
            takeOrder()
        } else if (v == tv_preview_sop) {
            if (!TextUtils.isEmpty(mTicketSop)) {
                sopPreview("SOP详情")
            } else {
                toast(this@HistoryOrderActivity, "无工单sop")
            }
        } else if (v == tv_preview_order) {
            if (!TextUtils.isEmpty(mServerTicket)) {
                val pdfDialog = PrePdfDialog()
                if (TextUtils.isEmpty(mTicketTypeName)) {
                    mTicketTypeName = SystemClock.currentThreadTimeMillis().toString()
                }
                // Opens the service-ticket PDF preview only when the detail supplied a ticket;
                // otherwise a toast is shown.
                pdfDialog.createDialog(mContext, mServerTicket!!, "服务单预览", "").show()
            } else {
                toast(this@HistoryOrderActivity, "无服务单")
            }
        } else if (v == fl_photo) {
            // Picks one photo without setting a flag; the result is routed by the status group, so
            // in group 5 it becomes the arrival photo.
            val dialog = TakePhotoDialog.newInsatance()
            dialog.setTakePhoto(takePhoto, false, 1)
            dialog.show(mContext)
        } else if (v == tv_apply_hang_up) {
            val intent = Intent(mContext, RetreatOrderActivity::class.java)
            intent.putExtra(RetreatOrderActivity.EXTRA_ORDER_ID, mOrderId)
            intent.putExtra(RetreatOrderActivity.EXTRA_TYPE, 2)
            startActivityForResult(intent, HANG_UP_ORDER_REQUEST_CODE)
        } else if (v == tv_loc_address) {
            toLocation()
        } else if (v == tv_arrived) {
            arrived()
        } else if (v == iv_img) {
            PreviewDialogFragment.newInstance(0, mResultPath as ArrayList<String>).show(mContext)
        } else if (v == iv_img_del) {
            // Clears every arrival photo and hides the preview, so arrived() will ask for a new
            // one.
            mResultPath.clear()
            rl_show_img.visibility = View.GONE
        } else if (v == tv_copy) {
            ClipboardUtil.copyToClipboard(mContext, mTicketNo!!)

        } else if (v == tv_finish_request) {
            // Uses the same ticketSop text as tv_preview_sop, under a different dialog title.
            if (!TextUtils.isEmpty(mTicketSop)) {
                sopPreview("交付要求")
            } else {
                toast(this@HistoryOrderActivity, "无交付要求")
            }
        } else if (v == iv_service_pic) {
            serverPic()
        } else if (v == tv_apply_hang_up2
        ) {
            val intent = Intent(mContext, RetreatOrderActivity::class.java)
            intent.putExtra(RetreatOrderActivity.EXTRA_ORDER_ID, mOrderId)
            intent.putExtra(RetreatOrderActivity.EXTRA_TYPE, 2)
            startActivityForResult(intent, HANG_UP_ORDER_REQUEST_CODE)
        } else if (v == tv_finish) {
            finishOrder()
        } else if (v == tv_copy) {
            ClipboardUtil.copyToClipboard(mContext, mTicketNo!!)
        }
    }

    // mTicketSop is non-null asserted; both callers first check that it is not empty.
    private fun sopPreview(title: String) {
        SimpleDialogUtil.sop(mContext, title, mTicketSop!!)
    }

    // With no service photo yet, opens a one-image picker tagged FLAG_SERVER; otherwise previews
    // the existing photo.
    private fun serverPic() {
        if (serverPaths.isEmpty()) {
            openGallery(FLAG_SERVER, 1)
        } else {
            PreviewDialogFragment.newInstance(0, serverPaths).show(mContext)
        }
    }

    // Checks run in order and the first failure shows a toast. The text needs at least 6
    // characters, so 5 are rejected. At least one handling photo is needed. A service receipt is
    // needed only when the detail had a server ticket; without one, an empty path is sent.
    private fun finishOrder() {
        val finishContent = et_cause.text.toString()
        if (TextUtils.isEmpty(finishContent) || finishContent.length < 6) {
            toast(this@HistoryOrderActivity, "请输入5字以上的处理信息")
            return
        } else if (handlerPaths.isEmpty()) {
            toast(this@HistoryOrderActivity, "请上传处理图片")
            return
        } else if (!TextUtils.isEmpty(mServerTicket) && serverPaths.isEmpty()) {
            toast(this@HistoryOrderActivity, "请上传服务单回执")
            return
        } else {
            var serverPath = ""
            if (!serverPaths.isEmpty()) {
                serverPath = serverPaths[0]
            }
            mOrderFinishPresenter.orderFinish(mOrderId, finishContent, handlerPaths, serverPath)
        }
    }

    private var mResultPath: MutableList<String> = ArrayList()


    // Requires an arrival photo, then sends its first path and the coordinates as strings. The
    // coordinates read "0.0" if no location fix has been written.
    private fun arrived() {
        if (mResultPath.isEmpty()) {
            toast(this, "请选择图片")
            return
        } else {
            mOrderArrivedPresenter.orderArrived(
                mOrderId, mResultPath[0],
                mLongitude.toString(), mLatitude.toString()
            )
        }
    }

    // Public fields that start at 0.0. toLocation shows them, and arrived() sends them.
    var mLatitude = 0.0
    var mLongitude = 0.0

    // Limits the choice to the next 365 days, which is 1000*60*60*24*365 = 31,536,000,000 ms past
    // now. The arrow turns clockwise on open and back on dismiss.
    private fun chooseVisitTime() {
        ViewAnimatorHelper.rotateClockWise(iv_time_arrow)
        TimePickerUtil.show2(mContext,
            supportFragmentManager, Type.MONTH_DAY_HOUR_MIN,
            System.currentTimeMillis(), System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 365,
            object : OnDateSetListener {
                override fun onDateSet(timePickerView: TimePickerDialog, millseconds: Long) {
                    // Converts milliseconds to whole seconds by integer division; for example,
                    // 1,700,000,000,123 ms gives 1,700,000,000.
                    mVisitTime = millseconds / 1000

                    logee(
                        this@HistoryOrderActivity,
                        "millseconds：" + millseconds + "   secondTime:" + mVisitTime
                    )
                    tv_select_visit_time.text = TimeUtil.parseTimeStr(millseconds, "yyyy-MM-dd HH:mm")

                }

            },
            object : CustomerTimePiclerDialog.OnDismissListener {
                override fun onDismiss() {
                    ViewAnimatorHelper.rotateAnitiClockWise(iv_time_arrow)
                }

            })
    }

    // The label text is the only check, so the order is taken only after the picker has filled
    // tv_select_visit_time.
    private fun takeOrder() {
        val visitTime = tv_select_visit_time.text.toString()
        if (TextUtils.isEmpty(visitTime)) {
            toast(this@HistoryOrderActivity, "请预约您要上门的时间")
        } else {
            mTakeOrderPresenter.takeOrder(mOrderId, mVisitTime)
        }
    }

    // Requires both the extra text and at least one uploaded image before submitting the paths and
    // text together.
    private fun commit() {
        val changedPartInfo = et_extra_info.text.toString()
        if (TextUtils.isEmpty(changedPartInfo)) {
            toast(this@HistoryOrderActivity, "请填写附加信息！")
        } else if (extraImgPaths.isEmpty()) {
            toast(this@HistoryOrderActivity, "请上传附加图片！")
        } else {
            mSubmitOrderExtraPresenter.submitOrderExtra(mOrderId, extraImgPaths, changedPartInfo)
        }

    }

    override fun requestData() {
        mOrderDetailPresenter.getOrderDetail(mOrderId)
    }

    // Null data is ignored. initUI runs first, so ll_extra_info already has its final visibility
    // when the attached-info check at the end reads it. Fields read with !! throw if the detail
    // leaves them null.
    override fun getOrderDetailSucess(data: OrderDetailBean?) {
        data ?: return
        initUI(data.orderStatus!!)

        val auditFails = data.auditFail
        // Entries are appended to the list both history adapters hold; this call does not refresh
        // those adapters.
        if (!auditFails.isNullOrEmpty()) {
            mAuditFails.addAll(auditFails!!)
        }


        mTicketSop = data.ticketSop
        mServerTicket = data.serverTicket
        mTicketTypeName = data.ticketTypeName
        mContactPhone = data.contactPhone
        mDetailAddress = data.detailAddress
        mTicketNo = data.ticketNo
        tv_company.text = data.company
        tv_username.text = data.contactName
        tv_phone.text = data.contactPhone
        tv_address.text = data.detailAddress

        tv_visit_time.text = StringBuilder("要求上门时间：")
            .append(TimeUtil.parseTimeStr(data.visitTime!!, "yyyy-MM-dd HH:mm")).toString()
        tv_receipt.text = data.repairText
        val receiptImg = DataParseUtil.parseImg(data.repairImg!!)
        img_receipt_show.setData(receiptImg)

        // Kept for the iv_show_server_pic click, which previews it; only the first image is loaded
        // as the thumbnail.
        mFeedbackImg = DataParseUtil.parseImg(data.consumerSignFileId!!)
        if (mFeedbackImg!!.isNotEmpty()) {
            GlideUtil.load(mContext, mFeedbackImg!![0], iv_show_server_pic)
        }

        tv_fail_cause.text = "审核未通过的原因：" + data.auditFailCause
        tv_order_number.text = "工单编号：" + data.ticketNo
        tv_order_state.text =
                Html.fromHtml("工单状态：<font color='#0A92FF'>${OrderUtil.getTrueName(data.orderStatus!!)}</font>")
        tv_retreat_cause.text = "退单理由：" + data.refuseCause
        tv_hang_up_cause.text = "挂起理由：" + data.exceptionMemo
        tv_project_type.text = "项目类型：" + data.projectName
        tv_order_type.text = "工单类型：" + data.ticketTypeName
        tv_cancel_cause.text = "取消理由：" + data.cancelCause

        tv_order_priority.text = "优先级：" + judgePriorty(data.priorty)
        tv_create_time.text = StringBuilder("创建工单时间：")
            .append(TimeUtil.parseTimeStr(data.createTime!!, "yyyy-MM-dd")).toString()

        tv_request_time.text = StringBuilder("预约上门时间：")
            .append(TimeUtil.parseTimeStr(data.bespeakTime!!, "yyyy-MM-dd HH:mm:ss")).toString()

        tv_error_desc.text = "故障描述：" + data.problemText

        val errorImg = DataParseUtil.parseImg(data.problemImg!!)
        tv_error_img.text = if (errorImg.isNotEmpty()) "故障图片：" else "故障图片：无"
        img_show.setData(errorImg)

        // The read-only extra-info section appears only when there is an attached image or remark,
        // and stays hidden while the editable extra-info section (group 2) is visible.
        if (TextUtils.isEmpty(data.attachedImg) && TextUtils.isEmpty(data.attachedRemark)) {
            ll_show_extra_info.visibility = View.GONE
        } else {
            ll_show_extra_info.visibility = View.VISIBLE
            if (ll_extra_info.visibility == View.VISIBLE) {
                ll_show_extra_info.visibility = View.GONE
            }
        }

    }

    // Empty or "1" gives the normal label, "2" urgent and "3" very urgent; any other value is
    // shown unchanged.
    fun judgePriorty(priorty: String?): String {
        if (TextUtils.isEmpty(priorty)) {
            return "一般"
        } else if (TextUtils.equals("1", priorty)) {
            return "一般"
        } else if (TextUtils.equals("2", priorty)) {
            return "紧急"
        } else if (TextUtils.equals("3", priorty)) {
            return "非常紧急"
        } else {
            return priorty!!
        }
    }

    override fun submitOrderExtraSuc() {
        toast(this@HistoryOrderActivity, "材料提交成功！")
        back()
    }

    // Opens a new instance for the same order, then closes this one, so the new screen loads the
    // order's changed status.
    override fun takeOrderSucess() {
        start(mContext, mOrderId)
        back()
    }

    // Closes this screen only when result data is present and the result is RESULT_OK for either
    // request code.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        if (resultCode == Activity.RESULT_OK) {
            if ((requestCode == RETREAT_ORDER_REQUEST_CODE) || (requestCode == HANG_UP_ORDER_REQUEST_CODE)) {
                back()
            }
        }
    }

    override fun orderArrivedSucess() {
        start(mContext, mOrderId)
        back()
    }

    override fun orderFinishSucess() {
        back()
    }

    // Created lazily on first click; each animator pairs a header arrow with the body that
    // initAnimatorStatus hid.
    private val detailItemAnimator by lazy {
        ExpandAnimator(iv_detail_arrow, ll_detail_expand)
    }

    private val receiptItemAnimator by lazy {
        ExpandAnimator(iv_receipt_arrow, ll_receipt_expand)
    }
    private val extraInfoItemAnimator by lazy {
        ExpandAnimator(iv_extra_arrow, ll_extra_info_expand)
    }

    private val extraShowInfoItemAnimator by lazy {
        ExpandAnimator(iv_show_extra_arrow, ll_show_extra_info_expand)
    }

    private var mFeedbackImg: List<String>? = null

    // These start as empty strings and are replaced by detail values that may be null; the click
    // handlers test them before use or assert them with !!.
    private var mTicketSop: String? = ""
    private var mServerTicket: String? = ""
    private var mTicketTypeName: String? = ""
    private var mContactPhone: String? = ""
    private var mDetailAddress: String? = ""
    private var mTicketNo: String? = ""
    private val rxPermissions: RxPermissions by lazy {
        RxPermissions(this)
    }

    companion object {
        fun start(context: Context, orderId: Int) {
            val intent = Intent(context, HistoryOrderActivity::class.java)
            intent.putExtra(BaseOrderDetailPhotoActivity.EXTRA_ORDER_ID, orderId)
            context.startActivity(intent)
        }

        /**
         * Same as start, but adds FLAG_ACTIVITY_NEW_TASK so the activity can be launched from a
         * context that is not an Activity.
         */
        fun start2(context: Context, orderId: Int) {
            val intent = Intent(context, HistoryOrderActivity::class.java)
            intent.putExtra(BaseOrderDetailPhotoActivity.EXTRA_ORDER_ID, orderId)
            intent.flags =Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
