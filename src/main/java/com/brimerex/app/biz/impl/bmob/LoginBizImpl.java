/*
 * Logs in with a phone number and password through the Bmob user API and reports to the caller's
 * listener with request id 0. A returned user means success. Otherwise, error code 101 gets a
 * fixed message, and any other code gets a message with the code and its reason.
 */
package com.brimerex.app.biz.impl.bmob;

import android.content.Context;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;

import com.brimerex.app.bean.bmob.MyUser;
import com.brimerex.app.biz.LoginBiz;
import com.brimerex.app.biz.OnDoneListener;

/**
  * 登录业务类:处理登录相关业务
  */
public class LoginBizImpl implements LoginBiz{
	@Override
	public void login(Context context,String phone,String password,final OnDoneListener listenter) {
		BmobUser.loginByAccount(phone, password, new LogInListener<MyUser>() {
			@Override
			public void done(MyUser user, BmobException e) {
				if (user != null) {
					listenter.onSuccess(0, null);
				} else {
					String errMsg;
					if(e.getErrorCode()==101){
						errMsg="密码不正确";
					}else{
						errMsg = "错误码：" + e.getErrorCode() + ",错误原因：" + e.getLocalizedMessage();
					}
					listenter.onFailure(0,errMsg);
				}
			}
		});
	}
}
