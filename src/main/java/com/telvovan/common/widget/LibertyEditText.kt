/*
 * An EditText that lets a scrolling parent and the field's own text share vertical drags. On each
 * touch it tells the parent whether it may intercept, keeping the gesture in the field while its
 * text can still scroll. It then lets EditText handle the event as usual.
 */
package com.telvovan.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText

/**
 * @description 自定义EditText 支持输入框内外滑动
 */
class LibertyEditText : EditText {

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> parent.requestDisallowInterceptTouchEvent(true);
            MotionEvent.ACTION_MOVE -> {
                if (canVerticalScroll(this)) {
                    parent.requestDisallowInterceptTouchEvent(true);
                } else {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
            };
            MotionEvent.ACTION_UP -> parent.requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(event)
    }

    /**
     * 是否可以垂直滚动
     */
    private fun canVerticalScroll(editText: EditText): Boolean {
        //滚动的距离
        val scrollY = editText.scrollY
        //控件内容的总高度
        val scrollRange = editText.layout.height
        //控件实际显示的高度
        val scrollExtent = (editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom)
        //控件内容总高度与实际显示高度的差值
        val scrollDifference = scrollRange - scrollExtent

        // Take 500px of text with 300px visible: the difference is 200, and any scrollY above 0 or
        // below 199 returns true. A difference of zero means the text fits exactly, so the parent
        // gets the drag.
        return if (scrollDifference == 0) {
            false
        } else scrollY > 0 || scrollY < scrollDifference - 1
    }

}
