/*
 * Shows a bottom-anchored dialog holding a six-column grid of question indexes taken from
 * QuestionCardCacheManager, plus a timer view seeded with a total time. createDialog must run
 * before show, since it stores the time, builds the dialog and then wires the views.
 * onItemClickEvent receives the tapped position, and either the close icon or a forwarded tap
 * dismisses the dialog.
 */
package com.telvovan.tool.dialog

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import cn.obsarix.common_ui.adapter.OnItemClickListener
import cn.obsarix.common_ui.dialog.AlertDialog

import com.telvovan.R
import com.telvovan.common.widget.CountTimeTextView
import com.telvovan.tool.adapter.IndexListAdapter
import com.telvovan.tool.helper.QuestionCardCacheManager

class QuestionCardDialog : View.OnClickListener{
    private lateinit var dialog:AlertDialog
    private var mTotalTime:Long=0

    interface OnItemClickEvent {
        fun onClick(position: Int)
    }

    var onItemClickEvent: OnItemClickEvent? = null


    fun createDialog(context: Context,totalTime:Long):QuestionCardDialog{
        // Stored before initView so that initTime reads this value rather than the default 0.
        mTotalTime=totalTime
        dialog = AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_question_card)
                .fromBottom(true)
                .create()
        initView()
        return this
    }

    private fun initView() {
        val iv_close = dialog.getView(R.id.iv_close) as ImageView?
        initTime()
        initRecycleView()
        iv_close?.setOnClickListener(this)
    }

    fun show(){
        dialog.show()
    }

    private fun initRecycleView() {
        val dataList = QuestionCardCacheManager.questionIndex
        val rv_index_list=dialog.getView(R.id.rv_index_list) as RecyclerView?
        rv_index_list?.layoutManager= GridLayoutManager(rv_index_list?.context,6)
        // The layout must contain rv_index_list; if getView returns null, the !! here throws.
        val adapter= IndexListAdapter(rv_index_list?.context!!,dataList,0)
        rv_index_list!!.adapter=adapter
        adapter.setMItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // With no listener set, a tap does nothing at all, not even dismissing the dialog.
                if (onItemClickEvent != null) {
                    onItemClickEvent?.onClick(position)
                    dialog.dismiss()
                }
            }
        })
    }


    private fun initTime(){
        val tv_time=dialog.getView(R.id.tv_time) as CountTimeTextView?
        tv_time?.setTotalSec(mTotalTime)?.start()
    }

    /**
     * This listener is registered only on iv_close, so the id check passes only for that icon.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.iv_close){
            dialog.dismiss()
        }

    }
}
