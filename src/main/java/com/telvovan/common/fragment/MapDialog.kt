/*
 * Shows a dialog docked at the bottom of the screen that lists the navigation apps MapUtil reports
 * as available, and passes the stored keyword to MapUtil for the chosen entry. Callers build it
 * with newInsatance so the keyword travels in the arguments bundle, then call show. When the view
 * is created, initView fills mapNames, docks the window and wires up the list. A tap runs toMap
 * with the row position and then dismisses the dialog.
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
import cn.obsarix.common_config.util.toast
import cn.obsarix.common_ui.adapter.OnItemClickListener
import com.telvovan.R
import com.telvovan.common.adapter.MapSelectAdapter
import com.telvovan.common.util.MapUtil

class MapDialog : DialogFragment() {

    /**
     * The adapter is built from this list, and initData appends to it and then notifies the
     * adapter.
     */
    private val mapNames = mutableListOf<String>()

    private val mMapSelectAdapter: MapSelectAdapter by lazy {
        MapSelectAdapter(context!!, mapNames)
    }

    /**
     * Read lazily from the arguments bundle that newInsatance fills.
     */
    private val mKeyWord: String? by lazy {
        arguments?.getString(EXTRA_KEY_WORD)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL,R.style.dialog_fragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_map_select, container, false)
        initView(view)
        return view
    }

    private fun initView(rootView: View) {
        // Runs before the adapter is attached, so the list already holds the names when the
        // RecyclerView first binds.
        initData()
        val window = dialog.window!!
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        window.attributes = layoutParams
        val rv = rootView.findViewById<RecyclerView>(R.id.rv_map)
        rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rv.adapter = mMapSelectAdapter
        mMapSelectAdapter.setMItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                toMap(position)
                dismiss()
            }
        })
    }

    private fun toMap(position: Int) {
        // The position indexes the same list the adapter shows, so the tapped row's name picks the
        // branch. A name that matches no branch does nothing.
        val mapName = mapNames[position]
        when (mapName) {
            "百度地图" -> {
                MapUtil.toBaiduNavi(context!!, mKeyWord!!)
            }
            "高德地图" -> {
                MapUtil.toGaodeNavi(context!!, mKeyWord!!)
            }
            "腾讯地图" -> {//TODO 暂不知道如何处理
                toast("暂不支持该地图跳转！")
            }
            "谷歌地图" -> {//TODO 暂不知道如何处理
                toast("暂不支持该地图跳转！")
            }
        }
    }

    private fun initData() {
        // addAll appends, so a second call would list every name twice.
        mapNames.addAll(MapUtil.getAvailableChineseNames(context!!))
        mMapSelectAdapter.notifyDataSetChanged()
    }

    /**
     * Picks the fragment manager from the context's type and shows the dialog under the tag
     * map_dialog.
     */
    fun show(context: Context) {
        var manager: FragmentManager? = null
        if (context is Fragment) {
            manager = context.fragmentManager
        }
        if (context is AppCompatActivity) {
            manager = context.supportFragmentManager
        }
        show(manager, "map_dialog")
    }

    companion object {
        private val EXTRA_KEY_WORD = "EXTRA_KEY_WORD"

        /**
         * Stores the keyword under EXTRA_KEY_WORD so mKeyWord can read it back later.
         */
        fun newInsatance(keyword: String): MapDialog {
            val args = Bundle()
            val fragment = MapDialog()
            args.putString(EXTRA_KEY_WORD, keyword)
            fragment.setArguments(args)
            return fragment
        }
    }
}
