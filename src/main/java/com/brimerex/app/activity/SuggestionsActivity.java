/*
 * Collects a feedback text, shows a live character count against 120 and keeps the submit button
 * enabled only while the field holds text. The inner TextWatcher updates the counter and the
 * button after each edit. onBackPressed checks the same EditText and, when it is not empty, goes
 * through showDialog so the user must confirm before the activity finishes. A tap on submit
 * disables the button until the next edit turns it back on.
 */
package com.brimerex.app.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brimerex.app.R;
import com.brimerex.app.view.CustomDialog;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 意见反馈界面
 */
public class SuggestionsActivity extends BaseFragmentActivity implements View.OnClickListener {
	@ViewInject(R.id.et_sugges)
	private EditText et;
	@ViewInject(R.id.tv_sugges)
	private TextView tv;
	@ViewInject(R.id.bt_suggest_submit)
	private Button bt_submit;

	@Override
	public void initView() {
		// The watcher keeps the counter and the submit button's enabled state in step with every
		// edit.
		et.addTextChangedListener(new TextWatcher());
		bt_submit.setOnClickListener(this);
	}

	@Override
	public void addFragment() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_suggestions;
	}

	@Override
	public void onClick(View v) {
		toast("\u70b9\u51fb\u4e2d");
		// The disabled button blocks repeat taps, and afterTextChanged turns it back on as soon as
		// the text changes again.
		bt_submit.setEnabled(false);
	}

	@Override
	public void onBackPressed() {
		// 已输入内容时先确认是否离开
		if (et.length() != 0) {
			showDialog();
		} else {
			super.onBackPressed();
		}
		
	}

	/**
	 * Builds a two-button dialog. The negative button only closes the dialog and keeps the typed
	 * text on screen; the positive one closes it and then finishes the activity, dropping the
	 * unsent text.
	 */
	private void showDialog() {
		CustomDialog.Builder ctDialog = new CustomDialog.Builder(mActivity, false);
		ctDialog.setMessage("\u4f60\u7684\u53cd\u9988\u8fd8\u6ca1\u5199\u5b8c\u5462\uff0c\u786e\u5b9a\u79bb\u5f00\uff1f").setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		}).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		ctDialog.create().show();
	}

	class TextWatcher implements android.text.TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The button is enabled first and disabled again below when the length is 0, so it
			// ends up enabled exactly when there is at least one character.
			bt_submit.setEnabled(true);
			int num = s.length();
			tv.setText(num+"/120");
			// Above 110 characters the counter turns red, e.g. 111 shows "111/120" in red, while
			// 110 or fewer stays black.
			if (num > 110) {
				tv.setTextColor(Color.RED);
			}else {
				tv.setTextColor(Color.BLACK);
			}
			if (num == 0) {
				bt_submit.setEnabled(false);
			}
		}
	}

}
