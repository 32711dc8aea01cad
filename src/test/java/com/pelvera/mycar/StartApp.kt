/*
 * Nothing is asserted: the summary holds the activity's class name, the title, the tab titles
 * joined by spaces and, only while the privacy dialog is up, its title and its three button texts
 * in brackets. It goes to standard output and, when the start.out system property is set, also
 * into the file it names, replacing that file's text.
 */
package com.pelvera.mycar

import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.flyco.tablayout.CommonTabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start command (start.sh): launches the app and prints what its first screen shows. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val main = AppRunner.start().get()
        AppRunner.settle()
        val tabs = main.findViewById<CommonTabLayout>(R.id.tab_layout)
        val out = StringBuilder()
        out.append("screen: ").append(main.javaClass.simpleName).append('\n')
        out.append("title: ").append(main.findViewById<TextView>(R.id.tv_title).text).append('\n')
        out.append("tabs: ").append((0 until tabs.tabCount).joinToString(" ") { tabs.getTitleView(it).text }).append('\n')
        AppRunner.privacyDialog()?.let { d ->
            out.append("dialog: ").append(d.titleView.text)
            for (a in listOf(DialogAction.POSITIVE, DialogAction.NEGATIVE, DialogAction.NEUTRAL)) {
                out.append(" [").append(d.getActionButton(a).text).append(']')
            }
            out.append('\n')
        }
        System.out.print(out)
        System.getProperty("start.out")?.let { java.io.File(it).writeText(out.toString()) }
    }
}
