/*
 * Fetches the current user's owner profile by the object id stored on the user and passes it, or
 * the error message on failure, to the listener.
 */
package com.brimerex.app.biz.impl.bmob;

import android.content.Context;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.bean.bmob.MyUser;
import com.brimerex.app.bean.bmob.OwnerInfo;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.OwnerInfoBiz;

/**
 * 货主信息管理
 */
public class OwnerInfoBizImpl extends OwnerInfoBiz {

	public OwnerInfoBizImpl(Context context, OnDoneListener listener) {
		super(context, listener);
	}
	
	/**
	 * data and isUpdate are ignored. A logged-in user linked to an owner profile is required,
	 * because both are dereferenced directly.
	 */
	@Override
	public void requsetGetDatas(OwnerInfo data,boolean isUpdate, final int id) {
		BmobQuery<OwnerInfo> query = new BmobQuery<OwnerInfo>(); 
		MyUser user=BrimeRexApp.getCurrentUser();
		query.getObject(user.getOwnerInfo().getObjectId(), new QueryListener<OwnerInfo>(){
			@Override
			public void done(OwnerInfo info, BmobException e) {
				if(e==null){
					listener.onSuccess(id, info);
				}else {
					listener.onFailure(id, e.getMessage());
				}
			}	 });
	}
}
