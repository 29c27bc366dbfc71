/*
 * Driver certification table biz: BaseBiz supplies add, update, delete and upload.
 */
package com.brimerex.app.biz;

import android.content.Context;

import com.brimerex.app.bean.bmob.IdentifyDriver;

/**
 * 司机认证信息管理
 */
public abstract class IdentifyDriverBiz extends BaseBiz<IdentifyDriver> {

	public IdentifyDriverBiz(Context context, OnDoneListener listener) {
		super(context, listener);
	}
}
