/*
 * Uses reflection to read a TabLayout's private slidingTabIndicator field, which holds the tab
 * views. Every tab then gets an equal share of the width plus the given margin on both sides. A
 * failed lookup or access prints its stack trace.
 */
package com.pelvera.mycar.view

import android.os.Build
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout
import com.pelvera.mycar.utils.DisplayManager
import java.lang.reflect.Field

object TabLayoutHelper {
     fun setIndicatorWidthMargin(tabLayout: TabLayout, margindp: Float) {
        val c: Class<*> = tabLayout.javaClass
        var field: Field? = null
        try {
            // This relies on the material library's private field name. If the field is absent,
            // field stays null.
            field = c.getDeclaredField("slidingTabIndicator")
            field!!.isAccessible = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var ll: LinearLayout? = null
        try {
            if (field != null) {
                ll = field[tabLayout] as LinearLayout
            }
            // If no field was found, ll is null, and this throws a NullPointerException, which the
            // catch below does not handle.
            val count = ll!!.childCount
            for (i in 0 until count) {
                val child = ll.getChildAt(i)
                child.setPadding(0, 0, 0, 0)
                // A width of 0 with weight 1 splits the strip evenly among the tabs.
                val params = LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.leftMargin = DisplayManager.dip2px(margindp)!!
                    params.rightMargin = DisplayManager.dip2px(margindp)!!
                }
                child.layoutParams = params
                child.invalidate()
            }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

}
