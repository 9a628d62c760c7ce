/*
 * Shows an order hall tab. Each onStart asks the presenter for a summary, and orderHallSuc fills
 * the pending order card, the counts and the inspection task card from it. The ticket id and kind
 * of the shown pending order are kept in fields, so clicks on the order card or the take-order
 * button open the detail page for that ticket. Other clicks go to Weex list pages with a preset
 * tab index, an H5 list with the stored token, or the inspection activity. A countdown on the
 * order card reloads the summary through refreshData when it finishes.
 */
package com.telvovan.order

import android.annotation.SuppressLint
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.UserPref

import com.telvovan.R
import com.telvovan.common.activity.web.SecurityH5Activity
import com.telvovan.common.helper.LocationHelper
import com.telvovan.common.http.UrlConstainer
import com.telvovan.common.util.PhoneUtil
import com.telvovan.common.util.TimeUtil
import com.telvovan.common.weex.util.WeexUtil
import com.telvovan.common.widget.CountTimeTextView
import com.telvovan.common.widget.TitleView
import com.telvovan.config.BaseMvpNoTitleFragment
import com.telvovan.config.Constants
import com.telvovan.order.inspect.activity.InspectOrderActivity
import com.telvovan.order.project.bean.OrderHallBean
import com.telvovan.order.project.mvp.contract.OrderHallContract
import com.telvovan.order.project.mvp.presenter.OrderHallPresenter
import kotlinx.android.synthetic.main.fragment_tab_order.*

class TabOrderFragment : BaseMvpNoTitleFragment(), View.OnClickListener, OrderHallContract.IOrderHallView {
    override fun setContentView(): Int {
        return R.layout.fragment_tab_order
    }

    companion object {
        fun newInstance(): TabOrderFragment {
            return TabOrderFragment()
        }
    }

    // Read and written through UserPref, with an empty-string default; it is appended to the H5
    // list URL as the token query parameter.
    private var mToken: String by UserPref(Constants.PREF_OLD_TOKEN, "")
    @InjectPresenter
    private var mOrderHallPresenter: OrderHallPresenter? = null
    // Both ids start at 0 and are updated only when a pending order with a positive ticketId
    // arrives, so until then the detail page opens with ticketId 0.
    private var waitTicketId: Int? = 0
    private var ticketKind: Int? = 0
    private var mCusteomPhoneNum: String by UserPref(Constants.PREF_CUSTOM_PHONE_NUM, "")

    override fun onStart() {
        super.onStart()
        // The summary is reloaded on every onStart, so returning from a list or detail page
        // refreshes the counts and cards.
        requestData()
    }

    override fun requestData() {
        //presenter请求数据
        mOrderHallPresenter?.orderHall()
    }

    override fun initData() {
        initListener()
    }

