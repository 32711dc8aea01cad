/*
 * Small helpers: toasts shown at once and returned so callers can cancel them, dp/px conversions
 * rounded to whole pixels, and a minutes-and-seconds formatter.
 */
@file:JvmName("ExtensionsKt")

package com.pelvera.mycar.base

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment

fun Fragment.showToast(content: String): Toast {
    val toast = Toast.makeText(context, content, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}

fun Context.showToast(content: String): Toast {
    val toast = Toast.makeText(this, content, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}

@JvmName("showToastIn")
fun showToast(context: Context, content: String): Toast = context.showToast(content)

/**
 * dp 转 px
 */
fun View.dip2Px(dipValue: Float): Int {
    val scale = resources.displayMetrics.density
    // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example, at
    // density 2.75, 10dp gives 27.5 + 0.5, which becomes 28 px.
    return (dipValue * scale + 0.5f).toInt()
}

/**
 * px 转 dp
 */
fun View.px2dip(pxValue: Float): Int {
    val scale = resources.displayMetrics.density
    // Same rounding in reverse, e.g. 28 px at density 2.75 gives about 10.18 + 0.5, which becomes
    // 10 dp.
    return (pxValue / scale + 0.5f).toInt()
}

/**
 * Takes a count of seconds and pads minutes and seconds below 10 with a zero. For example, 65
 * gives "01' 05''" and 600 gives "10' 00''". A null duration throws at the !! operator.
 */
fun durationFormat(duration: Long?): String {
    val min = duration!! / 60
    val sec = duration % 60

    if (min <= 9) {
        if (sec <= 9) {
            return "0${min}'" + " " + "0${sec}''"
        } else {
            return "0${min}'" + " " + "$sec''"
        }
    } else {
        if (sec <= 9) {
            return "${min}'" + " " + "0${sec}''"
        } else {
            return "${min}'" + " " + "$sec''"
        }
    }
}
