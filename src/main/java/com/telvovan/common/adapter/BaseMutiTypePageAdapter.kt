/*
 * Base ViewPager adapter that keeps its own copy of the items and leaves view creation and binding
 * to subclasses. For each page, instantiateItem asks getView for a view, adds it to the container
 * and then calls bindData. That same view is the page key, so isViewFromObject compares by
 * identity and destroyItem removes it again.
 */
package com.telvovan.common.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

abstract class BaseMutiTypePageAdapter<T>(context: Context, data: List<T>) : PagerAdapter() {

    /**
     * Filled once in init by copying the given list, so later changes to the caller's list do not
     * reach the pager.
     */
    protected val mDatas = mutableListOf<T>()

    protected val mContext: Context

    init {
        mContext = context
        mDatas.clear()
        mDatas.addAll(data)
    }

    override fun getCount(): Int {
        return mDatas.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = getView(position)
        container.addView(itemView)
        // Past the end of the copied list bindData gets null, so subclasses must accept a null
        // item.
        if (position >= mDatas.size) {
            bindData(position, itemView, null)
        } else {
            bindData(position, itemView, mDatas[position])
        }

        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * 绑定数据
     */
    abstract fun bindData(position: Int, view: View, item: T?)

    /**
     * 获取itemView
     */
    abstract fun getView(position: Int): View

    /**
     * 获取ViewType
     */
    protected open fun getType(position: Int): Int {
        return 0
    }
}
