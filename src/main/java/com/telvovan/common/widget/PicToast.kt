/*
 * Shows a centered short toast with a custom text layout, built from the application context so it
 * needs no Activity.
 */
package com.telvovan.common.widget

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import cn.obsarix.common_config.base.BaseApplication

import com.telvovan.R

/**
 * @description 自定义toast
 */
object PicToast {

    private var toast: Toast? = null

    fun show(text: String) {

        val toastView = LayoutInflater.from(BaseApplication.context).inflate(R.layout.toast_view, null)
        toastView.findViewById<TextView>(R.id.tv_toast_content).text = text

        // Cancelling the last toast first means rapid calls show only the newest text instead of
        // queueing.
        if (toast != null) {
            toast?.cancel();
        }

        toast = Toast(BaseApplication.context)
        toast?.duration = Toast.LENGTH_SHORT
        toast?.view = toastView
        toast?.setGravity(Gravity.CENTER, 0, 0);
        toast?.show()
    }
}
