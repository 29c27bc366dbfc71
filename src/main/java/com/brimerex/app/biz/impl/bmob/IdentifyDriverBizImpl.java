/*
 * Manages the current driver's verification record. Saving advances a record from the not-uploaded
 * state by one step before the inherited update stores it. Fetching looks the record up by user.
 * When the backend reports error 101, it saves a new not-uploaded record for that user and then
 * repeats the fetch through the one-argument requsetGetDatas.
 */
package com.brimerex.app.biz.impl.bmob;

import android.content.Context;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.bean.bmob.IdentifyDriver;
import com.brimerex.app.bean.bmob.MyUser;
import com.brimerex.app.biz.IdentifyDriverBiz;
import com.brimerex.app.biz.OnDoneListener;

import java.util.List;

/**
 * 司机认证信息管理Biz
 */
public class IdentifyDriverBizImpl extends IdentifyDriverBiz {

	public IdentifyDriverBizImpl(Context context, OnDoneListener listener) {
		super(context, listener);
	}
	
	@Override
	public void updateData(IdentifyDriver data, int id) {
		// Only STATE_NOT_UPLOAD moves forward, to the next state value. Every other state is saved
		// as it is.
		int state=data.getState();
		switch (state) {
		case IdentifyDriver.STATE_NOT_UPLOAD:
			state++;
			break;
		default:
			break;
		}
		data.setState(state);
		super.updateData(data, id);
	}
	
	@Override
	public void requsetGetDatas(IdentifyDriver data, boolean isUpdate, final int id) {
		MyUser user;
		if(data==null){
			user=BrimeRexApp.getCurrentUser();
		}else {
			user=data.getUser();
		}
		BmobQuery<IdentifyDriver> query = new BmobQuery<IdentifyDriver>();
		query.addWhereEqualTo("user", user);
		// A final copy is needed because user is reassigned above and the anonymous listener
		// captures it.
		final MyUser user2 = user;
		query.findObjects(new FindListener<IdentifyDriver>(){

			@Override
			public void done(List<IdentifyDriver> list, BmobException e) {
				if(e==null){
					listener.onSuccess(id, list);
				}else if(e.getErrorCode()==101) {
					// 没有认证记录时新建一条再重新查询
					IdentifyDriver driver=new IdentifyDriver();
					driver.setUser(user2);
					driver.setState(IdentifyDriver.STATE_NOT_UPLOAD);
					driver.save(new SaveListener<String>(){

						public void onFailure(int code, String errMsg) {
							listener.onFailure(id, errMsg+":"+code);
						}

						@Override
						public void done(String arg0, BmobException e) {
							if(e==null){
								requsetGetDatas(id);
							}else{
								listener.onFailure(id, e.getMessage());
							}
						}
					});
				}else {
					listener.onFailure(id, e.getMessage());
				}
			} });
	}
}
