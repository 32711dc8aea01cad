package com.pelvera.mycar

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.pelvera.mycar.activity.MainActivity
import com.pelvera.mycar.activity.SplashActivity
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.stub.StubServer
import com.flyco.tablayout.CommonTabLayout
import android.view.ViewGroup
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.afollestad.materialdialogs.MaterialDialog

/** Test support: the stand-in server, the app's start and waiting for replies on the main looper. */
object AppRunner {
    val server: StubServer by lazy { StubServer.start(Integer.getInteger("stub.port", 0)) }

    /** Points the three addresses at the stand-in server (a running one when -Dstub.base is given). */
    fun pointAtServer() {
        val base = System.getProperty("stub.base") ?: "http://127.0.0.1:${server.port()}"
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
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus::class.java, "defaultInstance", null)
        // As the host does from Picasso's merged manifest, which is not merged here.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, next).setup()
    }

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

    fun tap(a: Activity, id: Int) = a.findViewById<android.view.View>(id).performClick()

    fun type(a: Activity, id: Int, text: String) = a.findViewById<android.widget.EditText>(id).setText(text)

    /** Starts the app, accepts the privacy dialog and registers [phone] through 我的 › 登录 › 注册 (J18). */
    fun startRegistered(phone: String = freshPhone(), psw: String = "pw1234"): MainActivity {
        val main = start().get()
        privacyDialog()!!.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick()
        tapTab(main.findViewById(R.id.tab_layout), 3)
        tap(main, R.id.rl_to_login)
        val login = follow(main, com.pelvera.mycar.activity.LoginActivity::class.java)
        tap(login, R.id.tv_register)
        val reg = follow(login, com.pelvera.mycar.activity.RegisterActivity::class.java)
        for ((id, text) in listOf(R.id.et_account to phone, R.id.et_password to psw, R.id.et_password_again to psw)) type(reg, id, text)
        tap(reg, R.id.btn_register)
        waitUntil("registered") { reg.isFinishing }
        return main
    }

    /** Waits for row [i] of [rv] and taps it. */
    fun tapRow(rv: androidx.recyclerview.widget.RecyclerView, i: Int) {
        waitUntil("row $i") { (rv.adapter?.itemCount ?: 0) > i }
        settle()
        rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        settle()
    }

    /** The texts of view [id] in the rows of [rv], once it holds [n] rows. */
    fun rowTexts(rv: androidx.recyclerview.widget.RecyclerView, id: Int, n: Int): List<String> {
        waitUntil("$n rows") { rv.adapter?.itemCount == n }
        settle()
        return (0 until n).map { rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<android.widget.TextView>(id).text.toString() }
    }

    /** Shows page [page] of the ViewPager under [root] and returns that page's fragment. */
    fun pageOf(fm: androidx.fragment.app.FragmentManager, root: android.view.View, page: Int): androidx.fragment.app.Fragment {
        val vp = root.findViewById<androidx.viewpager.widget.ViewPager>(R.id.mViewPager)
        vp.currentItem = page
        settle()
        return fm.findFragmentByTag("android:switcher:${vp.id}:$page")!!
    }

    /** Shows sub-tab [page] of bottom tab [tab] (车主圈 1, 选车 2) and returns its fragment. */
    fun subPage(main: MainActivity, tab: Int, page: Int): androidx.fragment.app.Fragment {
        tapTab(main.findViewById(R.id.tab_layout), tab)
        val parent = main.supportFragmentManager.findFragmentByTag(listOf("homePage", "indian", "chooseCar", "mine")[tab])!!
        return pageOf(parent.childFragmentManager, parent.requireView(), page)
    }

    fun rowsOf(f: androidx.fragment.app.Fragment): androidx.recyclerview.widget.RecyclerView = f.requireView().findViewById(R.id.mRecyclerView)
}
