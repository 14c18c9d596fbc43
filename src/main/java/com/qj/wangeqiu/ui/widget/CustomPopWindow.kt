/*
 * Wraps the builder's view in a focusable, wrap-content PopupWindow. showAsDropDown sets the host
 * window's alpha before showing, and the dismiss listener set in init puts it back to 1 however
 * the popup closes. Dimming happens only when the builder enabled it and the context is an
 * Activity.
 */
package com.qj.wangeqiu.ui.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * Drop-down popup built by PopupWindowBuilder: wraps its view, closes on an outside tap and can dim the
 * activity behind it (window alpha = bgDarkAlpha) while it shows.
 */
class CustomPopWindow private constructor(private val context: Context, view: View, private val darkAlpha: Float?) {

    private val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

    init {
        // A transparent background drawable goes with isOutsideTouchable so that a tap outside
        // dismisses the popup.
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.isOutsideTouchable = true
        popupWindow.setOnDismissListener { setWindowAlpha(1f) }
    }

    private fun setWindowAlpha(alpha: Float) {
        if (darkAlpha == null) return
        // A non-Activity context has no window to dim, so nothing changes.
        val window = (context as? Activity)?.window ?: return
        val params = window.attributes
        params.alpha = alpha
        window.attributes = params
    }

    fun showAsDropDown(anchor: View, xOff: Int, yOff: Int): CustomPopWindow {
        setWindowAlpha(darkAlpha ?: 1f)
        popupWindow.showAsDropDown(anchor, xOff, yOff)
        return this
    }

    fun dissmiss() {
        popupWindow.dismiss()
    }

    class PopupWindowBuilder(private val context: Context) {
        private var view: View? = null
        private var dark = false
        private var alpha = 0.7f

        fun setView(view: View) = apply { this.view = view }
        fun enableBackgroundDark(dark: Boolean) = apply { this.dark = dark }
        fun setBgDarkAlpha(alpha: Float) = apply { this.alpha = alpha }
        /**
         * With dimming off the alpha passed is null, which makes every setWindowAlpha call return
         * at once; a missing view becomes an empty View.
         */
        fun create() = CustomPopWindow(context, view ?: View(context), if (dark) alpha else null)
    }
}
