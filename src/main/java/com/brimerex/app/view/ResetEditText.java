/*
 * Text field with a clear icon that is shown only while there is text. It also offers switching
 * between masked and plain display, and a validation helper that reports failures by toast.
 * Callers can add their own watchers beside the internal one.
 */
package com.brimerex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.brimerex.app.R;

public class ResetEditText extends FrameLayout {
	private EditText etReset;
	private ImageView ivReset;
	public final static int METHOD_TEXT = 0;
	public final static int METHOD_PWD = 1;
	private Context context;

	public ResetEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ResetEditText(Context context) {
		this(context, null, 0);
	}

	public ResetEditText(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		View.inflate(context, R.layout.view_reset_edit_text, this);
		etReset = (EditText) findViewById(R.id.et_reset);
		ivReset = (ImageView) findViewById(R.id.iv_reset);
		TypedArray generalAttrs = context.obtainStyledAttributes(attrs,
				R.styleable.GeneralAttrs, defStyle, 0);
		String hint = generalAttrs.getString(2);
		if (!TextUtils.isEmpty(hint)) {
			setHint(hint);
		}
		generalAttrs.recycle();
		etReset.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence str, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence str, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable edit) {
				// Runs after every edit. The clear icon is visible only while there is text, and
				// INVISIBLE rather than GONE keeps its space in the layout.
				showRest(!TextUtils.isEmpty(etReset.getText().toString()));
			}
		});
		ivReset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher above, which then hides the icon.
				etReset.setText("");
			}
		});
	}

	public void showRest(boolean show) {
		if (show) {
			ivReset.setVisibility(View.VISIBLE);
		} else {
			ivReset.setVisibility(View.INVISIBLE);
		}
	}

	public void setHint(String str) {
		etReset.setHint(str);
	}

	public String getText() {
		return etReset.getText().toString();
	}

	/**
	 * METHOD_TEXT shows characters as typed and METHOD_PWD masks them; any other code returns and
	 * keeps the current method.
	 */
	public void setEditShowMethod(int showMethodCode) {
		TransformationMethod method = null;
		switch (showMethodCode) {
		case METHOD_TEXT:
			method = HideReturnsTransformationMethod.getInstance();
			break;
		case METHOD_PWD:
			method = PasswordTransformationMethod.getInstance();
			break;
		default:
			return;
		}
		etReset.setTransformationMethod(method);
	}

	/**
	 * Moves the caret after the last character; empty text is left untouched.
	 */
	public void setCursorEnd() {
		String text = getText();
		if (!TextUtils.isEmpty(text))
			etReset.setSelection(text.length());
	}

	public void setInputType(int type) {
		etReset.setInputType(type);
	}

	public void setText(String text) {
		etReset.setText(text);
		setCursorEnd();
	}

	/**
	 * Empty text fails and shows primaryWarm. When both regular and warm are given, String.matches
	 * must match the whole text, so \d{6} rejects 12345 with warm and accepts 123456. Otherwise
	 * any non-empty text passes.
	 */
	public boolean checkUp(String primaryWarm, String regular, String warm) {
		boolean result = false;
		String text = etReset.getText().toString();
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(context, primaryWarm, Toast.LENGTH_SHORT)
					.show();
		} else if (!TextUtils.isEmpty(regular) && !TextUtils.isEmpty(warm)) {
			if (text.matches(regular)) {
				result = true;
			} else {
				Toast.makeText(context, warm, Toast.LENGTH_SHORT).show();
			}
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Checks only that the text is non-empty.
	 */
	public boolean checkUp(String warm) {
		return checkUp(warm, null, null);
	}

	public boolean checkUp(String regular, String warm) {
		return checkUp(null, regular, warm);
	}

	/**
	 * Adds the caller's watcher beside the internal one, so both see every change.
	 */
	public void addTextEmptyLinstener(TextWatcher linstener) {
		etReset.addTextChangedListener(linstener);
	}
}
