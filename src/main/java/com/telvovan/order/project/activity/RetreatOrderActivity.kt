/*
 * Shows a screen where the user picks one preset reason or types their own, to either withdraw an
 * order (type 1) or apply to hang it up (type 2). The order id and type come from the launching
 * intent, set by start. Tapping a row and focusing the text field each clear the other choice, and
 * mCurrentPosition records which preset is chosen. On commit, the chosen code and text go to the
 * presenter for the current type, whose success callback sets RESULT_OK and leaves the screen.
 */
package com.telvovan.order.project.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.toast
import cn.obsarix.common_ui.adapter.OnItemClickListener
import com.jakewharton.rxbinding2.widget.RxTextView
import com.telvovan.R
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.order.project.adapter.RetreatOrderAdapter
import com.telvovan.order.project.bean.RetreatOrderBean
import com.telvovan.order.project.mvp.contract.HangUpOrderContract
import com.telvovan.order.project.mvp.contract.RetreatOrderContract
import com.telvovan.order.project.mvp.presenter.HangUpOrderPresenter
import com.telvovan.order.project.mvp.presenter.RetreatOrderPresenter
import kotlinx.android.synthetic.main.activity_retreat_order.*

class RetreatOrderActivity : BaseMvpTitleActivity(), RetreatOrderContract.IRetreatOrderView, View.OnClickListener, HangUpOrderContract.IHangUpOrderView {

    // The adapter is built on this same list, so changing isSelect in place shows up after
    // notifyDataSetChanged.
    private val retreatCauses = ArrayList<RetreatOrderBean>()
    private val mRetreatOrderAdapter: RetreatOrderAdapter by lazy {
        RetreatOrderAdapter(mContext, retreatCauses)
    }
    // 0 means no preset is chosen; otherwise it is the tapped row index plus one. For example,
    // tapping the third row (position 2) stores 3, which commit sends as the reason code.
    private var mCurrentPosition = 0

    // Read once on first use; 0 when the extra is absent.
    private val mOrderId: Int by lazy {
        intent.getIntExtra(EXTRA_ORDER_ID, 0)
    }
    // Only 1 and 2 fill the list and reach a presenter; any other value leaves the list empty and
    // commit sends nothing.
    private val mType: Int by lazy {
        intent.getIntExtra(EXTRA_TYPE, 0)
    }

    @InjectPresenter
    private lateinit var mRetreatOrderPresenter: RetreatOrderPresenter
    @InjectPresenter
    private lateinit var mHangUpOrderPresenter: HangUpOrderPresenter

    override fun setTitleResId(): Int {
        return R.string.retreat_cause
    }

    override fun setContentViewResId(): Int {
        return R.layout.activity_retreat_order
    }

    // The list is filled before initRecycleView binds the adapter, so the first layout shows every
    // row.
    override fun initContent() {
        if (mType == 1) {
            setMainTitle("退单理由")
            tv_desc.text = "请说明您要退单的理由"
            retreatCauses.add(RetreatOrderBean("单量太大，无时间接单", false))
            retreatCauses.add(RetreatOrderBean("不在服务区域内，无法接单", false))
            retreatCauses.add(RetreatOrderBean("个人原因无法接单", false))
            retreatCauses.add(RetreatOrderBean("已联系客户，无法预约", false))
        } else if (mType == 2) {
            setMainTitle("申请挂起")
            tv_desc.text = "请说明您要申请的原因"
            retreatCauses.add(RetreatOrderBean("设备无法维修", false))
            retreatCauses.add(RetreatOrderBean("客户终止继续维修", false))
            retreatCauses.add(RetreatOrderBean("个人原因无法进行", false))
        }
        initRecycleView()
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun initListener() {
        tv_commit.setOnClickListener(this)

        // Gaining focus clears any preset choice, so typed text is not combined with a selected
        // row.
        et_cause.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    mCurrentPosition = 0
                    for (bean in retreatCauses) {
                        bean.isSelect = false
                    }
                    mRetreatOrderAdapter.notifyDataSetChanged()
                }
            }

        }

        // Updates the length counter on each edit, shown against a limit of 100.
        RxTextView.textChanges(et_cause).subscribe {
            tv_current_number.text = "${it.length}/100"
        }
    }

    private fun initRecycleView() {
        rv_cause.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rv_cause.adapter = mRetreatOrderAdapter
        mRetreatOrderAdapter.setMItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Stored offset by one so that 0 stays free to mean no selection.
                mCurrentPosition = position + 1
                for (bean in retreatCauses) {
                    bean.isSelect = false
                }
                // Moving focus away from the text field and clearing it leaves the tapped row as
                // the only reason.
                tv_desc.requestFocus()
                et_cause.setText("")
                retreatCauses.get(position).isSelect = true
                mRetreatOrderAdapter.notifyDataSetChanged()
            }

        })
    }

    override fun onClick(v: View?) {
        when (v) {
            tv_commit -> {
                commit()
            }
        }
    }

    private fun commit() {
        val text = et_cause?.text.toString()
        // A submission needs either a selected row or non-empty typed text. With a row selected,
        // the text is normally empty, because tapping a row clears it.
        if (mCurrentPosition == 0 && TextUtils.isEmpty(text)) {
            toast(this, "请选择原因")
            return
        }

        if (mType == 1) {
            mRetreatOrderPresenter.retreatOrder(mOrderId, mCurrentPosition, text)
        } else if (mType == 2) {
            mHangUpOrderPresenter.hangUpOrder(mOrderId, mCurrentPosition, text)
        }
    }

    override fun retreatOrderSucess() {
        toast(this, "退单成功！")
        // The result is set before back() so the caller sees RESULT_OK when this screen closes.
        setResult(Activity.RESULT_OK, Intent())
        back()
    }

    override fun hangUpOrderSucess() {
        toast(this, "挂起申请成功！")
        setResult(Activity.RESULT_OK, Intent())
        back()
    }

    companion object {
        val EXTRA_ORDER_ID = "extra_order_id"
        val EXTRA_TYPE = "extra_type"

        /**
         * Passes the order id and type as extras; these are the values mOrderId and mType read
         * later.
         */
        fun start(context: Context, orderId: Int, type: Int) {
            val intent = Intent(context, RetreatOrderActivity::class.java)
            intent.putExtra(EXTRA_ORDER_ID, orderId)
            intent.putExtra(EXTRA_TYPE, type)
            context.startActivity(intent)
        }
    }
}
