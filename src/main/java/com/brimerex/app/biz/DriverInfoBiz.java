/*
 * Driver info table biz: BaseBiz supplies add, update, delete and upload.
 */
package com.brimerex.app.biz;

import android.content.Context;

import com.brimerex.app.bean.bmob.DriverInfo;

/**
 * 司机信息管理
 */
public abstract class DriverInfoBiz extends BaseBiz<DriverInfo> {

	public DriverInfoBiz(Context context, OnDoneListener listener) {
		super(context, listener);
	}
}
