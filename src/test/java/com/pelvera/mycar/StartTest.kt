package com.pelvera.mycar

import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.flyco.tablayout.CommonTabLayout
import com.pelvera.mycar.fragment.HomePageFragment
import com.pelvera.mycar.fragment.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun tabsSwitchFragmentAndTitle() {
        val main = AppRunner.start().get()
        val tabs = main.findViewById<CommonTabLayout>(R.id.tab_layout)
        assertEquals(4, tabs.tabCount)
        assertEquals("首页", main.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(main.supportFragmentManager.findFragmentByTag("homePage") is HomePageFragment)
        AppRunner.privacyDialog()!!.getActionButton(DialogAction.POSITIVE).performClick()
        AppRunner.tapTab(tabs, 3)
        assertEquals("我的", main.findViewById<TextView>(R.id.tv_title).text.toString())
        val mine = main.supportFragmentManager.findFragmentByTag("mine")
        assertTrue(mine is MineFragment && mine.isVisible)
        assertTrue(main.supportFragmentManager.findFragmentByTag("homePage")!!.isHidden)
    }
}
