/*
 * A loading dialog built from dialog_loading that neither the back key nor outside touches can
 * dismiss. setContent replaces its label, and an empty string keeps the layout's existing text.
 */
package com.pelvera.mycar.view

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.pelvera.mycar.R

class LoadingDialog: Dialog {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        init()
    }

    private fun init() {
        setContentView(R.layout.dialog_loading)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun setContent(msg: String) {
        if (msg.isNotEmpty()) {
            val txtContent = findViewById<TextView>(R.id.tv_loading_dialog)
            txtContent.text = msg
        }
    }
}
