package com.kotlin.basiclib.widget.customview

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import com.kotlin.basiclib.R

/**
 * Borderless dialog (dialog_full_screen style) that showAtBottom shows as a full-width sheet at the bottom.
 */
class FullScreenDialog(activity: Activity) : Dialog(activity, R.style.dialog_full_screen) {

    fun showAtBottom() {
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.decorView.setPadding(0, 0, 0, 0)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        show()
    }
}
