/*
 * Runs the news lists under Robolectric against the replies of the served back end: 首页 › 推荐资讯 in
 * pages of 10, refresh and load more through the SmartRefreshLayout, the hot topics and events
 * pages, and articles opened in NewsInfo2Activity. main and fragment are set by news(), or main by
 * the test itself, before the other helpers run, so refreshLayout and opened must not be called
 * earlier. Every wait counts adapter rows, so the tests depend on the server's totals: 10 per page
 * and 26 car news in all.
 */
package com.pelvera.mycar

import androidx.recyclerview.widget.RecyclerView
import com.pelvera.mycar.AppRunner.pull
import com.pelvera.mycar.AppRunner.row
import com.pelvera.mycar.AppRunner.text
import com.pelvera.mycar.AppRunner.texts
import com.pelvera.mycar.AppRunner.waitUntil
import com.pelvera.mycar.activity.CarTypeActivity
import com.pelvera.mycar.activity.MainActivity
import com.pelvera.mycar.activity.NewsInfo2Activity
import com.pelvera.mycar.adapter.NewsAdapter
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.bean.CarBrand
import com.pelvera.mycar.fragment.HotEventsFragment
import com.pelvera.mycar.fragment.HotNewsFragment
import com.pelvera.mycar.fragment.NewsFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J7 (car news), J8 (hot topics and events) and the reply rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class NewsTest {
    /**
     * Shared by opened(), which reads the started activities from it.
     */
    private lateinit var main: MainActivity
    private lateinit var fragment: NewsFragment

    /** 首页 › 推荐资讯 with its first page of news. */
    private fun news(): RecyclerView {
        main = AppRunner.startAccepted()
        fragment = AppRunner.subPage(main, 0, 1)
        val rv = fragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        // The first page counts as loaded when exactly 10 rows show.
        waitUntil("news") { rv.adapter!!.itemCount == 10 }
        return rv
    }

    private fun refreshLayout() = fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)

    /** Opens the article the tapped row asked for. */
    private fun opened(): NewsInfo2Activity {
        // The intent is awaited before follow because the article starts only after the tapped
        // row's request answers, as unknownArticleShowsErrorToast shows when that request fails.
        waitUntil("article") { shadowOf(main).peekNextStartedActivity() != null }
        return AppRunner.follow(main, NewsInfo2Activity::class.java)
    }

    @Test
    fun carNewsPagesRefreshesAndOpensArticle() {
        val rv = news()
        assertEquals("奥迪A4L新款官图发布", text(row(rv, 0), R.id.tv_news_title))
        // Load more adds page 2 for 20 rows; a plain pull then refreshes back to page 1's 10 rows.
        pull(refreshLayout(), more = true)
        waitUntil("page 2") { rv.adapter!!.itemCount == 20 }
        assertEquals("大众Polo新款官图发布", text(row(rv, 10), R.id.tv_news_title))
        pull(refreshLayout())
        waitUntil("page 1 again") { rv.adapter!!.itemCount == 10 }

        row(rv, 0).performClick()
        val article = opened()
        assertEquals("奥迪A4L新款官图发布", text(article.window.decorView, R.id.tv_news_title))
        assertEquals("汽车之家", text(article.window.decorView, R.id.tv_news_source)) // the row's description
        assertEquals("2026-12-26 09:00", text(article.window.decorView, R.id.tv_news_time))
        assertTrue(text(article.window.decorView, R.id.tv_news_description).contains("据汽车之家消息"))
    }

    @Test
    fun emptyPageEndsLoadMoreAndStepsPageBack() {
        val rv = news() // 26 news: pages of 10, 10, 6, then none
        pull(refreshLayout(), more = true)
        waitUntil("page 2") { rv.adapter!!.itemCount == 20 }
        pull(refreshLayout(), more = true)
        waitUntil("page 3") { rv.adapter!!.itemCount == 26 }
        pull(refreshLayout(), more = true)
        // The fourth load brings nothing, so the layout must be marked as having no more data and
        // the count stay at 26.
        waitUntil("no more") { AppRunner.noMoreData(refreshLayout()) }
        assertEquals(26, rv.adapter!!.itemCount)
        // page is read by reflection: after the empty fourth load it must have stepped back to 3.
        assertEquals(3, NewsFragment::class.java.getDeclaredField("page").apply { isAccessible = true }.getInt(fragment))
    }

    @Test
    fun unknownArticleShowsErrorToast() {
        val rv = news()
        val rows = (rv.adapter as NewsAdapter).datas
        // Row 0 is pointed at an article the server does not have: a copy with /1.html turned into
        // /999.html replaces it in the adapter's own list and is redrawn.
        rows[0] = rows[0].copy(url = rows[0].url.replace("/1.html", "/999.html"))
        rv.adapter!!.notifyItemChanged(0)
        row(rv, 0).performClick()
        waitUntil("toast") { AppRunner.lastToast() == "数据返回为空" }
        // No activity may start when the article's reply is empty.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun refusedReplyToastsServerMsg() {
        main = AppRunner.startAccepted()
        // Brand 99 is refused by the server, and the reply's msg, 上级ID不存在, must be toasted as it
        // is.
        CarTypeActivity.startCarTypeActivity(main, CarBrand.Data(99, "无此品牌", "W", "http://127.0.0.1/img/w.png", "0"))
        val type = AppRunner.follow(main, CarTypeActivity::class.java)
        waitUntil("toast") { AppRunner.lastToast() == "上级ID不存在" }
        assertEquals(1, type.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount) // the header only
    }

    @Test
    fun hotTopicsAndEventsPageWithoutRepeats() {
        main = AppRunner.startAccepted()
        AppRunner.login(main) // refresh and load more are wired only when logged in
        val topics = AppRunner.subPage<HotNewsFragment>(main, 1, 0).requireView()
        val rv = topics.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitUntil("头条") { rv.adapter!!.itemCount == 10 }
        pull(topics.findViewById(R.id.refreshLayout), more = true)
        waitUntil("more 头条") { rv.adapter!!.itemCount == 20 }
        val titles = texts(rv, R.id.tv_news_title)
        assertEquals("北京发布新一轮汽车消费券", titles[0]) // the channel's first, at offset 0
        assertEquals("上海新增一批公共充电站", titles[10])
        // 20 distinct titles show the second page repeats none of the first.
        assertEquals(20, titles.toSet().size)

        val events = AppRunner.subPage<HotEventsFragment>(main, 1, 1).requireView()
        val erv = events.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitUntil("科技") { erv.adapter!!.itemCount == 10 }
        assertEquals("固态电池取得新突破", text(row(erv, 0), R.id.tv_news_title))
        row(erv, 0).performClick()
        val article = opened()
        assertEquals("固态电池取得新突破", text(article.window.decorView, R.id.tv_news_title))
        assertEquals("易车网", text(article.window.decorView, R.id.tv_news_source))
        val user = BaseApplication.instance.userAccount!!.id
        // Opening the article while logged in must record it for this user; the server's browse
        // list is polled until the title shows up.
        waitUntil("read saved") { AppRunner.serverGet("/cars_app/newsBrowse/list?userId=$user").contains("固态电池取得新突破") }
    }
}
