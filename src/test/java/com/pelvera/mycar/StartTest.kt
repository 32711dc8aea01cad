/*
 * Checks the first-run flow under Robolectric: the four-tab main screen and its fragment
 * switching, the privacy consent dialog's three buttons, and the login prompts on the 我的 tab.
 * Tests that start the app a second time after a consent choice expect that choice to carry over
 * to the new launch, accepted or declined.
 */
package com.pelvera.mycar

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.flyco.tablayout.CommonTabLayout
import com.pelvera.mycar.activity.LoginActivity
import com.pelvera.mycar.activity.PrivacyActivity
import com.pelvera.mycar.activity.SettingActivity
import com.pelvera.mycar.fragment.HomePageFragment
import com.pelvera.mycar.fragment.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun tabsSwitchFragmentAndTitle() {
        val controller = AppRunner.start()
        val main = controller.get()
        val tabs = main.findViewById<CommonTabLayout>(R.id.tab_layout)
        assertEquals(4, tabs.tabCount)
        assertEquals("首页", main.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(main.supportFragmentManager.findFragmentByTag("homePage") is HomePageFragment)
        AppRunner.privacyDialog()!!.getActionButton(DialogAction.POSITIVE).performClick()
        AppRunner.tapTab(tabs, 3)
        assertEquals("我的", main.findViewById<TextView>(R.id.tv_title).text.toString())
        val mine = main.supportFragmentManager.findFragmentByTag("mine")
        assertTrue(mine is MineFragment && mine.isVisible)
        // Switching tabs hides homePage instead of removing it, so it stays in the fragment
        // manager.
        assertTrue(main.supportFragmentManager.findFragmentByTag("homePage")!!.isHidden)

        // Recreated (a rotation): the same tab shows, over the restored fragments alone.
        val again = controller.recreate().get()
        AppRunner.settle()
        assertEquals("我的", again.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(3, again.findViewById<CommonTabLayout>(R.id.tab_layout).currentTab)
        // Exactly 2 fragments, homePage and mine, means the recreated activity reused the restored
        // ones rather than adding new copies.
        assertEquals(2, again.supportFragmentManager.fragments.size)
        assertTrue(again.supportFragmentManager.findFragmentByTag("mine")!!.isVisible)
    }

    @Test
    fun privacyConsentIsAskedUntilAccepted() {
        val first = AppRunner.start().get()
        val dialog = AppRunner.privacyDialog()!!
        // The neutral button opens the policy page from the app's assets and leaves the dialog
        // showing.
        dialog.getActionButton(DialogAction.NEUTRAL).performClick()
        val privacy = AppRunner.follow(first, PrivacyActivity::class.java)
        assertEquals("file:///android_asset/privacy_policy.html",
            shadowOf(privacy.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertTrue(privacy.assets.open("privacy_policy.html").reader().readText().isNotBlank())
        assertTrue(dialog.isShowing)

        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        assertTrue(!dialog.isShowing)
        // After POSITIVE, a fresh launch must show no dialog.
        AppRunner.start()
        assertNull(AppRunner.privacyDialog())
    }

    @Test
    fun declinedConsentClosesTheApp() {
        val main = AppRunner.start().get()
        AppRunner.privacyDialog()!!.getActionButton(DialogAction.NEGATIVE).performClick()
        assertTrue(main.isFinishing)
        // After NEGATIVE, the next launch asks again.
        AppRunner.start()
        assertTrue(AppRunner.privacyDialog() != null)
    }

    @Test
    fun mineEntriesAskLoggedOutUsersToLogIn() {
        val main = AppRunner.startAccepted()
        AppRunner.tapTab(main.findViewById(R.id.tab_layout), 3)
        // Follow, collect and feedback each toast 请先登录 and start LoginActivity;
        // nextStartedActivity removes the intent it returns, so each pass sees only its own.
        for (id in intArrayOf(R.id.cmv_follow_car, R.id.cmv_my_collect, R.id.cmv_feedback)) {
            main.findViewById<View>(id).performClick()
            assertEquals("请先登录", AppRunner.lastToast())
            assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        // Settings is the entry that opens without a login.
        main.findViewById<View>(R.id.cmv_setting).performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
