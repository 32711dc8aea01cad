package com.pelvera.mycar

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.flyco.tablayout.CommonTabLayout
import com.pelvera.mycar.activity.LoginActivity
import com.pelvera.mycar.activity.MainActivity
import com.pelvera.mycar.activity.RegisterActivity
import com.pelvera.mycar.activity.SplashActivity
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.stub.StubServer
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.squareup.picasso.PicassoProvider
import java.net.URL
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** Test support: the stand-in server, the app's start and waiting for replies on the main looper. */
object AppRunner {
    val server: StubServer by lazy { StubServer.start(Integer.getInteger("stub.port", 0)) }

    /** The stand-in server's address: a running one when -Dstub.base is given, else the in-process one. */
    private fun base(): String = System.getProperty("stub.base") ?: "http://127.0.0.1:${server.port()}"

    /** Points the three addresses at the stand-in server. */
    fun pointAtServer() {
        val base = base()
        HttpAddress.HOST = "$base/cars_app"
        HttpAddress.NEWS_HOST = "$base/tianapi"
        HttpAddress.CAR_HOST = "$base/jisuapi"
    }

    /** Idles the main looper until [done] holds, while replies arrive on OkHttp's threads. */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 8000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** Lets pending replies arrive and be handled. */
    fun settle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts the launcher activity and follows it to the activity it opens. */
    fun start(): ActivityController<MainActivity> {
        pointAtServer()
        // A fresh process: the screens of earlier tests in this JVM stay registered on the old default bus.
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
        // As the host does from Picasso's merged manifest, which is not merged here.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().also { started = it }
    }

    /** The MainActivity that [start] set up last, to recreate it as the system would. */
    lateinit var started: ActivityController<MainActivity>

    /** Opens the activity that [from] started last. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
            ?: throw AssertionError("${from.javaClass.simpleName} started nothing")
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    /** Taps tab [index] of a CommonTabLayout as a user would. */
    fun tapTab(tabs: CommonTabLayout, index: Int) {
        (tabs.getChildAt(0) as ViewGroup).getChildAt(index).performClick()
        settle()
    }

    /** The privacy dialog MainActivity shows, if it is showing. */
    fun privacyDialog(): MaterialDialog? =
        ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().lastOrNull { it.isShowing }

    private var phones = 0

    /** A phone number not yet registered on the server (its state lasts the whole JVM run). */
    fun freshPhone(): String = "1" + (System.currentTimeMillis() % 1_000_000_000 * 10 + phones++ % 10).toString().padStart(10, '0')

