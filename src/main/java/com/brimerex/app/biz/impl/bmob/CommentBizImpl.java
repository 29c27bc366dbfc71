/*
 * Fetches the comments attached to one profile id and hands the list, or the error message, to the
 * listener under the request id.
 */
package com.brimerex.app.biz.impl.bmob;

import android.content.Context;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.bean.bmob.Comment;
import com.brimerex.app.biz.CommentBiz;
import com.brimerex.app.biz.OnDoneListener;

import java.util.List;

/**
 * 评价信息管理
 */
public class CommentBizImpl extends CommentBiz {

	public CommentBizImpl(Context context, OnDoneListener listener) {
		super(context, listener);
	}
	
	@Override
	public void requsetGetDatas(Comment data, boolean isUpdate, final int id) {
		BmobQuery<Comment> query=new BmobQuery<Comment>();
		String infoId;
		// With no data, the id comes from the current role: the driver profile for a driver,
		// otherwise the owner profile, so that profile must already be loaded in BrimeRexApp.
		if(data==null){
			if(BrimeRexApp.currountRoles==BrimeRexApp.ROLES_DRIVER){
				infoId=BrimeRexApp.driverInfo.getObjectId();
			}else {
				infoId=BrimeRexApp.ownerInfo.getObjectId();
			}
		}else{
			infoId=data.getInfoId();
		}
		query.addWhereEqualTo("infoId", infoId);
		// Including both profile pointers returns them as full objects with each comment.
		query.include("driverInfo,ownerInfo");
		query.findObjects(new FindListener<Comment>(){

			@Override
			public void done(List<Comment> list, BmobException e) {
				if(e==null){
					listener.onSuccess(id, list);
				}else {
					listener.onFailure(id, e.getMessage());
				}
			} });
		
	}
}
