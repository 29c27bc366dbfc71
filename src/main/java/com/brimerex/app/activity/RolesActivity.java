/*
 * Lets the user pick the driver or cargo-owner role. chooseRoles stores the choice in
 * BrimeRexApp.currountRoles. For a logged-in user it then submits the choice through UserBiz; for
 * a guest it goes straight to MainActivity. The update response is chained into a user-info
 * request, and when that returns the data is stored, every activity is closed and MainActivity
 * opens.
 */
package com.brimerex.app.activity;

import android.view.View;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.C;
import com.brimerex.app.R;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.UserBiz;

/**
 * 切换角色.
 *
 */
public class RolesActivity extends BaseFragmentActivity implements OnDoneListener {
	private UserBiz biz;

	/** 选择角色. */
	public void chooseRoles(View v) {
		// The icon and the label of each role share one case; any other view leaves the current
		// role unchanged.
		switch (v.getId()) {
		case R.id.iv_driver:
		case R.id.tv_driver:// 司机
			BrimeRexApp.currountRoles = BrimeRexApp.ROLES_DRIVER;
			break;
		case R.id.iv_owner:
		case R.id.tv_owner:// 货主
			BrimeRexApp.currountRoles = BrimeRexApp.ROLES_OWER;
			break;
		}

		// 已登录则提交所选角色
		if (BrimeRexApp.getCurrentUser() != null) {
			biz.chooseRoles(C.id.update_user);
		} else {
			scrollActivity(MainActivity.class); // 游客身份进入应用，进入主界面
		}

	}

	/**
	 * 初始化界面及变量.
	 */
	@Override
	public void initView() {
		biz = BizFactory.getBiz(mActivity, UserBiz.class, this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_roles;
	}

	@Override
	public void onBackPressed() {// 退出应用
		BrimeRexApp.finishAllActivity();
	}

	/** 异步请求回调. */
	@Override
	public void onSuccess(int code, Object object) {
		switch (code) {
		case C.id.update_user: // 选择角色
			BrimeRexApp.requestGetUserInfo(this);
			break;
		case C.id.request_user_info:// 获取个人数据
			BrimeRexApp.setUserInfo(object);
			BrimeRexApp.finishAllActivity();
			scrollActivity(MainActivity.class);
		default:
			break;
		}

	}

	@Override
	public void onFailure(int code, String reason) {
		toast(reason);
	}


}
