/*
 * Shows a horizontal progress bar with a text label, built by inflating a child layout into this
 * RelativeLayout. An optional progress drawable is read from the hpb_progressDrawable attribute
 * and applied once inflation finishes. setMax sets the bar's upper bound and setCurrent moves the
 * bar and updates the label.
 */
package com.telvovan.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.telvovan.R

/**
 * <p>线性进度条</p>
 */
class HorizonProgressBar @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    private val progressDrawable: Drawable?
    init {
        // The attribute is read at construction, before the child views exist, and kept until
        // onFinishInflate can apply it.
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.HorizonProgressBar)
        progressDrawable = typedArray?.getDrawable(R.styleable.HorizonProgressBar_hpb_progressDrawable)
        typedArray?.recycle()
    }
    private var progressBar: ProgressBar? = null
    private var currentPercent: TextView? = null
    private var totalPercent: TextView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Passing this as the root adds the layout's children to this view, so the later
        // findViewById calls search them.
        View.inflate(context, R.layout.view_horizon_progress, this)
        progressBar = findViewById(R.id.pb)
        currentPercent = findViewById(R.id.tv_progress)

        if (progressDrawable != null) {
            progressBar?.progressDrawable = progressDrawable
        }
    }

    @SuppressLint("SetTextI18n")
    fun setMax(total: Float){
        // The float is truncated toward zero, so 99.9 becomes a max of 99.
        progressBar?.max = total.toInt()
        totalPercent?.text = "${total}KB"
    }

    @SuppressLint("SetTextI18n")
    fun setCurrent(current: Float) {
        when{
            (progressBar?.max?:throw NullPointerException()) > 0 -> {
                progressBar?.progress = current.toInt()
            }
        }
        // The label treats current as a percentage, not a fraction of max: 42.7 shows 完成42% in
        // grey, while 100 or more shows 已完成 in blue.
        if (current<100) {
            currentPercent?.setTextColor(Color.parseColor("#969696"))
            currentPercent?.text = "完成${current.toInt()}%"
        }else{
            currentPercent?.setTextColor(Color.parseColor("#0A92FF"))
            currentPercent?.text = "已完成"
        }
    }

}
