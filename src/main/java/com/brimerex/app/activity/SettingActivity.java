/*
 * Settings screen. initView sends clicks on the menu rows and the exit button to a single onClick
 * switch. That switch opens the account security, feedback or about screens, shows an update
 * prompt, or logs out.
 */
package com.brimerex.app.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.bmob.v3.BmobUser;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.R;
import com.brimerex.app.util.SpUtils;
import com.brimerex.app.view.CustomDialog;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 设置页面.
 *
 */
public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener {
	@ViewInject(R.id.ll_security)
	LinearLayout llSecurity; // 账户安全
	@ViewInject(R.id.ll_suggestion)
	LinearLayout llSuggestion;// 意见反馈
	@ViewInject(R.id.ll_service_detail)
	LinearLayout llServiceDetail;// 服务
	@ViewInject(R.id.ll_update_version)
	LinearLayout llNewVersion; // 更新版本
	@ViewInject(R.id.ll_about)
	LinearLayout llAbout; // 关于拉活
	@ViewInject(R.id.btn_exit)
	Button btnExit;// 退出

	@Override
	public int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	public void initView() {
		llSecurity.setOnClickListener(this);
		llSuggestion.setOnClickListener(this);
		llServiceDetail.setOnClickListener(this);
		llNewVersion.setOnClickListener(this);
		llAbout.setOnClickListener(this);
		btnExit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exit: // 点击注销按钮
			/* 注销后直接跳到闪屏界面，以便重新登录  */
			BmobUser.logOut(); 
			BrimeRexApp.currountRoles = BrimeRexApp.ROLES_GUEST;
			BrimeRexApp.driverInfo = null;
			BrimeRexApp.ownerInfo = null;
			BrimeRexApp.finishAllActivity();
			SpUtils.clear();// 清除本地存储
			startActivity(SplashActivity.class);
			break;
		case R.id.ll_security: // 点击账户安全
			scrollActivity(AccountSecurityActivity.class);
			break;
		case R.id.ll_suggestion:// 点击意见反馈
			scrollActivity(SuggestionsActivity.class);
			break;
		case R.id.ll_update_version: // 点击更新版本
			showDialog();
			break;
		case R.id.ll_about:// 点击关于拉活
			scrollActivity(AboutActivity.class);
			break;
		}
	}

	/**
	 * 显示一个选项对话框.
	 */
	private void showDialog() {
		// "忽略" only dismisses the dialog; "马上更新" shows a toast and then dismisses it.
		new CustomDialog.Builder(mActivity, false).setMessage("检测到有最新版本 V1.01\n现在更新吗？")
				.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();

					}
				}).setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						toast("正在为您更新，请稍等...");
						arg0.dismiss();
					}
				}).create().show();
	}

}
