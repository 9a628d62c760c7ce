package cn.obsarix.common_config.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * The app's version and the activity in front, which it follows as the application's lifecycle callback.
 */
object PackageUtil : Application.ActivityLifecycleCallbacks {

    private var mCurrent: WeakReference<Activity>? = null

    val currentActivity: Activity?
        @JvmName("currentActivity") get() = mCurrent?.get()

    fun getCurrentActivity(): Activity? = currentActivity

    fun getCurrentVersionName(context: Context?): String =
        context?.packageManager?.getPackageInfo(context.packageName, 0)?.versionName ?: ""

    @Suppress("DEPRECATION")
    fun getCurrentVersionCode(context: Context?): Int =
        context?.packageManager?.getPackageInfo(context.packageName, 0)?.versionCode ?: 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        mCurrent = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        mCurrent = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (mCurrent?.get() === activity) mCurrent = null
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
