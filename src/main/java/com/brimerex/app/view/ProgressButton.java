/*
 * Button view with four states: stand-by, normal, doing and done. Each state sets clickability,
 * background colour, a done icon and one of three texts. The texts come from one label plus
 * suffixes, or from an explicit array.
 */
package com.brimerex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimerex.app.R;

import java.util.Arrays;

public class ProgressButton extends FrameLayout {
	public static final int BUTTON_STAND_BY = 0;
	public static final int BUTTON_NORMAL = 1;
	public static final int BUTTON_DOING = 2;
	public static final int BUTTON_DONE = 3;

	private TextView tvText;
	private ImageView ivDone;
	private View view;
	/**
	 * Texts for idle, in progress and done, picked by index in setButtonState.
	 */
	private String[] buttonTexts = new String[3];
	
	public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View.inflate(context, R.layout.view_progress_button, this);
		view = findViewById(R.id.root);
		tvText = (TextView) findViewById(R.id.tv_title);
		ivDone = (ImageView) findViewById(R.id.iv_done);
		TypedArray generalAttrs = context.obtainStyledAttributes(attrs, R.styleable.GeneralAttrs, defStyle, 0);
		// GeneralAttrs index 1 holds the label; when present, the button starts in the grey,
		// unclickable stand-by state.
		String text = generalAttrs.getString(1);
		if(!TextUtils.isEmpty(text)) {
			setButtonText(text);
			setButtonState(BUTTON_STAND_BY);
		}
		generalAttrs.recycle();
	}
	
	

	public ProgressButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressButton(Context context) {
		this(context, null, 0);
	}
	
	/**
	 * Derives the other texts by suffix, so "Pay" gives "Pay中..." and "Pay成功".
	 */
	public void setButtonText(String text) {
		buttonTexts[0] = text;
		buttonTexts[1] = text + "中...";
		buttonTexts[2] = text + "成功";
		tvText.setText(text);
	}
	
	public void setButtonText(String[] texts) {
		// Fewer than three texts throws; entries past the third are dropped by the copy.
		if(texts.length < 3) {
			throw new UnsupportedOperationException("ProgressButton texts has 3 parameters at least!");
		} else {
			buttonTexts = Arrays.copyOf(texts, 3);
			tvText.setText(texts[0]);
		}
	}
	
	public void setButtonState(int state) {
		if(state == BUTTON_STAND_BY) {
			setClickable(false);
			setSelected(false);
			ivDone.setVisibility(INVISIBLE);
			view.setBackgroundColor(Color.parseColor("#cccccc"));
		} else if(state == BUTTON_NORMAL) {
			setClickable(true);
			ivDone.setVisibility(INVISIBLE);
			view.setBackgroundColor(Color.parseColor("#333333"));
		} else if(state == BUTTON_DOING) {
			setClickable(false);
			setSelected(true);
			ivDone.setVisibility(INVISIBLE);
			view.setBackgroundColor(Color.parseColor("#333333"));
		} else {
			setClickable(false);
			ivDone.setVisibility(VISIBLE);
			view.setBackgroundColor(Color.parseColor("#333333"));
		}
		// States 0 and 1 both show text 0, state 2 shows text 1 and state 3 shows text 2. NORMAL
		// and DONE leave the selected flag as the previous state set it.
		int index = state-1 > 0 ? state-1 : 0;
		tvText.setText(buttonTexts[index]);
		invalidate();
	}
}
