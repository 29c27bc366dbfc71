/*
 * Recharge screen that has the user pick one of two payment methods and then enter a password in a
 * dialog. Clicking either row checks its radio button and clears the other, so at most one is
 * selected. The recharge button requires one to be checked before opening the dialog, and a
 * non-empty password leads to VerificationActivity.
 */
package com.brimerex.app.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.brimerex.app.R;
import com.brimerex.app.view.CustomDialog;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 类名 RechargeActivity
 * 
 */
public class RechargeActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	@ViewInject(R.id.ll_recharge_zhifubao)
	LinearLayout llZhifb;
	@ViewInject(R.id.ll_recharge_yinhangka)
	LinearLayout llYinhk;

	@ViewInject(R.id.rb_recharge_zhifubao)
	RadioButton rbZhifb;
	@ViewInject(R.id.rb_recharge_yinhangka)
	RadioButton rbYinhk;
	@ViewInject(R.id.btn_recharge)
	Button btnRecharge;

	@Override
	public void initView() {
		llZhifb.setOnClickListener(this);
		llYinhk.setOnClickListener(this);
		btnRecharge.setOnClickListener(this);

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_recharge;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择条目
		case R.id.ll_recharge_zhifubao:
			rbZhifb.setChecked(true);
			rbYinhk.setChecked(false);
			break;
		case R.id.ll_recharge_yinhangka:
			rbYinhk.setChecked(true);
			rbZhifb.setChecked(false);
			break;
		case R.id.btn_recharge:
			// Neither button is checked when the screen opens, so this guard stops the dialog
			// until a row is tapped.
			if (!rbYinhk.isChecked() && !rbZhifb.isChecked()) {
				toast("请选择支付类型！");
				return;
			}
			showPayDialog();
			break;
		default:
			break;
		}
	}

	private void showPayDialog() {
		CustomDialog.Builder cb = new CustomDialog.Builder(mActivity, true);
		cb.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})

		.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The entered password is read through a static getter on the builder
						// rather than from the dialog instance.
						String passwordText = CustomDialog.Builder
								.getEtMessage();
						// Only an exactly empty string is rejected; a password of spaces passes
						// and the dialog closes before VerificationActivity starts.
						if ("".equals(passwordText)) {
							Toast.makeText(mActivity, "请输入密码！",Toast.LENGTH_LONG).show();
						} else {
							dialog.dismiss();
							startActivity(VerificationActivity.class);
						}
					}
				});

		cb.create().show();
	}
}
