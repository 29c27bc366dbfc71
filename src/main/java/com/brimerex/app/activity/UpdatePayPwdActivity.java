/*
 * A button click calls updatePayPwd, which reads the SMS code and the new pay password from their
 * custom views, and then shows a toast.
 */
package com.brimerex.app.activity;

import android.view.View;
import android.widget.Button;

import com.brimerex.app.R;
import com.brimerex.app.view.PwdEdit;
import com.brimerex.app.view.SmsCodeEdit;
import com.lidroid.xutils.view.annotation.ViewInject;

public class UpdatePayPwdActivity extends BaseFragmentActivity {
	@ViewInject(R.id.btn_update_pay_pwd)
	Button btnComplete;
	@ViewInject(R.id.pwdEdit_new_pay)
	PwdEdit newPayPwd;
	@ViewInject(R.id.sms_code_edit_update_pay)
	SmsCodeEdit smsCode;

	@Override
	public int getLayoutId() {
		return R.layout.activity_update_pay_pwd;
	}

	@Override
	public void initView() {
		btnComplete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				updatePayPwd();
				toast("点击了修改支付密码");
			}
		});
	}

	@Override
	public void addFragment() {
	}
	public void updatePayPwd(){
		smsCode.getSmsCodeText();
		newPayPwd.getPwdText();
	}
}
