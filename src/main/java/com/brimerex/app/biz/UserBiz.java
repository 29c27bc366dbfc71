package com.brimerex.app.biz;

import android.content.Context;

import com.brimerex.app.bean.bmob.MyUser;

/**
 * 用户管理: register, log in, roles.
 */
public abstract class UserBiz extends BaseBiz<MyUser> {

	public UserBiz(Context context, OnDoneListener listener) {
		super(context, listener);
	}

	public abstract void requestSMSCode(String phoneNumber, int id);

	/** Signs up or logs in with the SMS code, then logs in. */
	public abstract void registerBySmsCode(MyUser myUser, String smsCode, int id);

	public abstract void verifySmsCode(String phone, String code, int id);

	/** Signs up, then logs in as the new user. */
	public abstract void register(MyUser myUser, int id);

	public abstract void register(MyUser myUser, String code, int id);

	public abstract void login(MyUser myUser, int id);

	/** onSuccess gets the logged-in MyUser. */
	public abstract void login(String userName, String password, int id);

	public abstract void resetPasswordBySMS(String code, String password, int id);

	/** Updates the current user's row with the fields set on myUser. */
	public abstract void updateUser(MyUser myUser, int id);

	/** Creates the profile of BrimeRexApp.currountRoles if missing and updates the user. */
	public abstract void chooseRoles(int id);

	/** onSuccess gets the user with this phone, or null. */
	public abstract void requestFindUserByPhone(String mobilePhoneNumber, int id);

	/** Users are not listed. */
	@Override
	public void requsetGetDatas(MyUser data, boolean isUpdate, int id) {
	}
}
