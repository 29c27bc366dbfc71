/*
 * Row showing one item of information with a left icon, a provided/not-provided label and a check
 * mark. The constructor takes the text from GeneralAttrs index 1 and the icon from index 3.
 * setProvided then switches the label text and the mark together.
 */
package com.brimerex.app.view.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimerex.app.R;

public class InfoProvideItem extends FrameLayout {
	private TextView tvProvide;
	private ImageView ivCheck;
	private TextView tvText;

	public InfoProvideItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InfoProvideItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.item_info_provide, this);
		tvText = (TextView) findViewById(R.id.tv_text);
		tvProvide = (TextView) findViewById(R.id.tv_provide);
		ivCheck = (ImageView) findViewById(R.id.iv_check);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.GeneralAttrs, defStyle, 0);
		String text = a.getString(1);
		// Empty or missing text keeps whatever the layout already holds.
		if (!TextUtils.isEmpty(text)) {
			tvText.setText(text);
		}
		Drawable d = a.getDrawable(3);
		// setCompoundDrawables needs explicit bounds, so the icon is drawn at its minimum width
		// and height.
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		tvText.setCompoundDrawables(d, null, null, null);
	}

	public void setProvided(boolean provided) {// 控制 是否已提供 && 是否显示对号
		if (provided) {
			tvProvide.setText("已提供");
			ivCheck.setVisibility(View.VISIBLE);
		} else {
			tvProvide.setText("未提供");
			ivCheck.setVisibility(View.INVISIBLE);
		}
	}
}
