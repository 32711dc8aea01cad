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
}
