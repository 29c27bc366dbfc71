/*
 * Adds three abstract steps for MyUser rows to the BaseBiz operations: requesting an SMS code,
 * verifying that code, and registering the user.
 */
package com.brimerex.app.biz;

import android.content.Context;

import com.brimerex.app.bean.bmob.MyUser;

/**
 * 注册
 */
public abstract class RegisterBiz extends BaseBiz<MyUser> {

	public RegisterBiz(Context context, OnDoneListener listener) {
		super(context, listener);
	}

	public abstract void requestSMSCode(String phone, int id);

	public abstract void verifySmsCode(String phone, String code, int id);

	public abstract void register(MyUser myUser, int id);
}
