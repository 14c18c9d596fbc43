/*
 * setTabData builds one cell per tab, then setCurrentTab repaints every icon and title colour. A
 * tap passes its index through the listener before any selection happens. setCurrentTab assumes
 * child i is the cell for tabs[i], so it depends on setTabData having built the cells from the
 * same list.
 */
package com.kotlin.basiclib.widget.commontab

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.kotlin.basiclib.R
import com.kotlin.basiclib.widget.commontab.listener.CustomTabEntity
import com.kotlin.basiclib.widget.commontab.listener.TabSelectListener

/**
 * Bottom tab bar: one icon-over-title cell per tab; a tap asks the listener and, when it agrees, selects the tab.
 */
class CommonTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var tabs: List<CustomTabEntity> = emptyList()
    private var listener: TabSelectListener? = null
    /**
     * -1 means no tab is selected yet. setTabData keeps a still-valid index across a rebuild and
     * otherwise falls back to 0.
     */
    private var current = -1

    init {
        orientation = HORIZONTAL
    }

    fun setTabData(data: ArrayList<CustomTabEntity>) {
        // A copy is kept, so later changes to the caller's list cannot get out of step with the
        // built cells.
        tabs = ArrayList(data)
        removeAllViews()
        val iconSize = (24 * resources.displayMetrics.density).toInt()
        tabs.forEachIndexed { index, tab ->
            val cell = LinearLayout(context)
            cell.orientation = VERTICAL
            cell.gravity = Gravity.CENTER
            val icon = ImageView(context)
            cell.addView(icon, LayoutParams(iconSize, iconSize))
            val title = TextView(context)
            title.text = tab.getTabTitle()
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            cell.addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            cell.setOnClickListener {
                // With no listener (null) or a true result, the tab is selected. Only an explicit
                // false blocks the selection.
                if (listener?.onTabSelect(index) != false) setCurrentTab(index)
            }
            // Width 0 with weight 1 gives every cell an equal share of the bar.
            addView(cell, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        // With empty data, setCurrentTab(0) loops over no children, so nothing is painted and
        // nothing fails.
        setCurrentTab(if (current in tabs.indices) current else 0)
    }

    fun setTabSelectListener(listener: TabSelectListener?) {
        this.listener = listener
    }

    /**
     * There is no range check. An out-of-range position leaves every tab unselected, and current
     * keeps that position.
     */
    fun setCurrentTab(position: Int) {
        current = position
        for (i in 0 until childCount) {
            val cell = getChildAt(i) as LinearLayout
            val selected = i == position
            (cell.getChildAt(0) as ImageView).setImageResource(
                if (selected) tabs[i].getTabSelectedIcon() else tabs[i].getTabUnselectedIcon())
            (cell.getChildAt(1) as TextView).setTextColor(ContextCompat.getColor(context,
                if (selected) R.color.basiclib_tab_selected else R.color.basiclib_tab_unselected))
        }
    }
}
