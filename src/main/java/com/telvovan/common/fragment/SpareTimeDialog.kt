/*
 * Shows a bottom-anchored dialog listing three fixed time options in a RecyclerView. Tapping a row
 * reports a 1-based position and the row's text to mItemOnclickListener, then dismisses the
 * dialog. show chooses a FragmentManager based on the type of the Context it is given.
 */
package com.telvovan.common.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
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

class SpareTimeDialog : DialogFragment() {
    interface ItemOnclickListener {
        fun onClick(position: Int, text: String)
    }

    companion object {
        fun newInsatance(): SpareTimeDialog {
            return SpareTimeDialog()
        }
    }

    var mItemOnclickListener: ItemOnclickListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.dialog_fragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.dialog_work_age, container, false)
        initView(root)
        return root
    }

    private fun initView(rootView: View) {
        // This relies on the dialog already existing when the fragment is shown as a dialog; its
        // window is then pinned to the bottom of the screen.
        val window = dialog.window!!
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp

        var rv: RecyclerView = rootView.findViewById(R.id.rv_work_age)
        rv.setLayoutManager(LinearLayoutManager(rootView.context, LinearLayoutManager.VERTICAL, false))
        val timeDatas = mutableListOf<String>("全部","工作日","双休日")

        val adapter = WorkAgeAdapter(rootView.context, timeDatas)
        rv.adapter = adapter
        adapter.setMItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The index is shifted by one; for example, tapping the second row (index 1)
                // reports 2 with that row's label. The dialog is dismissed even if no listener is
                // set.
                mItemOnclickListener?.onClick(position + 1, timeDatas[position])
                dismiss()
            }

        })


    }

    fun show(context: Context) {
        var fragmentManager: FragmentManager? = null;
        if (context is Fragment) {
            fragmentManager = context.fragmentManager
        }
        // The activity check comes second, so its support manager wins; if neither type matches,
        // null is passed to show.
        if (context is AppCompatActivity) {
            fragmentManager = context.supportFragmentManager
        }
        super.show(fragmentManager, "camera_dialog")
    }
}
