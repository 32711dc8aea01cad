/*
 * Drives the new-car and second-hand car lists of 选车 (bottom tab 2) through AppRunner: each test
 * starts the app with the privacy dialog accepted, logs in, opens a sub-page, waits for a first
 * page of ten rows and pulls up for a second. The filters and the search then narrow the adapter's
 * own datas list. `pick` and `search` snapshot that list and wait until it differs, so the tests
 * hold on to the same list object throughout. Opening the last remaining row must start
 * NewCarInfoActivity and record a browse entry, which is read back from the server over HTTP.
 */
package com.pelvera.mycar

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pelvera.mycar.AppRunner.pick
import com.pelvera.mycar.AppRunner.row
import com.pelvera.mycar.AppRunner.waitUntil
import com.pelvera.mycar.activity.MainActivity
import com.pelvera.mycar.activity.NewCarInfoActivity
import com.pelvera.mycar.adapter.NewCarAdapter
import com.pelvera.mycar.adapter.SecondCarAdapter
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.BaseRecyclerViewAdapter
import com.pelvera.mycar.http.HttpAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.time.Duration

/** J10 (new cars) and J11 (second-hand cars) of 选车. */
@RunWith(RobolectricTestRunner::class)
class CarListTest {
    /**
     * Set by list(); the rows sit in a fragment of this activity, so a row tap's started intent is
     * read from it by AppRunner.follow.
     */
    private lateinit var main: MainActivity

    /** Logs in and opens sub-tab [page] of 选车; its first two pages of 10 cars are 20 different ones. */
    private fun list(page: Int): Pair<View, RecyclerView> {
        main = AppRunner.startAccepted()
        AppRunner.login(main)
        val view = AppRunner.subPage<Fragment>(main, 2, page).requireView()
        val rv = view.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The waits below poll this list's size, so they only succeed if the adapter changes this
        // same list rather than swapping in a new one.
        val rows = (rv.adapter as BaseRecyclerViewAdapter<*, *>).datas
        waitUntil("cars") { rows.size == 10 }
        // more = true goes through autoLoadMore, so the second page of ten is appended and the
        // size goes from 10 to 20.
        AppRunner.pull(view.findViewById(R.id.refreshLayout), more = true)
        waitUntil("page 2") { rows.size == 20 }
        // Rows that are equal collapse in toSet, so a set of 20 means the second page did not
        // repeat any row of the first.
        assertEquals(20, rows.toSet().size)
        return view to rv
    }

    /**
     * Returns the raw reply body of the collect endpoint for browse records of the logged-in user;
     * the `!!` requires that login() has already run, which list() does.
     */
    private fun browsed(kind: String): String =
        AppRunner.serverGet("/cars_app/$kind/collect?type=browse&userId=${BaseApplication.instance.userAccount!!.id}")

    @Test
    fun newCarsSearchFilterPageAndOpen() {
        val (view, rv) = list(0)
        val cars = (rv.adapter as NewCarAdapter).datas
        // Each pick narrows the previous result: SUV leaves 10 cars, 30-50万 leaves four names and
        // the search for 丰田 leaves one.
        pick(view.findViewById(R.id.tv_sizetype), "SUV", cars)
        assertEquals(10, cars.size)
        assertTrue(cars.all { it.sizetype == "SUV" })
        pick(view.findViewById(R.id.tv_price), "30-50万", cars)
        assertEquals(listOf("奥迪Q5L 45 TFSI", "宝马X3 xDrive30i", "丰田汉兰达 双擎", "特斯拉Model Y"), cars.map { it.name })
        AppRunner.search(view, "丰田", cars)
        assertEquals(listOf("丰田汉兰达 双擎"), cars.map { it.name })

        // Row 0 is the one car left after the search, so the detail screen must show its name.
        row(rv, 0).performClick()
        val info = AppRunner.follow(main, NewCarInfoActivity::class.java)
        // The same activity serves both kinds of car; this test expects the new-car layout, the
        // second-hand test expects ly_second_car.
        assertEquals(View.VISIBLE, info.findViewById<View>(R.id.ly_new_car).visibility)
        assertEquals("丰田汉兰达 双擎", AppRunner.text(info.window.decorView, R.id.tv_car_name))
        // The browse record is written after the screen opens, so it is polled instead of read
        // once.
        waitUntil("browse saved") { browsed("newCar").contains("丰田汉兰达 双擎") }
    }

    @Test
    fun secondHandCarsSearchFilterPageAndOpen() {
        val (view, rv) = list(1)
        val cars = (rv.adapter as SecondCarAdapter).datas
        // Searched while the next page loads: the search's rows alone show, and loading ends.
        val layout = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        val looper = shadowOf(Looper.getMainLooper())
        // Starts the search from inside the load-more callback, so the reply to the page request
        // and the reply to the search are both outstanding at once.
        layout.setOnMultiListener(object : SimpleMultiListener() {
            override fun onLoadMore(refreshLayout: RefreshLayout) { // right after the page's own request
                view.findViewById<EditText>(R.id.et_search_car).setText("本田")
                view.findViewById<View>(R.id.tv_query).performClick()
            }
        })
        AppRunner.pull(layout, more = true)
        // Cleared so that the pulls inside later pick calls do not start the search again.
        layout.setOnMultiListener(null)
        waitUntil("rows for 本田") { cars.map { it.id } == listOf(303, 309, 319, 325) }
        AppRunner.settle()
        // Two extra seconds on the main looper let the footer's finishing animation end before the
        // state is checked.
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(listOf(303, 309, 319, 325), cars.map { it.id })
        // None means load-more ended even though its own request was overtaken by the search.
        assertEquals(RefreshState.None, layout.state)
        // Worked narrowing: 3万公里以内 drops 309, 3年以内 then drops 303, 5-8万 then drops 319, leaving
        // 325.
        pick(view.findViewById(R.id.tv_mileage), "3万公里以内", cars)
        assertEquals(listOf(303, 319, 325), cars.map { it.id })
        pick(view.findViewById(R.id.tv_yeartype), "3年以内", cars)
        assertEquals(listOf(319, 325), cars.map { it.id })
        pick(view.findViewById(R.id.tv_price), "5-8万", cars)
        assertEquals(listOf(325), cars.map { it.id })

        row(rv, 0).performClick()
        val info = AppRunner.follow(main, NewCarInfoActivity::class.java)
        assertEquals(View.VISIBLE, info.findViewById<View>(R.id.ly_second_car).visibility)
        assertEquals("2024款 本田飞度 1.5L", AppRunner.text(info.window.decorView, R.id.tv_second_car_name))
        waitUntil("browse saved") { browsed("secondHandCar").contains("本田飞度") }

        // A reply that lands after 浏览历史 took this page's view away is still shown on it.
        val choose = main.supportFragmentManager.findFragmentByTag("chooseCar")!!
        // The query is sent, then page 3 is shown at once, and settle lets the reply arrive while
        // page 3 is current.
        view.findViewById<View>(R.id.tv_query).performClick()
        AppRunner.pageOf(choose.childFragmentManager, choose.requireView(), 3)
        AppRunner.settle()
        assertEquals(listOf(325), cars.map { it.id })

        // A reply that does not parse (here an image) shows an error, and the list stays.
        HttpAddress.HOST = HttpAddress.HOST.replace("/cars_app", "/img")
        view.findViewById<View>(R.id.tv_query).performClick()
        waitUntil("error toast") { AppRunner.lastToast() == "未知错误，可能抛锚了吧~" }
        assertEquals(listOf(325), cars.map { it.id })
    }
}
