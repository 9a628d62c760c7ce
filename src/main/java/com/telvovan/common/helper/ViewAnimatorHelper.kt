/*
 * Rotates a view a quarter turn about its center, either clockwise from 0 to 90 degrees or back
 * from 90 to 0, over 500 ms by default or over a given duration. fillAfter keeps the end angle, so
 * a clockwise call followed by an anticlockwise one toggles the view between the two states.
 */
package com.telvovan.common.helper

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation

object ViewAnimatorHelper {
    fun rotateClockWise(view: View): Unit {
        val animation = RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 500
        // This is a view animation, so only the drawing is rotated and the view's layout bounds
        // stay as they were.
        animation.fillAfter = true
        view
                .startAnimation(animation)
    }

    fun rotateClockWise(view: View, duration: Long): Unit {
        val animation = RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = duration
        animation.fillAfter = true
        view.startAnimation(animation)
    }

    fun rotateAnitiClockWise(view: View): Unit {
        val animation = RotateAnimation(90f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 500
        animation.fillAfter = true
        view
                .startAnimation(animation)
    }

    fun rotateAnitiClockWise(view: View, duration: Long): Unit {
        val animation = RotateAnimation(90f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = duration
        animation.fillAfter = true
        view.
                startAnimation(animation)
    }
}
