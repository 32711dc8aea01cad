/*
 * Walks the car catalog from 首页 › 车型大全: the brand list with its hot-brand grid and letter side
 * bar, then CarTypeActivity's series, CarInfoActivity's models and CarInfoDetailActivity's specs,
 * plus the condition search page under 选车. brands() and models() chain these steps: each tap is
 * followed to the intent the previous screen started, and each step waits for its list to fill
 * before going on. Rows are reached through AppRunner.row, which scrolls them into view and lays
 * the list out first. `main` is set by whichever helper started the app, and the later follow
 * calls read it.
 */
package com.pelvera.mycar

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvera.mycar.AppRunner.pick
import com.pelvera.mycar.AppRunner.row
import com.pelvera.mycar.AppRunner.text
import com.pelvera.mycar.AppRunner.texts
import com.pelvera.mycar.AppRunner.waitUntil
import com.pelvera.mycar.activity.CarInfoActivity
import com.pelvera.mycar.activity.CarInfoDetailActivity
import com.pelvera.mycar.activity.CarTypeActivity
import com.pelvera.mycar.activity.MainActivity
import com.pelvera.mycar.adapter.ChooseCarInfoAdapter
import com.pelvera.mycar.bean.CarInfo
import com.pelvera.mycar.fragment.CarsFragment
import com.pelvera.mycar.fragment.TermChooseCarFragment
import com.pelvera.mycar.view.LoadingDialog
import com.pelvera.mycar.view.SideBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J3–J6 (brands, series, models, specs) and J12 (car search by conditions). */
@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    /**
     * Set by brands() or by searchByConditions(); rows inside fragments start their activities
     * from it.
     */
    private lateinit var main: MainActivity

    /** 首页 › 车型大全 with its brands loaded: the list (header + 8 brands) and the fragment's view. */
    private fun brands(): Pair<RecyclerView, View> {
        main = AppRunner.startAccepted()
        val view = AppRunner.subPage<CarsFragment>(main, 0, 0).requireView()
        val rv = view.findViewById<RecyclerView>(R.id.mRecyclerView)
        // 9 rows are the header row holding the hot-brand grid plus 8 brand rows, so brand
        // positions start at 1.
        waitUntil("brands") { rv.adapter!!.itemCount == 9 }
        return rv to view
    }

    /** Taps row [brand] of the brand list, then row [series] of its CarTypeActivity. */
    private fun models(brand: Int, series: Int): CarInfoActivity {
        // brands() starts a fresh app each time, so models() needs no started app beforehand.
        row(brands().first, brand).performClick()
        val type = AppRunner.follow(main, CarTypeActivity::class.java)
        val rv = type.findViewById<RecyclerView>(R.id.mRecyclerView)
        // More than 1 because row 0 is the brand heading and the series rows follow it.
        waitUntil("series") { rv.adapter!!.itemCount > 1 }
        row(rv, series).performClick()
        val info = AppRunner.follow(type, CarInfoActivity::class.java)
        waitUntil("models") { info.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount > 0 }
        return info
    }

    @Test
    fun brandsHotGridLetterIndexAndRefresh() {
        val (rv, view) = brands()
        // from = 1 skips the header row, which holds the grid rather than a brand name.
        assertEquals(listOf("奥迪", "宝马", "本田", "长城", "大众", "丰田", "吉利", "特斯拉"), texts(rv, R.id.tv_car_name, 1))
        // The letter heading shows on the first brand of each initial only.
        assertEquals(listOf("A", "B", "", "C", "D", "F", "J", "T"), (1..8).map {
            row(rv, it).findViewById<TextView>(R.id.tv_car_catagory).let { t -> if (t.visibility == View.VISIBLE) t.text else "" }
        })
        val grid = row(rv, 0).findViewById<RecyclerView>(R.id.hRecyclerView)
        assertEquals(5, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("奥迪", "宝马", "大众"), texts(grid, R.id.tv_head_hot))

        // Touching T on the side bar (letters A B C D F J T) shows it and scrolls to 特斯拉.
        rv.scrollToPosition(0)
        AppRunner.layout(rv)
        val lm = rv.layoutManager as LinearLayoutManager
        // Before the touch, 特斯拉 at position 8 is off screen, so seeing it later shows that the
        // side bar scrolled the list.
        assertTrue(lm.findLastVisibleItemPosition() < 8)
        val bar = view.findViewById<SideBar>(R.id.side_bar)
        // With seven letters, each band is height/7 tall and 6.5/7 is the middle of the seventh
        // band, T; for a 700-pixel bar that is y = 650, inside band 600–700.
        val y = bar.height * 6.5f / 7
        // Arguments are down time, event time, action, x, y and meta state; one ACTION_DOWN is
        // enough to select a letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5f, y, 0))
        val dialog = view.findViewById<TextView>(R.id.dialog_car_offer_brand)
        assertEquals("T", dialog.text.toString())
        assertEquals(View.VISIBLE, dialog.visibility)
        // The scroll only takes effect at the next layout, so the list is laid out again before
        // the visible range is checked.
        AppRunner.layout(rv)
        assertTrue(lm.findLastVisibleItemPosition() >= 8 && lm.findFirstVisibleItemPosition() <= 8)

        // Pull to refresh asks again (the loading dialog shows once more) and replaces the brands.
        fun loads() = ShadowDialog.getShownDialogs().filterIsInstance<LoadingDialog>()
        // Counts the loading dialogs shown so far, so the check below sees only the one that the
        // refresh opens.
        val shown = loads().size
        AppRunner.pull(view.findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        assertEquals(shown + 1, loads().size)
        // The new loading dialog closing marks the end of the refresh request.
        waitUntil("refreshed brands") { !loads().last().isShowing }
        assertEquals(9, rv.adapter!!.itemCount)
        // The hot grid still holds three brands after the refresh, the same as on first load.
        assertEquals(3, grid.adapter!!.itemCount)
    }

    @Test
    fun hotBrandOpensItsSeries() {
        // Grid cell 1 is 宝马, by the order checked in the first test.
        val grid = row(brands().first, 0).findViewById<RecyclerView>(R.id.hRecyclerView)
        row(grid, 1).performClick()
        val type = AppRunner.follow(main, CarTypeActivity::class.java)
        val rv = type.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitUntil("series") { rv.adapter!!.itemCount > 1 }
        assertEquals("宝马", text(row(rv, 0), R.id.tv_car_name))
        // Rows after the brand heading are plain TextViews: the maker name followed by that
        // maker's series.
        assertEquals(listOf("华晨宝马", "3系", "X3"), (1 until rv.adapter!!.itemCount).map { (row(rv, it) as TextView).text.toString() })
        row(rv, 3).performClick()
        // Row 3 is X3; only the parentid extra of the started intent is checked, without opening
        // it.
        assertEquals("2002", shadowOf(type).nextStartedActivity.getStringExtra("parentid"))
    }

    @Test
    fun seriesShowsModelsNewestFirst() {
        val info = models(1, 2) // 奥迪 › 一汽-大众奥迪 › A4L
        assertEquals("奥迪A4L", info.findViewById<TextView>(R.id.tv_car_name).text.toString())
        assertEquals("在售", info.findViewById<TextView>(R.id.tv_car_salestate).text.toString())
        val rv = info.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Titles run from the newest model year to the oldest.
        assertEquals(listOf("2021款 45 TFSI quattro 臻选", "2020款 40 TFSI 时尚动感型", "2019款 40 TFSI 进取型"),
            texts(rv, R.id.tv_car_title))
        row(rv, 1).performClick()
        val next = shadowOf(info).nextStartedActivity
        assertEquals(CarInfoDetailActivity::class.java.name, next.component!!.className)
        // The model is passed as a Serializable extra; row 1, the 2020 model, carries id 10012.
        assertEquals("10012", (next.getSerializableExtra("carInfo") as CarInfo.Data.CarInfo).id)
    }

    @Test
    fun modelShowsItsSpecs() {
        val info = models(1, 2)
        row(info.findViewById(R.id.mRecyclerView), 0).performClick() // 2021款 45 TFSI quattro 臻选
        val detail = AppRunner.follow(info, CarInfoDetailActivity::class.java)
        fun spec(id: Int) = detail.findViewById<TextView>(id).text.toString()
        // The spec fields stay empty until the reply arrives, so a non-empty title marks the reply
        // as handled.
        waitUntil("specs") { spec(R.id.tv_car_title).isNotEmpty() }
        assertEquals("2021款 45 TFSI quattro 臻选", spec(R.id.tv_car_title))
        assertEquals("39.68万", spec(R.id.tv_car_basic_price))
        assertEquals("三年或10万公里", spec(R.id.tv_car_basic_warrantypolicy))
        assertEquals("4858", spec(R.id.tv_car_body_len))        // the series' own
        assertEquals("183", spec(R.id.tv_car_engine_maxpower))  // the model's own
        assertEquals("汽油", spec(R.id.tv_car_engine_fueltype))
        assertEquals("7挡双离合", spec(R.id.tv_car_gearbox_gearbox))
    }

    @Test
    fun searchByConditions() {
        main = AppRunner.startAccepted()
        // Bottom tab 2, sub-page 2 is the condition search page.
        val view = AppRunner.subPage<TermChooseCarFragment>(main, 2, 2).requireView()
        val rv = view.findViewById<RecyclerView>(R.id.mRecyclerView)
        val cars = (rv.adapter as ChooseCarInfoAdapter).datas
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        waitUntil("cars") { cars.size == 10 }
        // A delta of 0.0 asks for the exact price of the first car.
        assertEquals(112.8, cars[0].price, 0.0) // price high to low
        pick(view.findViewById(R.id.tv_price_choose), "30-50万", cars) // 12 cars: two pages, then the end
        assertTrue(cars.all { it.price in 30.0..50.0 })
        // The first pull appends the remaining 2 cars; the second finds none and sets the footer's
        // no-more-data flag.
        AppRunner.pull(refresh, more = true)
        waitUntil("page 2") { cars.size == 12 }
        AppRunner.pull(refresh, more = true)
        waitUntil("no more") { AppRunner.noMoreData(refresh) }
        assertEquals(12, cars.size)

        pick(view.findViewById(R.id.tv_sort), "价格从低到高", cars)
        // Sorting only reorders, so all 12 cars stay and their prices must come out ascending.
        assertEquals(cars.map { it.price }.sorted(), cars.map { it.price })
        pick(view.findViewById(R.id.tv_sizetype), "SUV", cars)
        // SUV keeps the 30-50万 price filter and the ascending sort, leaving five prices in rising
        // order.
        assertEquals(listOf(34.88, 39.68, 42.39, 47.39, 49.18), cars.map { it.price })
        pick(view.findViewById(R.id.tv_yeartype), "2020", cars)
        // Year 2020 leaves two ids, and searching 宝马 then keeps only 20022.
        assertEquals(listOf("10021", "20022"), cars.map { it.id })
        AppRunner.search(view, "宝马", cars)
        assertEquals(listOf("20022"), cars.map { it.id })
        assertEquals("宝马X3", text(row(rv, 0), R.id.tv_car_name))

        row(rv, 0).performClick()
        // The row sits in a fragment of main, so the started intent is read from main without
        // opening the screen.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(CarInfoDetailActivity::class.java.name, next.component!!.className)
        assertEquals("20022", (next.getSerializableExtra("carInfo") as CarInfo.Data.CarInfo).id)
    }
}
