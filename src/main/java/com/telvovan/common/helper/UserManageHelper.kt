/*
 * Keeps a list of open activities and uses it to send the user back to login. reLogin clears
 * stored user data, finishes every tracked activity and starts LoginActivity from the current one.
 * The helper also asks for the draw-over-other-apps permission.
 */
package com.telvovan.common.helper

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import cn.obsarix.common_config.base.BaseApplication
import cn.obsarix.common_config.util.PackageUtil
import cn.obsarix.common_config.util.UserPref
import cn.obsarix.common_config.util.toast
import com.telvovan.common.activity.LoginActivity
import com.telvovan.common.util.logcom

object UserManageHelper {

    /**
     * Filled by addActivity and trimmed by removeActivity, where the contains check keeps each
     * activity in the list at most once.
     */
    private val activities: MutableList<Activity> = ArrayList()

    fun addActivity(activity: Activity) {
        if (!activities.contains(activity)) {
            activities.add(activity)
        }
    }

    fun removeActivity(activity: Activity) {
        if (activities.contains(activity)) {
            activities.remove(activity)
        }
    }

    fun reLogin() {
        UserPref.clear()
        val currentActivity = PackageUtil.getCurrentActivity()
        // With no current activity, user data is still cleared, but nothing is finished or
        // started.
        if (currentActivity != null) {
            activities.forEach {
                logcom( "finish:${it.javaClass.simpleName}")
                it.finish()
            }
            val intent = Intent(currentActivity, LoginActivity::class.java)
            currentActivity.startActivity(intent)
        }
    }

    fun requestOverlayPermission(): Unit {
        // 检查是否允许绘制悬浮框
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(BaseApplication.context)) {
                toast("需要取得权限以使用悬浮窗")
                val intent = Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                val currentActivity = PackageUtil.getCurrentActivity()
                currentActivity?.startActivityForResult(intent, 100)
            }
        }
    }


}
