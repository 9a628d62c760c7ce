package cn.obsarix.common_config.base

import android.app.Application
import android.content.Context
import cn.obsarix.common_config.util.PackageUtil

/**
 * Holds the application context for the whole app, follows the current activity and sets up LoadSir.
 */
abstract class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        registerActivityLifecycleCallbacks(PackageUtil)
        initLoadSir()
    }

    open fun initLoadSir() {}

    companion object {
        lateinit var context: Context
    }
}
