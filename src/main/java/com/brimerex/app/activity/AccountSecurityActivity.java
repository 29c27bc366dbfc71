/*
 * Account security menu with two rows, which open the screens for changing the pay password and
 * the login password through scrollActivity.
 */
package com.brimerex.app.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.brimerex.app.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 账号与密码界面
 */

public class AccountSecurityActivity extends BaseFragmentActivity implements View.OnClickListener {

	@ViewInject(R.id.ll_update_pay_password)
	LinearLayout ivUpdatePayPwd;
	@ViewInject(R.id.ll_update_login_password)
	LinearLayout ivUpdateLoginPwd;

	@Override
	public int getLayoutId() {
		return R.layout.activity_account_security;
	}

	@Override
	public void initView() {

		ivUpdateLoginPwd.setOnClickListener(this);
		ivUpdatePayPwd.setOnClickListener(this);
	}

	@Override
	public void addFragment() {

	}

	@Override
	public void onClick(View v) {
		// Switches on the clicked view's id; any view other than the two rows does nothing.
		switch (v.getId()) {
			case R.id.ll_update_pay_password:
				scrollActivity(UpdatePayPwdActivity.class);
				break;
			case R.id.ll_update_login_password:
				scrollActivity(UpdateLoginPwdActivity.class);
				break;
		}
	}
}
