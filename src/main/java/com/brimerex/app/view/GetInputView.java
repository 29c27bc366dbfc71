/*
 * Labelled text input whose label and hint come from the GeneralAttrs attributes at indices 1 and
 * 2 in layout XML; getText, setText and setUpdateable pass straight through to the inner EditText.
 */
package com.brimerex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brimerex.app.R;

public class GetInputView extends FrameLayout{

	private TextView tvText;
	private EditText etContent;

	public GetInputView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GetInputView(Context context) {
		this(context, null, 0);
	}

	public GetInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View.inflate(context, R.layout.view_get_input, this);
		tvText = (TextView) findViewById(R.id.tv_text);
		etContent = (EditText) findViewById(R.id.et_content);
		
		TypedArray a1 = context.obtainStyledAttributes(attrs, R.styleable.GeneralAttrs, defStyle, 0);
		String text = a1.getString(1);
		if (!TextUtils.isEmpty(text)) {
			tvText.setText(text);
		}
		
		String hint = a1.getString(2);
		if(!TextUtils.isEmpty(hint)) {
			etContent.setHint(hint);
		}
		
		a1.recycle();
		
		// Fields start enabled; setUpdateable(false) disables the EditText so it shows its value
		// but cannot be edited.
		setUpdateable(true);
	}
	
	/**
	 * Returns the typed text, an empty string when nothing has been entered.
	 */
	public String getText() {
		return etContent.getText().toString();
	}
	
	public void setUpdateable(boolean update) {
		etContent.setEnabled(update);
	}
	
	public void setText(String text) {
		etContent.setText(text);
	}
}
