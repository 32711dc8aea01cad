package com.pelvera.mycar.bean

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * One bottom tab of CommonTabLayout: its title and the icons shown when selected and unselected.
 */
class TabEntity(
    private val title: String,
    private val selectedIcon: Int,
    private val unSelectedIcon: Int
) : CustomTabEntity {

    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unSelectedIcon
}
