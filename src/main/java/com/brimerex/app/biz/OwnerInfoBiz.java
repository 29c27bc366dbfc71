/*
 * Owner info table biz: BaseBiz supplies add, update, delete and upload.
 */
package com.brimerex.app.biz;

import android.content.Context;

import com.brimerex.app.bean.bmob.OwnerInfo;

/**
 * 货主信息管理
 */
public abstract class OwnerInfoBiz extends BaseBiz<OwnerInfo> {

	public OwnerInfoBiz(Context context, OnDoneListener listener) {
		super(context, listener);
	}
}
