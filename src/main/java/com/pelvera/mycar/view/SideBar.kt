/*
 * Draws the letters in equal-height cells down the view and maps a touch's y to a cell. choose
 * holds the highlighted cell, or -1 when no cell is highlighted. Down and move set it, onDraw
 * paints that cell red, and up or cancel clear it and hide textDialog. The dialog and the listener
 * are updated only when the cell changes, not on every move.
 */
package com.pelvera.mycar.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * A vertical index of letters (A to Z until setIndexText gives others). Touching or sliding over a
 * letter highlights it, shows it in the dialog TextView and reports it to the listener.
 */
class SideBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String)
    }

    private var letters: List<String> = ('A'..'Z').map { it.toString() }
    private var choose = -1
    private var textDialog: TextView? = null
    private var listener: OnTouchingLetterChangedListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 12 * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }

    fun setTextDialog(textDialog: TextView) {
        this.textDialog = textDialog
    }

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener) {
        this.listener = listener
    }

    fun setIndexText(letters: List<String>) {
        // The list is copied, so later changes to the caller's list do not change the cells.
        // choose is reset because the old index may not fit the new list.
        this.letters = ArrayList(letters)
        choose = -1
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (letters.isEmpty()) return
        // For example, a height of 520 px with 26 letters gives cells of 20 px.
        val cellHeight = height.toFloat() / letters.size
        for (i in letters.indices) {
            paint.color = if (i == choose) Color.RED else Color.DKGRAY
            // ascent() is negative, so this puts the middle of the text at the middle of cell i.
            val y = cellHeight * i + (cellHeight - paint.ascent() - paint.descent()) / 2
            canvas.drawText(letters[i], width / 2f, y, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Returning true still keeps the gesture, so later moves keep arriving.
                if (letters.isEmpty() || height == 0) return true
                // Example: y = 250 on a height of 520 with 26 letters gives 12.5, which becomes
                // 12, the letter M. The clamp keeps a finger above or below the view on the first
                // or last letter.
                val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
                if (index != choose) {
                    choose = index
                    textDialog?.text = letters[index]
                    textDialog?.visibility = VISIBLE
                    listener?.onTouchingLetterChanged(letters[index])
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                choose = -1
                textDialog?.visibility = INVISIBLE
                invalidate()
            }
        }
        return true
    }
}
