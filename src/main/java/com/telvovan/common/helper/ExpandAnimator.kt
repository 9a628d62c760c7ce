/*
 * Toggles a view between collapsed and a remembered height by animating its layout height, while
 * rotating an arrow view to match. isExpand flips when an animation ends, or at once when no
 * height is known yet. orginalHeight is captured at each collapse and reused for the next
 * expansion. isAnimating makes calls during a running animation return early. Both overloads share
 * this state.
 */
package com.telvovan.common.helper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import cn.obsarix.common_config.util.logee

/**
 * With the default isExpand of false, the first toggle only reveals the view, because no height
 * has been recorded yet.
 */
class ExpandAnimator(private val arrow: View, private val expandView: View, private var isExpand: Boolean = false) {

    private var isAnimating: Boolean = false
    private var orginalHeight: Int = 0

    /**
     * 伸缩布局的动画 预定0.5s的动画
     */
    fun telescopicLayout() {
        logee(this, "变化高度:${expandView.height} 控件measure高度：${expandView.measuredHeight} 控件m高度：${expandView.height}")
        if (isAnimating) return
        var animator: ValueAnimator? = null
        if (isExpand) {
            ViewAnimatorHelper.rotateAnitiClockWise(arrow)
            // Recording the height before shrinking lets a later expansion return to it. For
            // example, a 300 px view animates 300→0 now and 0→300 on the next call.
            orginalHeight = expandView.height
            animator = ValueAnimator.ofInt(expandView.height, 0)
        } else {
            ViewAnimatorHelper.rotateClockWise(arrow)
            if (orginalHeight == 0) {
                expandView.visibility = View.VISIBLE
                // No animator is created on this path, so the null-safe calls below do nothing.
                isExpand = !isExpand
            } else {
                animator = ValueAnimator.ofInt(0, orginalHeight)
            }
        }
        animator?.addUpdateListener { animator ->
            val value = animator.animatedValue as Int
            val layoutParams = expandView.layoutParams
            // The height stays a fixed pixel value afterwards: 0 when collapsed, orginalHeight
            // when expanded.
            layoutParams.height = value
            expandView.layoutParams = layoutParams
        }
        animator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                isAnimating = true
            }

            override fun onAnimationEnd(animation: Animator?) {
                isAnimating = false
                isExpand = !isExpand
            }
        })
        animator?.setDuration(500)?.start()
    }

    /**
     * 伸缩布局的动画 时长由参数指定
     */
    fun telescopicLayout(duration: Long) {
        expandView.visibility = View.VISIBLE
        logee(this, "变化高度:${expandView.height}")
        if (isAnimating) return
        val animator: ValueAnimator
        if (isExpand) {
            // The arrow turns the opposite way from the 500 ms overload for the same change of
            // state.
            ViewAnimatorHelper.rotateClockWise(arrow, duration)
            orginalHeight = expandView.height
            animator = ValueAnimator.ofInt(expandView.height, 0)
        } else {
            ViewAnimatorHelper.rotateAnitiClockWise(arrow, duration)
            // No height has been recorded yet: the view, already shown, keeps its own height.
            if (orginalHeight == 0) { isExpand = !isExpand; return }
            animator = ValueAnimator.ofInt(0, orginalHeight)
        }
        animator.addUpdateListener { animator ->
            val value = animator.animatedValue as Int
            val layoutParams = expandView.layoutParams
            layoutParams.height = value
            expandView.layoutParams = layoutParams
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                isAnimating = true
            }

            override fun onAnimationEnd(animation: Animator?) {
                isAnimating = false
                isExpand = !isExpand
            }
        })
        animator.setDuration(duration).start()
    }

}
