/*
 * A PopupWindow that, on Android 7.0 and later, resizes itself before dropping down so it reaches
 * the screen's bottom edge.
 */
package com.pelvera.mycar.view

import android.graphics.Rect
import android.os.Build
import android.view.View
import android.widget.PopupWindow

class SupportPopupWindow(contentView: View, width: Int, height: Int) : PopupWindow(contentView, width, height) {
    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 适配 android 7.0
            val visibleRect = Rect()
            anchor.getGlobalVisibleRect(visibleRect)
            // Space below the anchor's visible bottom. For example, on a 1920px screen with the
            // bottom at 400, the height is 1520.
            val height = anchor.resources.displayMetrics.heightPixels - visibleRect.bottom
            setHeight(height)
        }
        super.showAsDropDown(anchor, xoff, yoff)
    }
}
