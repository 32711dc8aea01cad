/*
 * Checks the two history lists under Robolectric: recently read news on tab 1, page 2, and browsed
 * cars on tab 2, page 3, whose own pager splits new cars (page 0) from used cars (page 1). Each
 * test opens rows with tapRow and follow, closes the opened screen, reads the names back from the
 * source rows and compares them, newest first, with the history rows. A logged-out start must
 * toast 请先登录 on both lists and leave the car history empty.
 */
package com.pelvera.mycar

import android.view.View
import android.widget.TextView
import com.pelvera.mycar.AppRunner.follow
import com.pelvera.mycar.AppRunner.rowTexts
import com.pelvera.mycar.AppRunner.rowsOf
import com.pelvera.mycar.AppRunner.subPage
import com.pelvera.mycar.AppRunner.tapRow
import com.pelvera.mycar.AppRunner.waitUntil
import com.pelvera.mycar.activity.NewCarInfoActivity
import com.pelvera.mycar.activity.NewsInfo2Activity
import org.junit.Assert.assertEquals
import androidx.fragment.app.Fragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    @Test
    fun recentlyReadNewsNewestFirst() {
        val main = AppRunner.startRegistered()
        val hot = rowsOf(subPage(main, 1, 0))
        // News 0 then 1 are read and the names reversed, so read is [news1, news0], the order the
        // history must show.
        val read = (0..1).map { i ->
            tapRow(hot, i)
            follow(main, NewsInfo2Activity::class.java).finish()
            hot.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.tv_news_title).text.toString()
        }.reversed()
        val recent = rowsOf(subPage(main, 1, 2))
        assertEquals(read, rowTexts(recent, R.id.tv_news_title, 2))
        tapRow(recent, 0)
        // Tapping the first history row must open the last article read, read[0].
        assertEquals(read[0], follow(main, NewsInfo2Activity::class.java).findViewById<TextView>(R.id.tv_news_title).text.toString())
    }

    @Test
    fun browseHistoryNewestFirstAndReloadedOnCollect() {
        val main = AppRunner.startRegistered()
        // Shown first, 浏览历史's pages lose their views while 新车 and 二手车 show; a collect reloads them.
        val history = subPage<Fragment>(main, 2, 3)
        fun browse(page: Int, i: Int, collect: Boolean = false): String {
            val rv = rowsOf(subPage(main, 2, page))
            tapRow(rv, i)
            val info = follow(main, NewCarInfoActivity::class.java)
            if (collect) {
                waitUntil("收藏") { info.findViewById<TextView>(R.id.simple_tv_right).text.toString() == "收藏" }
                AppRunner.tap(info, R.id.simple_tv_right)
                waitUntil("收藏成功") { AppRunner.lastToast() == "收藏成功" }
                AppRunner.settle()
                // The toast is checked once more after settle, so a different toast from the same
                // tap would fail here.
                assertEquals("收藏成功", AppRunner.lastToast())
            }
            info.finish()
            return rv.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.tv_name).text.toString()
        }
        // Browses new car 0, collects new car 1, then collects used car 1, so each history page
        // gets a collect after its browses.
        val newCars = listOf(browse(0, 0), browse(0, 1, collect = true))
        val secondCar = browse(1, 1, collect = true)
        // Selecting page 3 again brings the history back into view before its pages are read.
        subPage<Fragment>(main, 2, 3)
        val newPage = AppRunner.pageOf(history.childFragmentManager, history.requireView(), 0)
        assertEquals(newCars.reversed(), rowTexts(rowsOf(newPage), R.id.tv_name, 2))
        val secondPage = AppRunner.pageOf(history.childFragmentManager, history.requireView(), 1)
        assertEquals(listOf(secondCar), rowTexts(rowsOf(secondPage), R.id.tv_name, 1))

        // Recreated by the system, the restored pages still list the browses, not the collections.
        val again = AppRunner.started.recreate().get()
        // The history fragment is looked up again on the recreated activity, as the earlier one
        // belonged to the destroyed activity.
        val restored = subPage<Fragment>(again, 2, 3)
        val restoredNew = AppRunner.pageOf(restored.childFragmentManager, restored.requireView(), 0)
        // Only the new-car page is compared after recreation; it must still hold both browses,
        // newest first.
        assertEquals(newCars.reversed(), rowTexts(rowsOf(restoredNew), R.id.tv_name, 2))
    }

    @Test
    fun loggedOutHistoryAsksToLogIn() {
        val main = AppRunner.startAccepted()
        subPage<Fragment>(main, 1, 2)
        assertEquals("请先登录", AppRunner.lastToast())
        // Clearing the first toast makes sure the next 请先登录 comes from the car history and not
        // from the news history.
        ShadowToast.reset()
        val history = subPage<Fragment>(main, 2, 3)
        val newPage = AppRunner.pageOf(history.childFragmentManager, history.requireView(), 0)
        assertEquals("请先登录", AppRunner.lastToast())
        // Logged out, the new-car page shows its empty view.
        assertEquals(View.VISIBLE, newPage.requireView().findViewById<View>(R.id.ll_emptyView).visibility)
    }
}