    fun tap(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    /** Starts the app, accepts the privacy dialog and registers [phone] through 我的 › 登录 › 注册 (J18). */
    fun startRegistered(phone: String = freshPhone(), psw: String = "pw1234"): MainActivity {
        val main = startAccepted()
        val login = openLogin(main)
        tap(login, R.id.tv_register)
        val reg = follow(login, RegisterActivity::class.java)
        for ((id, text) in listOf(R.id.et_account to phone, R.id.et_password to psw, R.id.et_password_again to psw)) type(reg, id, text)
        tap(reg, R.id.btn_register)
        waitUntil("registered") { reg.isFinishing }
        return main
    }

    /** Waits for row [i] of [rv] and taps it. */
    fun tapRow(rv: RecyclerView, i: Int) {
        waitUntil("row $i") { (rv.adapter?.itemCount ?: 0) > i }
        settle()
        rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        settle()
    }

    /** The texts of view [id] in the rows of [rv], once it holds [n] rows. */
    fun rowTexts(rv: RecyclerView, id: Int, n: Int): List<String> {
        waitUntil("$n rows") { rv.adapter?.itemCount == n }
        settle()
        return (0 until n).map { rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(id).text.toString() }
    }

    /** Shows page [page] of the ViewPager under [root] and returns that page's fragment. */
    fun pageOf(fm: FragmentManager, root: View, page: Int): Fragment {
        val vp = root.findViewById<ViewPager>(R.id.mViewPager)
        vp.currentItem = page
        settle()
        return fm.findFragmentByTag("android:switcher:${vp.id}:$page")!!
    }

    /** Taps bottom tab [tab], then shows sub-tab [page] of its ViewPager; returns that page. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> subPage(main: MainActivity, tab: Int, page: Int): T {
        tapTab(main.findViewById(R.id.tab_layout), tab)
        val parent = main.supportFragmentManager.findFragmentByTag(listOf("homePage", "indian", "chooseCar", "mine")[tab])!!
        return pageOf(parent.childFragmentManager, parent.requireView(), page) as T
    }

    fun rowsOf(f: Fragment): RecyclerView = f.requireView().findViewById(R.id.mRecyclerView)

    /** The app started with the privacy dialog accepted. */
    fun startAccepted(): MainActivity {
        val main = start().get()
        privacyDialog()!!.getActionButton(DialogAction.POSITIVE).performClick()
        settle()
        return main
    }

    /** Lays [v] out again at its size (the screen's if it has none), as a frame would. */
    fun layout(v: View) {
        val dm = v.resources.displayMetrics
        val w = if (v.width > 0) v.width else dm.widthPixels
        val h = if (v.height > 0) v.height else dm.heightPixels
        v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
        v.layout(v.left, v.top, v.left + w, v.top + h)
    }

    /** Row [i] of [rv], scrolled into view. */
    fun row(rv: RecyclerView, i: Int): View {
        rv.scrollToPosition(i)
        layout(rv)
        return rv.findViewHolderForAdapterPosition(i)?.itemView ?: throw AssertionError("no row $i")
    }

    fun text(row: View, id: Int): String = row.findViewById<TextView>(id).text.toString()

    /** Text [id] of every row of [rv] from [from] on. */
    fun texts(rv: RecyclerView, id: Int, from: Int = 0): List<String> =
        (from until rv.adapter!!.itemCount).map { text(row(rv, it), id) }

    /** Pulls [layout] down to refresh, or up to load more, and lets the animation reach its listener. */
    fun pull(layout: SmartRefreshLayout, more: Boolean = false) {
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(2))
        assertTrue("pull", if (more) layout.autoLoadMore() else layout.autoRefresh())
        looper.idleFor(Duration.ofSeconds(2))
    }

    /** Whether finishLoadMoreWithNoMoreData has ended loading more on [layout]. */
    fun noMoreData(layout: SmartRefreshLayout): Boolean =
        com.scwang.smart.refresh.layout.SmartRefreshLayout::class.java.getDeclaredField("mFooterNoMoreData")
            .apply { isAccessible = true }.getBoolean(layout)

    /** Taps [filter], then [option] in the dropdown it opens, and waits until [rows] change. */
    fun pick(filter: View, option: String, rows: List<Any?>) {
        val before = rows.toList()
        filter.performClick()
        val rv = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<RecyclerView>(R.id.recyclerView)
        layout(rv)
        val i = (0 until rv.adapter!!.itemCount).first { text(row(rv, it), R.id.tv_name) == option }
        row(rv, i).performClick()
        waitUntil("rows after $option") { rows != before }
    }

    /** Types [word] in a list's search box, taps 搜索 and waits until [rows] change. */
    fun search(page: View, word: String, rows: List<Any?>) {
        val before = rows.toList()
        page.findViewById<EditText>(R.id.et_search_car).setText(word)
        page.findViewById<View>(R.id.tv_query).performClick()
        waitUntil("rows for $word") { rows != before }
    }

    /** Opens the login screen from 我的's header. */
    fun openLogin(main: MainActivity): LoginActivity {
        tapTab(main.findViewById(R.id.tab_layout), 3)
        tap(main, R.id.rl_to_login)
        return follow(main, LoginActivity::class.java)
    }

    /** Logs in from 我的's header with the ready account, then shows tab 首页 again. */
    fun login(main: MainActivity) {
        val login = openLogin(main)
        login.findViewById<EditText>(R.id.et_account).setText("13800000001")
        login.findViewById<EditText>(R.id.et_password).setText("123456")
        login.findViewById<View>(R.id.btn_login).performClick()
        waitUntil("login") { BaseApplication.instance.userAccount != null }
        tapTab(main.findViewById(R.id.tab_layout), 0)
    }

    /** The stand-in server's reply to a GET of [path]. */
    fun serverGet(path: String): String =
        URL(base() + path).readText()
}
