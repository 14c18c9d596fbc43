package com.kotlin.basiclib.widget.commontab.listener

/**
 * Called when a tab of CommonTabLayout is tapped; return true to let the tab become the current one.
 */
interface TabSelectListener {
    fun onTabSelect(position: Int): Boolean
}
