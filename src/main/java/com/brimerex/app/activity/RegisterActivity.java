/*
 * Sign-up form that builds a MyUser and sends it through UserBiz. afterTextChanged enables the
 * register button only while phone, SMS code, password and name are all non-empty. A click checks
 * the network, validates phone and password formats, and registers with the guest role; release
 * builds verify the SMS code during registration, other builds hide the SMS row. Results return to
 * onSuccess/onFailure keyed by request id.
 */
package com.brimerex.app.activity;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.brimerex.app.BaseApplication;
import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.C;
import com.brimerex.app.R;
import com.brimerex.app.bean.PointItem;
import com.brimerex.app.bean.bmob.MyUser;
import com.brimerex.app.bean.bmob.OwnerInfo;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.OwnerInfoBiz;
import com.brimerex.app.biz.UserBiz;
import com.brimerex.app.view.PwdEdit;
import com.brimerex.app.view.ResetEditText;
import com.brimerex.app.view.SmsCodeEdit;
import com.brimerex.app.view.TopBar;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 注册
 * 
 */
public class RegisterActivity extends BaseFragmentActivity implements
		TextWatcher, OnDoneListener {

	@ViewInject(R.id.top_bar)
	TopBar topBar;

	@ViewInject(R.id.ret_name)
	ResetEditText retName;
	@ViewInject(R.id.ret_phone)
	ResetEditText retPhone;
	@ViewInject(R.id.sms_code_edit)
	SmsCodeEdit smsCodeEdit;
	@ViewInject(R.id.pwd_edit)
	PwdEdit pwdEdit;
	@ViewInject(R.id.ret_invite)
	ResetEditText retInvite;
	@ViewInject(R.id.line)
	View line;
	@ViewInject(R.id.btn_register)
	Button btnRegister;

	private UserBiz biz;

	private MyUser user;

	private String phone;

	/**
	 * Request ids passed to UserBiz and returned in onSuccess/onFailure. Registration itself uses
	 * C.id.register.
	 */
	private final int ID_REQUSET_SMS_CODE = 1;
	private final int ID_VERIFY_SMS_CODE = 2;

	@Override
	public int getLayoutId() {
		return R.layout.activity_register;
	}

	@OnClick(R.id.btn_register)
	public void register(View v) {
		if (!BaseApplication.isNetworkOpened()) {
			mActivity.toast("网络不可用");
		} else {
			phone = retPhone.getText().toString();
			// The phone needs 11 digits starting 130–139, 150–153 or 155–159, 180 or 185–189, or
			// 147, e.g. "13812345678" passes and "15412345678" fails. The password needs 6–16
			// characters from digits, letters and !@#$%^&, with at least two of those three kinds,
			// so "abc123" passes and "abcdef" fails.
			if (retPhone.checkUp(
					"^((13[0-9])|(15[^4,\\D])|(18[0,5-9])|(147))\\d{8}$",
					"手机号码格式有误")
					&& pwdEdit.checkUp(
							"^((?=.*?\\d)(?=.*?[A-Za-z])|(?=.*?\\d)(?=.*?[!@#$%^&])|(?=.*?[A-Za-z])(?=.*?[!@#$%^&]))[\\dA-Za-z!@#$%^&]{6,16}$",
							"密码格式有误")) {
				// Disabled and relabelled to stop repeat submits; onFailure restores both.
				btnRegister.setClickable(false);
				btnRegister.setText("注册中...");

				String pwd = pwdEdit.getPwdText();
				String smsCode = smsCodeEdit.getSmsCodeText();
				String username = retName.getText();
				retInvite.getText();
				user = new MyUser();
				user.setMobilePhoneNumber(phone);
				// Stored username is name and phone joined by a colon, e.g. "abc:13812345678".
				user
						.setUsername(new StringBuilder(String.valueOf(username)).append(":")
								.append(phone).toString());
				user.setPassword(pwd);
				// Guest role until one is chosen; success with C.id.register leads to RolesActivity.
				user.setRoles(BrimeRexApp.ROLES_GUEST);
				if (BaseApplication.isRelease) {
					// 发布模式注册需要对短信进行验证
					biz.registerBySmsCode(user, smsCode, C.id.register);
				} else {
					biz.register(user, C.id.register);
				}
			}
		}
	}

	@Override
	public void initView() {
		// Created here, before any click, because both the SMS button and register use it.
		biz = BizFactory.getBiz(mActivity, UserBiz.class, this);

		topBar.setRightLinstener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollActivity(LoginActivity.class, true);
			}
		});
		retPhone.setInputType(InputType.TYPE_CLASS_NUMBER);

		// In release builds the SMS button reads the phone from retPhone and requests a code with
		// ID_REQUSET_SMS_CODE.
		if (BaseApplication.isRelease) {
			smsCodeEdit.setRetPhone(retPhone);
			smsCodeEdit.setSmsCodeButtonOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					phone = retPhone.getText();
					biz.requestSMSCode(phone, ID_REQUSET_SMS_CODE);

				}
			});
		} else {
			// Other builds hide the SMS row and its divider and fill the field, because
			// afterTextChanged still requires a non-empty SMS code to enable registration.
			smsCodeEdit.setText("aa");
			smsCodeEdit.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}

		// Starts disabled; only afterTextChanged, fired by any of the four watched fields, turns
		// it on.
		btnRegister.setEnabled(false);

		retPhone.addTextEmptyLinstener(this);
		pwdEdit.addTextEmptyLinstener(this);
		smsCodeEdit.addTextEmptyLinstener(this);
		retName.addTextEmptyLinstener(this);

	}

	@Override
	public void onBackPressed() {
		backActivity(SplashActivity.class);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The invite field is not checked, so it is optional for enabling the button.
		if (TextUtils.isEmpty(retPhone.getText())
				|| TextUtils.isEmpty(smsCodeEdit.getSmsCodeText())
				|| TextUtils.isEmpty(pwdEdit.getPwdText())
				|| TextUtils.isEmpty(retName.getText())) {
			btnRegister.setEnabled(false);
		} else {
			btnRegister.setEnabled(true);
		}
	}

	@Override
	public void onSuccess(int id, Object obj) {
		switch (id) {
		case C.id.register:
			// Registration succeeded with the guest role, so the user is sent on to choose a role.
			scrollActivity(RolesActivity.class);
			break;
		case C.id.find_user:
			// For C.id.find_user, an owner gets a PointItem appended to the owner's "points" and the
			// owner info saved. Other roles do nothing.
			MyUser shareUser = (MyUser) obj;
			if (shareUser.getRoles() == BrimeRexApp.ROLES_OWER) {
				OwnerInfoBiz infoBiz = BizFactory.getBiz(mActivity,
						OwnerInfoBiz.class, this);
				OwnerInfo ownerInfo = shareUser.getOwnerInfo();
				ownerInfo.add("points", new PointItem());
				infoBiz.updateData(ownerInfo);
			}

			break;
		}

	}

	@Override
	public void onFailure(int id, String msg) {
		toast(msg);
		// A failed SMS-code request never disabled the register button, so only the other requests
		// restore its state and label.
		if (id != ID_REQUSET_SMS_CODE) {
			btnRegister.setClickable(true);
			btnRegister.setText("注册");
		}
	}
}
