package com.telvovan.common.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.HorizontalScrollView

import com.telvovan.common.adapter.SlideInterface

/**
 * A list row that swipes left to show its menu. Its child is a row whose first view (the content) is as
 * wide as this view, followed by the menu. It tells the RecyclerView's adapter (a SlideInterface) when it
 * opens, and closes the adapter's open menu when another row is touched; a tap on the closed content is
 * its click.
 */
class SlidingMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    var isOpen = false
        private set
    private var mCustomOnClickListener: CustomOnClickListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f

    init {
        isHorizontalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
    }

    fun setMCustomOnClickListener(listener: CustomOnClickListener) {
        mCustomOnClickListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        (getChildAt(0) as? ViewGroup)?.getChildAt(0)?.layoutParams?.width = MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private val menuWidth: Int
        get() = (getChildAt(0)?.width ?: 0) - width

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                if (!isOpen) slideAdapter()?.closeOpenMenu()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val tap = ev.action == MotionEvent.ACTION_UP && Math.abs(ev.x - downX) < touchSlop
                ev.action = MotionEvent.ACTION_CANCEL
                super.onTouchEvent(ev)
                when {
                    tap && isOpen -> closeMenu()
                    tap -> {
                        scrollTo(0, 0)
                        mCustomOnClickListener?.onClick()
                    }
                    scrollX > menuWidth / 2 -> openMenu()
                    else -> closeMenu()
                }
                return true
            }
        }
        return super.onTouchEvent(ev)
    }

    fun openMenu() {
        smoothScrollTo(menuWidth, 0)
        isOpen = true
        slideAdapter()?.holdOpenMenu(this)
    }

    fun closeMenu() {
        smoothScrollTo(0, 0)
        isOpen = false
    }

    private fun slideAdapter(): SlideInterface? {
        var parent = parent
        while (parent != null && parent !is RecyclerView) parent = parent.parent
        return (parent as? RecyclerView)?.adapter as? SlideInterface
    }

    interface CustomOnClickListener {
        fun onClick()
    }
}
