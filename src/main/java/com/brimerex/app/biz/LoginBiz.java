package com.brimerex.app.biz;

import android.content.Context;

/**
 * 登录业务
 */
public interface LoginBiz {
	/** Logs in with phone and password; the listener gets id 0. */
	void login(Context context, String phone, String password, OnDoneListener listenter);
}
