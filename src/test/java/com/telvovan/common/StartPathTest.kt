package com.telvovan.common

import android.content.Intent
import com.telvovan.TestHost
import com.telvovan.common.activity.GuideActivity
import com.telvovan.common.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartPathTest {

    @Before
    fun setUp() = TestHost.pointAtBackend()

    @Test
    fun firstLaunchGoesToTheGuide() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        assertEquals(GuideActivity::class.java.name, TestHost.nextScreen(splash).component!!.className)
    }
}
