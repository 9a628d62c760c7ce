/*
 * A phone number field with a clear button, inflated from view_phone_input. Focus changes on the
 * EditText are observed to record hasFous and to show the clear icon only when the field is
 * focused and not empty. Tapping the icon empties the field.
 */
package com.telvovan.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.jakewharton.rxbinding2.view.RxView
import com.telvovan.R

/**
 * @description 电话号码输入框
 */
class PhoneInputView : LinearLayout {

    private var clearView: ImageView? = null

    //获取输入焦点
    var hasFous = false


    var editText: EditText? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        View.inflate(context, R.layout.view_phone_input, this)
        editText = findViewById(R.id.et_verify_code)

        //监听获取焦点改变
        RxView.focusChanges(editText!!).subscribe {
            hasFous = it
            // The icon is re-evaluated only here and in outside calls to showClearIcon, so typing
            // into a focused empty field does not reveal it by itself.
            showClearIcon(it && editText?.length()!! > 0)
        }
        clearView = findViewById(R.id.iv_clear)
        clearView?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                editText?.setText("")
            }
        })
    }

    fun showClearIcon(isShow: Boolean) {
        clearView?.visibility = if (isShow) {
            View.VISIBLE
        } else {
            View.GONE
        }

    }

}
