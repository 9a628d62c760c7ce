package com.telvovan

import android.os.Looper
import com.telvovan.common.http.UrlConstainer
import org.junit.runner.Description
import org.junit.runner.notification.RunListener
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowPausedLooper
import server.Backend

/**
 * The host's part in the tests: the backend stand-in on this machine, the app's URLs pointed at it (as the app's own
 * FloatView switch does), and the main looper run until an answer has landed.
 */
object TestHost {

    val backend: Backend by lazy { Backend().start() }

    fun pointAtBackend() {
        UrlConstainer.appBaseUrl = backend.url
        UrlConstainer.v2AppBaseUrl = backend.url
        UrlConstainer.uploadTokenUrl = backend.url
        UrlConstainer.weexUrl = backend.url
        UrlConstainer.h5Url = backend.url + "h5/"
        UrlConstainer.h5AppUrl = backend.url + "h5app/"
    }

    /** Runs the main looper until done() holds; fails after five seconds. */
    fun await(done: () -> Boolean) {
        val looper = Shadow.extract<ShadowPausedLooper>(Looper.getMainLooper())
        val end = System.nanoTime() + 5_000_000_000
        looper.idle()
        while (!done()) {
            check(System.nanoTime() < end) { "timed out" }
            looper.poll(50)
            looper.idle()
        }
    }

    /** Installed by surefire before the first test: an uncaught exception in a stray SDK thread is printed, and the
     * crash reporter that the app starts does not end the JVM. */
    class Listener : RunListener() {
        override fun testRunStarted(description: Description?) {
            Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: $e") }
        }
    }
}