    private fun initListener(){
        tv_title.setTitleListner(object : TitleView.OnTitleClickListener{
            override fun rightClick() {
                PhoneUtil.call(mContext, mCusteomPhoneNum)
            }

            override fun leftClick() {

            }

        })
        tv_all_project.setOnClickListener(this)
        tv_all_tasks.setOnClickListener(this)
        rl_hang_up_list.setOnClickListener(this)
        rl_reminder_list.setOnClickListener(this)
        ll_order_detail.setOnClickListener(this)
        tv_take_order.setOnClickListener(this)
        ll_task.setOnClickListener(this)
        rl_recruit_list.setOnClickListener(this)
        rl_inspect_list.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v){
            tv_all_project -> {
                WeexUtil.startWeexPage(mContext, WeexUtil.orderList)
            }
            rl_hang_up_list -> {
                // Opens the same list page as tv_all_project, with a JSON argument that sets
                // selectedIndex to 3; the reminder row below passes 2.
                WeexUtil.startWeexPage(mContext, WeexUtil.orderList, "{\"selectedIndex\":3}")
            }
            rl_reminder_list -> {
                WeexUtil.startWeexPage(mContext, WeexUtil.orderList, "{\"selectedIndex\":2}")
            }
            tv_take_order,ll_order_detail -> {
                // Uses the ids saved by the last orderHallSuc; for example, ticketId 15 and
                // ticketKind 2 give {"ticketId":15,"ticketKind":2}.
                WeexUtil.startWeexPage(mContext, WeexUtil.orderDetail, "{\"ticketId\":$waitTicketId,\"ticketKind\":$ticketKind}")
            }
            rl_recruit_list -> {
                SecurityH5Activity.start(mContext, UrlConstainer.h5AppUrl + "#/securityList"
                        +"?token=" + mToken)
            }
            tv_all_tasks, ll_task, rl_inspect_list -> {
                startActivity(InspectOrderActivity::class.java)
            }
        }
    }

    private fun initCountDown(totalSec: Long){
        tv_count_down.setKindFormat(1)
        tv_count_down.setTotalSec(totalSec)
        // When the countdown reports its result, the whole summary is requested again, which can
        // call initCountDown again with a new total.
        tv_count_down.resultListener = object : CountTimeTextView.ResultListener{
            override fun handlerResult() {
                refreshData()
            }

        }
        tv_count_down.start()
    }

    @SuppressLint("SetTextI18n")
    override fun orderHallSuc(data: OrderHallBean?) {
        // A null result leaves every view as the previous response set it.
        if (data == null) return
        with(data){
            tv_my_order_count.visibility = if(waitTake!! > 0) View.VISIBLE else View.GONE
            tv_my_order_count.text = ("${waitTake}条待接")
            val wait = this.wait
            // A ticketId of 0 or less means there is no pending order: the card is hidden and the
            // empty placeholder shown, while waitTicketId and ticketKind keep their earlier
            // values.
            if (wait?.ticketId!! <= 0){
                rl_wait_order_detail.visibility = View.GONE
                fl_wait_order_empty.visibility = View.VISIBLE
            }else{
                waitTicketId = wait.ticketId
                ticketKind = wait.ticketKind
                rl_wait_order_detail.visibility = View.VISIBLE
                fl_wait_order_empty.visibility = View.GONE
                //计算距离
                val lat = wait.lat?.toDouble()!!
                val lng = wait.lng?.toDouble()!!
                // Distance is hidden only when both coordinates are 0 or less, so lat 0 with lng
                // 120 still shows it; the text is computed in either case.
                if (lat <= 0 && lng <= 0) tv_distance.visibility = View.GONE else tv_distance.visibility = View.VISIBLE
                val distance = LocationHelper.calculateLineDistance(lat, lng)
                tv_distance.text = distance
                tv_client_name.text = wait.corporation
                tv_addrss.text = "服务地址：${wait.detailAddress}"
                tv_price.text = wait.totalFee.toString()
                tv_content.text = "服务内容：${wait.serviceContent}"
                tv_visit_time.text = "要求上门时间：${TimeUtil.parseTimeStr(wait.visitTime!!, "yyyy-MM-dd HH:mm:ss")}"
                // Mode 0 hides the countdown with INVISIBLE, which keeps its space in the layout;
                // other modes show it only when countdown is positive and pass those seconds to
                // initCountDown.
                if (wait.dispathMode == 0){
                    ll_countdown_time.visibility = View.INVISIBLE
                }else{
                    if (wait.countdown!! > 0) {
                        ll_countdown_time.visibility = View.VISIBLE
                        initCountDown(wait.countdown!!)
                    } else ll_countdown_time.visibility = View.INVISIBLE
                }
            }
            tv_hang_up_count.text = hangup.toString()
            tv_remind_count.text = reminder.toString()
            tv_my_task_count.visibility = if(waitCheck!! > 0) View.VISIBLE else View.GONE
            tv_my_task_count.text = ("${waitCheck}条任务")
            val check = this.check
            // Follows the same rule as the order card: a checkId of 0 or less shows the empty task
            // placeholder instead of ll_task.
            if (check?.checkId!! <= 0){
                ll_task.visibility = View.GONE
                ll_task_empty.visibility = View.VISIBLE
            }else{
                ll_task.visibility = View.VISIBLE
                ll_task_empty.visibility = View.GONE
                tv_task_name.text = check.corporation.toString()
                // Begin and end are formatted as dates only and joined with a tilde.
                tv_task_visit_time.text = "要求上门时间：${TimeUtil.parseTimeStr(check.checkBegin!!, "yyyy-MM-dd")}~${TimeUtil.parseTimeStr(check.checkEnd!!, "yyyy-MM-dd")}"
            }
        }
    }

    fun refreshData(){
        requestData()
    }
}
