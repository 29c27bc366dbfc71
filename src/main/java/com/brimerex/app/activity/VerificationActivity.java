/*
 * Shows the verification layout; initView sets nothing up, so the screen stays static.
 */
package com.brimerex.app.activity;

import com.brimerex.app.R;

public class VerificationActivity extends BaseFragmentActivity {
	@Override
	public void initView() {
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_verificationl;
	}

}
