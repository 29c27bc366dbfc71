/*
 * Filter option row with a text label and a check mark. Its text and hint come from GeneralAttrs
 * indexes 1 and 2, and setChecked swaps the text colour between blue and grey while showing or
 * hiding the mark.
 */
package com.brimerex.app.view.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimerex.app.R;

public class FilterItem extends FrameLayout {

	private TextView tvText;
	private ImageView ivCheck;

	public FilterItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.item_filter, this);
		tvText = (TextView) findViewById(R.id.tv_text);
		ivCheck = (ImageView) findViewById(R.id.iv_check);
		TypedArray a1 = context.obtainStyledAttributes(attrs,
				R.styleable.GeneralAttrs, 0, 0);
		String value = a1.getString(1);
		tvText.setText(value);
		value = a1.getString(2);
		tvText.setHint(value);
		a1.recycle();
	}

	/**
	 * Checked state is held only in the text colour and the mark's visibility; there is no getter,
	 * so callers must track it themselves.
	 */
	public void setChecked(boolean checked) {
		if (checked) {
			tvText.setTextColor(getResources().getColor(R.color.app_font_blue));
			ivCheck.setVisibility(View.VISIBLE);
		} else {
			tvText.setTextColor(getResources().getColor(R.color.app_font_gray));
			ivCheck.setVisibility(View.INVISIBLE);
		}
	}

	public String getText() {
		return tvText.getText().toString();
	}

	public String getHintText() {
		return tvText.getHint().toString();
	}
}
