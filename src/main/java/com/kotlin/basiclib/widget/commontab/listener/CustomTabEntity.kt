package com.kotlin.basiclib.widget.commontab.listener

/**
 * One tab of CommonTabLayout: its title and its selected / unselected icons.
 */
interface CustomTabEntity {
    fun getTabTitle(): String
    fun getTabSelectedIcon(): Int
    fun getTabUnselectedIcon(): Int
}
