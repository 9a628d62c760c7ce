/*
 * Shrinks and shifts ViewPager pages as they slide. Only pages with a position from -1 to 1 are
 * changed, and each is scaled about its center down to no less than 0.85.
 */
package com.telvovan.common.helper

import android.support.v4.view.ViewPager
import android.view.View

class PageSlideTransformer : ViewPager.PageTransformer{
    private val TAG = "ZoomOutPageTransformer"
    private val MIN_SCALE = 0.85f
    private val MIN_ALPHA = 1f
    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        val pageHeight = view.height
        if (position >= -1 && position <= 1) {
            val scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position))
            val vertMargin = pageHeight * (1 - scaleFactor) / 2
            val horzMargin = pageWidth * (1 - scaleFactor) / 2
            view.pivotY = (pageHeight * 0.5f)
            view.pivotX = (pageWidth * 0.5f)
            // For example, position 0.1 on a 1000x1600 page gives scale 0.9, horzMargin 50 and
            // vertMargin 80, so translationX is -50 + 40 = -10.
            if (position < 0) {
                view.translationX = (horzMargin - vertMargin / 2)
            } else {
                view.translationX = (-horzMargin + vertMargin / 2)
            }
            view.scaleX = (scaleFactor)
            view.scaleY = (scaleFactor)
            // With MIN_ALPHA at 1 the second term is zero, so alpha stays 1 at every position.
            view.alpha = (MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA))
        }
    }


}
