/*
 * Vibrates for 200 ms; a null context or a missing vibrator does nothing.
 */
package com.telvovan.common.util

import android.content.Context
import android.os.Vibrator

object VibratorUtil {
    /** A short buzz. */
    @Suppress("DEPRECATION")
    fun shortVibrator(context: Context?) {
        (context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(200)
    }
}
