/*
 * A grid view that measures all of its rows at full height instead of scrolling, for use inside a
 * scrolling parent.
 */
package com.pelvera.mycar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by two keeps the size within the size bits of a MeasureSpec.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);//不滚动
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
