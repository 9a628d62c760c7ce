package com.telvovan

import android.app.Activity
import android.content.Intent
import com.telvovan.common.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command: the host's part of a launch. It starts the backend stand-in, launches the app from its
 * launcher activity as Android would, starts each screen the app asks for, and prints where it gets to.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        TestHost.pointAtBackend()
        println("backend stand-in at ${TestHost.backend.url}")
        var screen: Activity = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        println("screen: ${screen.javaClass.simpleName}")
        while (true) {
            val next = try { TestHost.nextScreen(screen) } catch (e: IllegalStateException) { break }
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            screen = Robolectric.buildActivity(cls, next).setup().get()
            println("screen: ${screen.javaClass.simpleName}")
        }
        println("reached ${screen.javaClass.simpleName} (${shadowOf(screen).contentView?.javaClass?.simpleName}), waiting for the user")
    }
}
