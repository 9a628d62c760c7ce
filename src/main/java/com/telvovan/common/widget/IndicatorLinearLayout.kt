/*
 * Draws a row of round dot indicators and marks one as selected. initIndicators must run first to
 * add the dots and highlight the one at currentSelectedPosition. selectPosition then moves the
 * highlight by swapping the gray and blue drawables on two children.
 */
package com.telvovan.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

import cn.obsarix.common_config.util.UiUtils

import com.telvovan.R

class IndicatorLinearLayout : LinearLayout {

    private var currentSelectedPosition = 0

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    fun initIndicators(num: Int) {
        if (num < 1) {
            return
        }

        for (index in 0 until num) {
            ImageView(context).apply {
                this.setBackgroundResource(R.drawable.shape_circle_gray7)
                addView(this)
                // The first dot keeps the default LinearLayout params it gets from addView; each
                // later one gets a fixed 7dp square with a 25dp gap before it.
                if (index > 0) {
                    val params = this.layoutParams as LinearLayout.LayoutParams
                    params.width = UiUtils.dp2px(context, 7f)
                    params.height = UiUtils.dp2px(context, 7f)
                    params.leftMargin = UiUtils.dp2px(context, 25f)
                    this.layoutParams = params
                }
            }
        }

        getChildAt(currentSelectedPosition).setBackgroundResource(R.drawable.shape_circle_blue7)

    }

    fun selectPosition(index: Int) {
        // Indices at or past childCount are ignored. With 3 dots, selectPosition(5) changes
        // nothing, while selectPosition(2) greys dot 0 and colours dot 2.
        if (index < childCount) {
            if (index == currentSelectedPosition) {
                return
            }
            getChildAt(currentSelectedPosition).setBackgroundResource(R.drawable.shape_circle_gray7)
            getChildAt(index).setBackgroundResource(R.drawable.shape_circle_blue7)
            currentSelectedPosition = index
        }
    }


}
