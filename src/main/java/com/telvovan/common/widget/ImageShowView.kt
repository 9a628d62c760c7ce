/*
 * Shows a horizontal strip of images from a list of strings. The layout and RecyclerView are set
 * up in onFinishInflate, which Android calls only after inflation from XML. setData then feeds the
 * list the adapter holds.
 */
package com.telvovan.common.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.telvovan.R
import com.telvovan.order.project.adapter.ShowImageAdapter

/**
 * Description:图片显示控件
 */
class ImageShowView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val mFaultPics: ArrayList<String> by lazy { arrayListOf<String>() }

    /**
     * Holds the same list object as mFaultPics, so changes made in setData reach the adapter
     * without rebinding it.
     */
    private val mShowImageAdapter: ShowImageAdapter by lazy { ShowImageAdapter(this.context, mFaultPics) }

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onFinishInflate() {
        super.onFinishInflate()
        View.inflate(context, R.layout.view_show_image, this)
        val rvImage = findViewById<RecyclerView>(R.id.rv_image)
        initRecycleView(rvImage)
    }

    private fun initRecycleView(rvImage: RecyclerView) {
        rvImage.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvImage.adapter = mShowImageAdapter
    }

    fun setData(images: List<String>) {
        // Appends rather than replaces: two calls with two images each leave four in the strip.
        mFaultPics.addAll(images)
        mShowImageAdapter.notifyDataSetChanged()
    }


}
