/*
 * Password field built on ResetEditText, with an eye icon that switches between masked and plain
 * display. Text access, watchers and validation are delegated to the inner field.
 */
package com.brimerex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brimerex.app.R;

public class PwdEdit extends FrameLayout {
	private ResetEditText retPwd;
	private ImageView ivSee;
	/**
	 * True while the next tap will mask the text; it starts true alongside the show icon.
	 */
	private boolean isDisplay = true;

	public PwdEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View.inflate(context, R.layout.view_pwd_edit, this);
		retPwd = (ResetEditText) findViewById(R.id.ret_pwd);
		ivSee = (ImageView) findViewById(R.id.iv_see);
		ivSee.setImageResource(R.drawable.ic_show_pwd);
		TypedArray generalAttrs = context.obtainStyledAttributes(attrs,
				R.styleable.GeneralAttrs, defStyle, 0);
		String hint = generalAttrs.getString(2);
		if (!TextUtils.isEmpty(hint)) {
			retPwd.setHint(hint);
		}
		generalAttrs.recycle();

		ivSee.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips between masked and plain display, swaps the icon to match and
				// puts the caret back at the end of the text.
				if (isDisplay) {
					ivSee.setImageResource(R.drawable.ic_hide_pwd);
					retPwd.setEditShowMethod(ResetEditText.METHOD_PWD);
					} else {
					ivSee.setImageResource(R.drawable.ic_show_pwd);
					retPwd.setEditShowMethod(ResetEditText.METHOD_TEXT);
				}
				retPwd.setCursorEnd();
				isDisplay = !isDisplay;
				retPwd.postInvalidate();
			}
		});
	}

	public PwdEdit(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PwdEdit(Context context) {
		this(context, null, 0);
	}

	public String getPwdText() {
		return retPwd.getText();
	}

	public void addTextEmptyLinstener(TextWatcher linstener) {
		retPwd.addTextEmptyLinstener(linstener);
	}
	
	public void showRest(boolean show) {
		retPwd.showRest(show);
	}
	
	/**
	 * No empty-text warning is passed, so only the regular expression and its warning can be set
	 * here.
	 */
	public boolean checkUp(String regular, String warm) {
		return retPwd.checkUp(null, regular, warm);
	}
}
