/*
 * Shows a bottom-anchored dialog for picking a withdrawal method and, on confirm, opens
 * WithdrawActivity when the chosen method and account allow it. createDialog must run before show
 * because it sets the lateinit context and dialog and wires the views. The lazy adapter reads
 * mContext, so it is first built inside initView, after the context is set. The chosen position
 * lives in mCurrentPosition and is mirrored in the isSelect flags of payNames.
 */
package com.telvovan.my.dialog

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.TextView

import cn.obsarix.common_config.util.toast
import cn.obsarix.common_ui.adapter.OnItemClickListener
import cn.obsarix.common_ui.dialog.AlertDialog

import com.telvovan.R
import com.telvovan.my.activity.WithdrawActivity
import com.telvovan.my.adapter.PaySelectAdapter
import com.telvovan.my.bean.PaySelectBean

class PayDialog {

    private lateinit var mContext: Context
    private lateinit var dialog: AlertDialog
    private var mWxAccount = ""

    /**
     * Holds a single entry that is created already selected, so the default position 0 and the
     * list agree before any click.
     */
    private val payNames = mutableListOf(PaySelectBean("提现到微信钱包", R.drawable.ic_wx_icon, true))

    private val mPaySelectAdapter: PaySelectAdapter by lazy {
        PaySelectAdapter(mContext, payNames)
    }

    private var mCurrentPosition = 0

    fun createDialog(context: Context, wxAccount: String): PayDialog {
        mWxAccount = wxAccount
        this.mContext = context
        dialog = AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_pay_select)
                .fromBottom(true)
                .create()
        initView()
        return this
    }

    /**
     * Only position 0 can proceed, and only with a non-empty account from createDialog. Otherwise
     * a toast explains why; for example, an empty wxAccount at position 0 shows the bind-account
     * message.
     */
    private fun toWithdraw() {
        if (mCurrentPosition != 0) {
            toast("暂不支持，请选择其他提现方式！")
        } else if (TextUtils.isEmpty(mWxAccount)) {
            toast("请先绑定微信账号！")
        } else {
            WithdrawActivity.start(mContext)
        }

    }


    private fun initView() {

        val tv_cancel = dialog.getView(R.id.tv_cancel) as TextView?
        val tv_confirm = dialog.getView(R.id.tv_confirm) as TextView?

        val rv_map = dialog.getView(R.id.rv_map) as RecyclerView?
        rv_map?.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        rv_map?.adapter = mPaySelectAdapter

        // Clears every flag before setting the clicked one, so exactly one entry is marked, then
        // redraws the whole list.
        mPaySelectAdapter.mItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                mCurrentPosition = position
                payNames.forEach { it.isSelect = false }
                payNames[position].isSelect = true
                mPaySelectAdapter.notifyDataSetChanged()
            }
        }

        tv_cancel?.setOnClickListener {
            dialog.dismiss()
        }

        // Dismisses the dialog after toWithdraw whatever it decided, including when it only showed
        // a toast.
        tv_confirm?.setOnClickListener {
            toWithdraw()
            dialog.dismiss()
        }

    }

    fun show() {
        dialog.show()
    }


}
