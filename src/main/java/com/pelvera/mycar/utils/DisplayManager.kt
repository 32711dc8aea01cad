package com.pelvera.mycar.utils

import android.content.Context
import android.util.DisplayMetrics

/**
 * Screen metrics read once by init(context) in BaseApplication.
 */
object DisplayManager {

    private var displayMetrics: DisplayMetrics? = null

    fun init(context: Context) {
        displayMetrics = context.resources.displayMetrics
    }

    /**
     * dp to px, rounded; null before init.
     */
    fun dip2px(dipValue: Float): Int? {
        val metrics = displayMetrics ?: return null
        return (dipValue * metrics.density + 0.5f).toInt()
    }
}
