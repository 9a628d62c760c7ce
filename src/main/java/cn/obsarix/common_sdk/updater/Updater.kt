/*
 * Checks a version described by the server against the installed one and, when it is newer, shows
 * a dialog offering it; the update button opens downLoadsUrl in whichever app handles that URL.
 * Builder collects the callback and the Wi-Fi flag, and builder() makes the Updater. check() then
 * either reports at once or reports when the dialog closes.
 */
package cn.obsarix.common_sdk.updater

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.support.v7.app.AlertDialog

import cn.obsarix.common_config.util.PackageUtil
import cn.obsarix.common_sdk.updater.callback.UpdateCallback

/**
 * Offers a newer version: a dialog with its name and message, whose "update" opens the download URL.
 * A forced update cannot be put off.
 */
class Updater private constructor(
    private val activity: Activity,
    private val callback: UpdateCallback?,
    private val checkWiFiState: Boolean
) {

    /**
     * The callback gets false at once when nothing newer is offered, and true when the dialog is
     * dismissed. The update button dismisses it as well, so even a forced update reports true
     * after the tap.
     */
    fun check(info: UpdateInfo) {
        val curVersionName = PackageUtil.getCurrentVersionName(activity)
        // A missing version name compares as version 0.
        if (!isNewer(info.versionName ?: "", curVersionName)) {
            callback?.onCompleted(false, curVersionName)
            return
        }
        // A null flag counts as not forced; a forced dialog drops both the back-key cancel and the
        // later button.
        val forced = info.isForceUpdate == true
        var message: CharSequence = info.updateMessage ?: ""
        if (checkWiFiState && !isWiFi()) message = "$message\n\n当前不是WiFi网络，下载将使用移动数据"
        val builder = AlertDialog.Builder(activity)
            .setTitle("发现新版本 ${info.versionName}")
            .setMessage(message)
            .setCancelable(!forced)
            .setPositiveButton("立即更新") { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.downLoadsUrl)))
            }
            .setOnDismissListener { callback?.onCompleted(true, curVersionName) }
        if (!forced) builder.setNegativeButton("以后再说", null)
        builder.show()
    }

    /**
     * No active network counts as not on Wi-Fi.
     */
    private fun isWiFi(): Boolean {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
    }

    /** Whether the dotted version name is above the installed one, e.g. 1.2.10 above 1.2.9. */
    private fun isNewer(name: String, current: String): Boolean {
        // Parts that are not numbers count as 0, and the shorter name is padded with 0s, so 1.2
        // equals 1.2.0 and is not newer.
        val a = name.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val b = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (d != 0) return d > 0
        }
        return false
    }

    class Builder(private val activity: Activity) {
        private var callback: UpdateCallback? = null
        private var checkWiFiState = false

        fun setCallback(callback: UpdateCallback): Builder = apply { this.callback = callback }

        fun setCheckWiFiState(check: Boolean): Builder = apply { checkWiFiState = check }

        fun builder(): Updater = Updater(activity, callback, checkWiFiState)
    }
}
