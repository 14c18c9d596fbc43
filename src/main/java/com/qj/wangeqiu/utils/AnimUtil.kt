package com.qj.wangeqiu.utils

import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.kotlin.basiclib.utils.ScreenUtils

/**
 * View animations: a sideways shake for an error hint, a panel sliding up into place or down out of sight,
 * and a spin with a short shrink for a refresh icon.
 */
object AnimUtil {

    fun animError(view: View) {
        ObjectAnimator.ofFloat(view, "translationX", 0f, 20f, -20f, 15f, -15f, 5f, 0f)
            .setDuration(500)
            .start()
    }

    fun showUpAnimTranslate(view: View, listener: AnimatorListenerAdapter, duration: Long) {
        val animator = ObjectAnimator.ofFloat(view, "translationY", ScreenUtils.screenHeight.toFloat(), 0f)
        animator.duration = duration
        animator.addListener(listener)
        animator.start()
    }

    fun hidndownAnimTranslate(view: View, listener: AnimatorListenerAdapter, duration: Long) {
        val animator = ObjectAnimator.ofFloat(view, "translationY", 0f, ScreenUtils.screenHeight.toFloat())
        animator.duration = duration
        animator.addListener(listener)
        animator.start()
    }

    fun animRolateAndScale(view: View) {
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(view, "rotation", 0f, 360f),
            ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1f),
            ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1f)
        )
        set.duration = 800
        set.start()
    }
}
