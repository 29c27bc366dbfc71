/*
 * Shows the find-password layout with no setup of its own, and back navigates to LoginActivity.
 */
package com.brimerex.app.activity;

import com.brimerex.app.R;

public class FindPwdActivity extends BaseFragmentActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_find_pwd;
	}

	@Override
	public void initView() {
	}

	@Override
	public void onBackPressed() {
		backActivity(LoginActivity.class);
	}

}
