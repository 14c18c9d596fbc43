package com.kotlin.basiclib.widget.commontab

import com.kotlin.basiclib.widget.commontab.listener.CustomTabEntity

/**
 * Plain tab data: title and selected / unselected icon resources.
 */
class TabEnty(private val title: String, private val selectedIcon: Int, private val unselectedIcon: Int) : CustomTabEntity {
    override fun getTabTitle(): String = title
    override fun getTabSelectedIcon(): Int = selectedIcon
    override fun getTabUnselectedIcon(): Int = unselectedIcon
}
