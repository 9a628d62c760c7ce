/*
 * Checks two behaviours the app's screens share. A screen's presenter is bound to its activity
 * while the activity lives and let go once it is destroyed. A titled screen can also swap its
 * content for an empty-state view and back. Each test first points the app's URLs at the local
 * backend, so no request leaves the machine.
 */
package com.telvovan.common

import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.R
import com.telvovan.TestHost
import com.telvovan.common.activity.LoginActivity
import com.telvovan.my.activity.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseScreenTest {

    @Before
    fun setUp() = TestHost.pointAtBackend()

    @Test
    fun presentersAreInjectedAttachedAndReleased() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java, Intent()).setup()
        // Reflection reads the private presenter field, so renaming that field in LoginActivity
        // makes this lookup throw NoSuchFieldException.
        val field = LoginActivity::class.java.getDeclaredField("mLoginByCodePresenter").apply { isAccessible = true }
        val presenter = field.get(controller.get()) as BasePresenter<*>
        assertSame(controller.get(), presenter.view)
        controller.destroy()
        assertNull(presenter.view)
    }

    @Test
    fun titleScreenSwitchesBetweenItsStates() {
        val setting = Robolectric.buildActivity(SettingActivity::class.java, Intent()).setup().get()
        val content = setting.findViewById<View>(R.id.tv_exit)
        setting.showEmpty()
        assertEquals(View.VISIBLE, setting.findViewById<TextView>(R.id.tv_empty).visibility)
        // isShown is false when the view or any of its ancestors is not visible, so this check
        // holds however showEmpty hides the content.
        assertEquals(false, content.isShown)
        setting.showContent()
        assertEquals(true, content.isShown)
    }
}
