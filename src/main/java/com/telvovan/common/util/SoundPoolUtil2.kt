/*
 * Plays the short beep for a new order push through one shared ToneGenerator on the notification
 * stream at full volume, created on first use.
 */
package com.telvovan.common.util

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator

/**
 * The short notification sound of a new order push.
 */
class SoundPoolUtil2 private constructor() {
    private var tone: ToneGenerator? = null

    companion object {
        private val instance = SoundPoolUtil2()

        /**
         * The context is not used; every caller gets the same instance.
         */
        fun getInstance(context: Context?): SoundPoolUtil2 = instance
    }

    fun init() {
        // Creates the generator only once, so repeated calls keep the first one.
        if (tone == null) tone = ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME)
    }

    fun play() {
        // Calling init() here lets play() work without an earlier init().
        init()
        tone?.startTone(ToneGenerator.TONE_PROP_BEEP2, 300)
    }
}
