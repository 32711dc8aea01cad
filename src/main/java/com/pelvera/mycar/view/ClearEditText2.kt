/*
 * An EditText that shows a clear icon at its right end while it has focus and holds text, and
 * empties the text when that icon is tapped. Setup registers the widget as its own focus listener
 * and text watcher. Focus changes and text changes both call setClearIconVisible, which swaps only
 * the right compound drawable. The hasFocus field is updated on focus changes, so text edits can
 * show the icon only while focused.
 */
package com.pelvera.mycar.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.pelvera.mycar.R

class ClearEditText2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.editTextStyle
)
    : EditText(context, attrs, defStyle), View.OnFocusChangeListener, TextWatcher {


    private var mClearDrawable: Drawable? = null
    // 控件是否有焦点
    private var hasFocus = false

    init {
        init()
    }

    private fun init() {
        //获取EditText的DrawableRight,假如没有设置我们就使用默认的图片 get the detaultIcon
        mClearDrawable = compoundDrawables[2]
        if (mClearDrawable == null) {
            mClearDrawable = resources.getDrawable(R.mipmap.text_delete)
        }
        // setCompoundDrawables draws with explicit bounds, so the icon is sized to its intrinsic
        // width and height.
        mClearDrawable!!.setBounds(
            0, 0, mClearDrawable!!.intrinsicWidth,
            mClearDrawable!!.intrinsicHeight
        )
        //默认设置隐藏图标
        setClearIconVisible(false)
        //设置焦点改变的监听
        onFocusChangeListener = this
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this)
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们按下的位置 在  EditText的宽度 - 图标到控件右边的间距 - 图标的宽度 和
     * EditText的宽度 -  图标到控件右边的间距之间，且竖直方向在图标范围内，我们就算点击了图标
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP ->
                if (compoundDrawables[2] != null) {
                    val x1 = event.x.toInt()
                    val y1 = event.y.toInt()
                    val drawable = compoundDrawables[2]
                    val rect = drawable.bounds
                    val intrinsicHeight = rect.height()
                    // The icon is treated as vertically centred. For a 100px view and a 40px icon,
                    // top is 30, and y1 must fall between 31 and 69.
                    val y = height - intrinsicHeight
                    val top = y / 2
                    // The horizontal range runs from the start of the total right padding, which
                    // includes the icon, to the plain right padding.
                    val touchable = x1 > this.getWidth() - getTotalPaddingRight() &&
                            x1 < this.getWidth() - this.getPaddingRight() && y1 > top && y1 < top + intrinsicHeight
                    if (touchable) {
                        setText("")
                    }
                }
        }
        // The event is still passed on, so normal cursor and focus handling runs too.
        return super.onTouchEvent(event)
    }

    /**
     * 当焦点发生变化的时候，输入框里面有内容显示清除按钮，否则不显示
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        this.hasFocus = hasFocus
        if (hasFocus) {
            setClearIconVisible(text.length > 0)
        } else {
            setClearIconVisible(false)
        }
    }


    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        if (hasFocus) {
            setClearIconVisible(text.length > 0)
        }
    }

    override fun afterTextChanged(s: Editable) {}

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     * @param visible
     */
    private fun setClearIconVisible(visible: Boolean) {
        val right = if (visible) mClearDrawable else null
        setCompoundDrawables(
            compoundDrawables[0], compoundDrawables[1], right,
            compoundDrawables[3]
        )
    }

}
