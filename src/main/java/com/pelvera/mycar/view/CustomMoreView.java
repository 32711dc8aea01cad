/*
 * Builds a row view by inflating layout_more_view into this RelativeLayout, then fills its title,
 * right-hand text, left icon and right icon from custom XML attributes. Construction only reads
 * the attributes into fields, and onFinishInflate later pushes them onto the children, so the
 * fields carry the values between the two calls. Callers can change the right-hand text and its
 * color afterwards.
 */
package com.pelvera.mycar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvera.mycar.R;

public class CustomMoreView extends RelativeLayout {
	private TextView tvTitle, tvRight;
	private ImageView ivLeft, ivRight;
	private String titleStr, rightStr;
	private int leftInt, tvRightColor;
	private boolean isRightVis = true;
	private boolean ivRightVis = true;
    /**
     * Inflates the children as the attribute constructors do, with every attribute at its default.
     */
    public CustomMoreView(Context context) {
		super(context);
		initView(context, null);
	}

	public CustomMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context,attrs);
	}

	public CustomMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	/**
	 * The child lookups come first because the right-text color default reads tvRight's current
	 * color. Any attribute left out of the XML falls back to the defaults given here, so by
	 * default both right-side parts are visible.
	 */
	private void initView(Context context, AttributeSet attrs) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_more_view, this);
		tvTitle = (TextView) view.findViewById(R.id.tv_mTitle);
		tvRight = (TextView) view.findViewById(R.id.tv_mRight);
		ivLeft = (ImageView) view.findViewById(R.id.iv_mLeft);
		ivRight = (ImageView) view.findViewById(R.id.iv_mRight);

		//类型
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomMoreView);
		//标题
		titleStr = typedArray.getString(R.styleable.CustomMoreView_cmv_title);
		//tv右侧
		rightStr = typedArray.getString(R.styleable.CustomMoreView_cmv_rightText);
		//左侧iv图标
		leftInt = typedArray.getResourceId(R.styleable.CustomMoreView_cmv_leftIcon, 0);
		//右侧tv、iv 可见
		isRightVis = typedArray.getBoolean(R.styleable.CustomMoreView_cmv_rightTextVisible, true);
		ivRightVis = typedArray.getBoolean(R.styleable.CustomMoreView_cmv_rightIconVisible, true);

		// A resolved color value, as setTvRightColor expects; unset keeps the layout's color.
		tvRightColor = typedArray.getColor(R.styleable.CustomMoreView_cmv_rightTextColor, tvRight.getCurrentTextColor());
		//回收
		typedArray.recycle();

	}

	/**
	 * An empty or missing title or right text skips its setter, which keeps the layout's own text.
	 * The icon, visibility and color are applied on every call.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!TextUtils.isEmpty(titleStr)) {
			setTvLeft(titleStr);
		}
		if (!TextUtils.isEmpty(rightStr)) {
			setTvRight(rightStr);
		}
		setIvLeft(leftInt);
		setTvRightGone(isRightVis);
		setIvRightVis(ivRightVis);
		setTvRightColor(tvRightColor);

	}
	/**
	 *获取tv右侧提示
	 **/
	public String getTvRight(){
	 // Reads the live text, so the result reflects any later setTvRight call.
	 return tvRight.getText().toString();
	}


	private void setTvLeft(String text) {
        tvTitle.setText(text);
	}
	/**
	 *设置tv右侧提示
	 **/
	public void setTvRight(String right) {
		tvRight.setText(right);

	}

	private void setIvLeft(int left) {
		ivLeft.setImageResource(left);

	}

	public void setTvRightColor(int color) {
		tvRight.setTextColor(color);

	}

	/**
	 * True shows the right text, while false hides it with GONE so it takes no space in the row.
	 */
	private void setTvRightGone(boolean flag) {
		if (flag){
          tvRight.setVisibility(VISIBLE);
		}else {
			tvRight.setVisibility(GONE);
		}
	}
	private void setIvRightVis(boolean flag) {
		if (flag){
          ivRight.setVisibility(VISIBLE);
		}else {
			ivRight.setVisibility(GONE);
		}
	}

}
