/*
 * Shows the about text in a text view that scrolls by itself, with no fragments added.
 */
package com.brimerex.app.activity;

import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.brimerex.app.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AboutActivity extends BaseFragmentActivity {

	@ViewInject(R.id.tv_show_about)
	TextView tvShowAbout;

	@Override
	public int getLayoutId() {
		return R.layout.activity_about;
	}

	@Override
	public void initView() {
		// Lets the TextView scroll its own text without a ScrollView around it.
		tvShowAbout.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	@Override
	public void addFragment() {

	}
}
