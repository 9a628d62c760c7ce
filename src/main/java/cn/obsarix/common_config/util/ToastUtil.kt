package cn.obsarix.common_config.util

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import cn.obsarix.common_config.Constant
import cn.obsarix.common_config.base.BaseApplication

/**
 * Shows msg in the app's one toast; the first argument is the caller, a Context or not.
 */
fun toast(context: Any?, msg: String?) {
    if (TextUtils.isEmpty(msg)) return
    Constant.toast?.cancel()
    Constant.toast = Toast.makeText(context as? Context ?: BaseApplication.context, msg, Toast.LENGTH_SHORT).apply { show() }
}

@JvmName("toastOf")
fun Any.toast(msg: String?) = toast(this, msg)
