/*
 * Shows a fixed three-step order progress strip. Three OrderProgressBean entries feed an
 * OrderProgressAdapter in a horizontal RecyclerView, which is set up once the view is inflated
 * from XML. Assigning state rewrites each entry's selectState and then asks the adapter to redraw.
 */
package com.telvovan.common.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.telvovan.R
import com.telvovan.order.project.adapter.OrderProgressAdapter
import com.telvovan.order.project.bean.OrderProgressBean

class ProgressPercentView @JvmOverloads constructor(context: Context?,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Its starting selectState values 2, 3, 3 equal what the UNTAKE branch writes, so the default
     * state shows without the setter ever running.
     */
    private val progressList by lazy {
        mutableListOf(
                OrderProgressBean("接单", 2),
                OrderProgressBean("到达", 3),
                OrderProgressBean("完工", 3)
        )
    }

    private val mOrderProgressAdapter by lazy {
        OrderProgressAdapter(context!!, progressList)
    }

    /**
     * The layout and RecyclerView are set up only here, and Android calls this after inflating the
     * view from XML, so an instance built in code gets no list.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        View.inflate(context, R.layout.view_progress_percent, this)

        val rvProgress = findViewById<RecyclerView>(R.id.rv_progress)
        initRecycleView(rvProgress)
    }

    private fun initRecycleView(rvProgress: RecyclerView) {
        rvProgress.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvProgress.adapter = mOrderProgressAdapter
    }

    var state: ProgressState = ProgressState.UNTAKE
        set(state) {
            field = state
        // The entries are indexed 0 to 2 in list order; for example, ARRIVED writes 1, 2 and 3 to
        // them.
        when (state) {
            ProgressState.UNTAKE -> {
                progressList[0].selectState = 2
                progressList[1].selectState = 3
                progressList[2].selectState = 3
            }
            ProgressState.ARRIVED -> {
                progressList[0].selectState = 1
                progressList[1].selectState = 2
                progressList[2].selectState = 3
            }
            ProgressState.FINISH -> {
                progressList[0].selectState = 1
                progressList[1].selectState = 1
                progressList[2].selectState = 2
            }
        }
        // The entries were changed in place, so the whole list is redrawn instead of single items.
        mOrderProgressAdapter.notifyDataSetChanged()
    }

    enum class ProgressState {
        UNTAKE,ARRIVED,FINISH
    }
}
