/*
 * Shows a bottom-anchored dialog that lists four fixed work-age ranges. When a row is tapped, it
 * hands that row's label to a caller-supplied listener and closes. A caller creates it with
 * newInsatance, sets mItemOnclickListener, then calls show. Row positions index straight into the
 * same label list that is given to WorkAgeAdapter.
 */
package com.telvovan.common.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.obsarix.common_ui.adapter.OnItemClickListener
import com.telvovan.R
import com.telvovan.tool.adapter.WorkAgeAdapter

/**
 * 工作年限选择弹窗
 */
class WorkAgeDialog : DialogFragment() {

    /**
     * Receives the chosen label. When left null, a tap only closes the dialog.
     */
    var mItemOnclickListener: ItemOnclickListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here, before the dialog is built, so that R.style.dialog_fragment
        // applies to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_work_age, container, false)
        initView(view)
        return view
    }

    private fun initView(rootView: View) {
        /**
         * 设置 Window位置
         */
        val window = dialog!!.window ?: throw NullPointerException()
        // The attributes object is edited and then assigned back to the window, so that the bottom
        // gravity takes effect.
        val attributes = window.attributes
        attributes.gravity = Gravity.BOTTOM
        window.attributes = attributes
        val ageDatas = mutableListOf("0~2年","2~5年","5~10年","10年以上")
        val recyclerView=rootView.findViewById<RecyclerView>(R.id.rv_work_age)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(rootView.context,LinearLayoutManager.VERTICAL,false)
            val workAgeAdapter = WorkAgeAdapter(rootView.context,ageDatas)
            adapter = workAgeAdapter
            workAgeAdapter.setMItemClickListener(object : OnItemClickListener{
                override fun onItemClick(position: Int) {
                    // Position maps one-to-one onto ageDatas, so tapping the third row (position
                    // 2) passes "5~10年". The dialog closes whether or not a listener is set.
                    mItemOnclickListener?.onClick(ageDatas[position])
                    dismiss()
                }

            })

        }
    }

    interface ItemOnclickListener{
        fun onClick(text:String)
    }

    /**
     * 显示弹窗
     */
    fun show(context: Context) {
        // A FragmentActivity's (so an AppCompatActivity's) support manager takes precedence over a Fragment's manager.
        var fm=if(context is Fragment) context.fragmentManager else null
        fm=if(context is FragmentActivity) context.supportFragmentManager else fm
        show(fm, "camera_dialog")
    }

    companion object {
        fun newInsatance():WorkAgeDialog {
            return WorkAgeDialog()
        }
    }

}
