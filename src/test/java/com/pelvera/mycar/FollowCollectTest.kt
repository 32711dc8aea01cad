/*
 * Drives the follow (关注) and collect (收藏) toggles through the running app under Robolectric,
 * logged in or not, and checks both the toggle text and the lists under the 我的 tab. Each test
 * starts from AppRunner.startRegistered or startAccepted, opens screens from the main activity's
 * sub-pages with tapRow, and picks up the started activity with follow. The helpers toggle,
 * openDetail and collect keep the waiting order every check needs: the toggle text must first show
 * its starting state before a tap, and a step counts as done only once its toast appears. The list
 * tests leave a list open under the screen that toggles, and expect the list to reload without
 * being reopened.
 */
package com.pelvera.mycar

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.pelvera.mycar.AppRunner.follow
import com.pelvera.mycar.AppRunner.rowTexts
import com.pelvera.mycar.AppRunner.rowsOf
import com.pelvera.mycar.AppRunner.subPage
import com.pelvera.mycar.AppRunner.tap
import com.pelvera.mycar.AppRunner.tapRow
import com.pelvera.mycar.AppRunner.waitUntil
import com.pelvera.mycar.activity.CarInfoDetailActivity
import com.pelvera.mycar.activity.CollectCarActivity
import com.pelvera.mycar.activity.FollowCarActivity
import com.pelvera.mycar.activity.LoginActivity
import com.pelvera.mycar.activity.MainActivity
import com.pelvera.mycar.activity.NewCarInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FollowCollectTest {
    /**
     * Both the car detail screen (follow) and the new or used car info screen (collect) use the
     * title bar's right-hand text as their toggle, so this one reader serves both.
     */
    private fun right(a: Activity) = a.findViewById<TextView>(R.id.simple_tv_right).text.toString()

    /** Taps the right text of [a] once its state reads [from]; waits for [toast] and returns the new text. */
    private fun toggle(a: Activity, from: String, toast: String): String {
        waitUntil("state $from") { right(a) == from }
        AppRunner.settle()
        tap(a, R.id.simple_tv_right)
        // The returned text is read only after the toast, so it shows the state the reply set
        // rather than the state before the tap.
        waitUntil(toast) { AppRunner.lastToast() == toast }
        return right(a)
    }

    /** Opens row [i] of 选车 › 条件选车 and returns the detail screen once its specs are in. */
    private fun openDetail(main: MainActivity, i: Int): CarInfoDetailActivity {
        tapRow(rowsOf(subPage(main, 2, 2)), i)
        val detail = follow(main, CarInfoDetailActivity::class.java)
        // The detail screen counts as ready once tv_car_title is non-empty, which the test takes
        // as the specs having arrived.
        waitUntil("specs") { detail.findViewById<TextView>(R.id.tv_car_title).text.isNotEmpty() }
        return detail
    }

    /** Opens row [i] of 选车 › 新车 (page 0) or 二手车 (page 1), collects it and returns its name. */
    private fun collect(main: MainActivity, page: Int, i: Int): String {
        val rv = rowsOf(subPage(main, 2, page))
        tapRow(rv, i)
        val info = follow(main, NewCarInfoActivity::class.java)
        toggle(info, "收藏", "收藏成功")
        info.finish()
        // The name is taken from the list row, not the info screen, so it matches what the
        // collection lists show later; findViewHolderForAdapterPosition gives null for a row that
        // is not laid out, and the !! then fails the test.
        return rv.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.tv_name).text.toString()
    }

    @Test
    fun followFromCarDetail() {
        val main = AppRunner.startRegistered()
        // Follows the first car, closes the detail and opens it again; the second toggle must
        // start from 取消关注, so the state has to come back for the new screen rather than from the
        // closed one.
        val detail = openDetail(main, 0)
        assertEquals("取消关注", toggle(detail, "关注", "关注成功"))
        detail.finish()
        // Opened again, /follow/isFollow sets the text.
        val again = openDetail(main, 0)
        assertEquals("关注", toggle(again, "取消关注", "已取消关注"))
    }

    @Test
    fun followedCarsListAndUnfollowReloads() {
        val main = AppRunner.startRegistered()
        // Follows cars 0 and 1 in that order; the title is read after finish(), while the finished
        // activity's views can still be read.
        val names = (0..1).map { i ->
            openDetail(main, i).let {
                toggle(it, "关注", "关注成功")
                it.finish()
                it.findViewById<TextView>(R.id.tv_car_title).text.toString()
            }
        }
        AppRunner.tapTab(main.findViewById(R.id.tab_layout), 3)
        tap(main, R.id.cmv_follow_car)
        val list = follow(main, FollowCarActivity::class.java)
        val rv = list.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mRecyclerView)
        // The followed list shows the latest follow first, so for names [car0, car1] it must read
        // [car1, car0].
        assertEquals(names.reversed(), rowTexts(rv, R.id.tv_car_title, 2))
        tapRow(rv, 0)
        val detail = follow(list, CarInfoDetailActivity::class.java)
        toggle(detail, "取消关注", "已取消关注")
        // Row 0 was car1, so after its unfollow the still-open list must shrink to [car0].
        assertEquals(names.take(1), rowTexts(rv, R.id.tv_car_title, 1))
    }

    @Test
    fun collectFromNewCarInfo() {
        val main = AppRunner.startRegistered()
        tapRow(rowsOf(subPage(main, 2, 0)), 0)
        val info = follow(main, NewCarInfoActivity::class.java)
        assertEquals("新车详细信息", info.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("取消收藏", toggle(info, "收藏", "收藏成功"))
        assertEquals("收藏", toggle(info, "取消收藏", "已取消收藏"))
    }

    @Test
    fun myCollectionsReloadOnCollectEvents() {
        val main = AppRunner.startRegistered()
        // Collects new cars 0 and 1 from page 0 and the first used car from page 1, keeping each
        // row's name for the comparisons below.
        val newCars = (0..1).map { collect(main, 0, it) }
        val secondCar = collect(main, 1, 0)
        AppRunner.tapTab(main.findViewById(R.id.tab_layout), 3)
        tap(main, R.id.cmv_my_collect)
        val mine = follow(main, CollectCarActivity::class.java)
        // Page 0 of the collection screen's own pager holds new cars, newest first as in the
        // followed list.
        val newRows = rowsOf(AppRunner.pageOf(mine.supportFragmentManager, mine.window.decorView, 0))
        assertEquals(newCars.reversed(), rowTexts(newRows, R.id.tv_name, 2))
        tapRow(newRows, 0)
        toggle(follow(mine, NewCarInfoActivity::class.java), "取消收藏", "已取消收藏")
        // Row 0 was the last collected, new car 1, so a single row with new car 0 must remain.
        assertEquals(newCars.take(1), rowTexts(newRows, R.id.tv_name, 1))

        val secondPage = AppRunner.pageOf(mine.supportFragmentManager, mine.window.decorView, 1)
        val secondRows = rowsOf(secondPage)
        assertEquals(listOf(secondCar), rowTexts(secondRows, R.id.tv_name, 1))
        tapRow(secondRows, 0)
        toggle(follow(mine, NewCarInfoActivity::class.java), "取消收藏", "已取消收藏")
        // Its result is not compared; the check after it is that ll_emptyView shows once the only
        // collected used car is removed.
        rowTexts(secondRows, R.id.tv_name, 0)
        assertEquals(View.VISIBLE, secondPage.requireView().findViewById<View>(R.id.ll_emptyView).visibility)
    }

    @Test
    fun loggedOutFollowAndCollectOpenLogin() {
        // startAccepted gives a logged-out user, so the toggle tap opens login instead of
        // toggling, and the screen it was tapped on finishes.
        val main = AppRunner.startAccepted()
        val detail = openDetail(main, 0)
        tap(detail, R.id.simple_tv_right)
        follow(detail, LoginActivity::class.java)
        assertTrue(detail.isFinishing)
        // Page 1 of 选车 is the used-car list; it opens the same NewCarInfoActivity, told apart here
        // only by its title.
        tapRow(rowsOf(subPage(main, 2, 1)), 0)
        val info = follow(main, NewCarInfoActivity::class.java)
        assertEquals("二手车详细信息", info.findViewById<TextView>(R.id.tv_title).text.toString())
        tap(info, R.id.simple_tv_right)
        follow(info, LoginActivity::class.java)
        assertTrue(info.isFinishing)
    }
}
