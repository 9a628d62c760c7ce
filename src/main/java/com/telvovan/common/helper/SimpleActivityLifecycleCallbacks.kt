/*
 * Implements every Application.ActivityLifecycleCallbacks method with an empty body, so a subclass
 * can override just the events it needs. Because the class is abstract, it can only be used
 * through such a subclass.
 */
package com.telvovan.common.helper

import android.app.Activity
import android.app.Application
import android.os.Bundle

abstract class SimpleActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks{
    open override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
    }

    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityResumed(activity: Activity?) {
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onActivityStopped(activity: Activity?) {
    }
}
