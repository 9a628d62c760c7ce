/*
 * Checks input strings. On failure it shows a toast with a localized error message and returns
 * false; otherwise it returns true.
 */
package com.telvovan.common.util

import android.text.TextUtils

import cn.obsarix.common_config.util.toast

import com.telvovan.R

/**
 *描述：字符串检测
 */
object StringCheckUtil{

    fun isPhoneValide(phone: String):Boolean{
        // Only emptiness and an exact length of 11 are checked, and the characters themselves are
        // never inspected.
        if (TextUtils.isEmpty(phone) || phone.length != 11) {
            toast(ResourceUtil.getString(R.string.error_tip_phone_incorrect))
            return false
        }
        return true
    }


    fun isCodeValide(code: String):Boolean{
        if (TextUtils.isEmpty(code)) {
            toast(ResourceUtil.getString(R.string.error_tip_code_incorrect))
            return false
        }
        return true
    }

}
