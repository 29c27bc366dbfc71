/*
 * Reads and refreshes the current driver's profile, fetching it by the object id stored on the
 * logged-in user. The two refresh methods each recompute one statistic from another table, set it
 * on the passed profile and then save it through the inherited updateData, which reports to the
 * listener. A failed query reports onFailure and skips the save.
 */
package com.brimerex.app.biz.impl.bmob;

import android.content.Context;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.bean.bmob.Comment;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.Goods;
import com.brimerex.app.bean.bmob.MyUser;
import com.brimerex.app.biz.DriverInfoBiz;
import com.brimerex.app.biz.OnDoneListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机信息管理Biz接口实现类
 */
public class DriverInfoBizImpl extends DriverInfoBiz {

	public DriverInfoBizImpl(Context context, OnDoneListener listener) {
		super(context, listener);
	}
	
	/**
	 * data and isUpdate are ignored. The current user must be logged in and linked to a driver
	 * profile, because both are dereferenced directly.
	 */
	@Override
	public void requsetGetDatas(DriverInfo data, boolean isUpdate, final int id) {
		BmobQuery<DriverInfo> query = new BmobQuery<DriverInfo>(); 
		MyUser user=BrimeRexApp.getCurrentUser();
		query.getObject(user.getDriverInfo().getObjectId(), new QueryListener<DriverInfo>() {

			@Override
			public void done(DriverInfo object, BmobException e) {
				if(e==null){
					listener.onSuccess(id, object);
				}else {
					listener.onFailure(id, e.getMessage());
				}
			}
		});
	}
	/**
	 * Counts goods that are both done and assigned to this profile. For example, two done loads
	 * store a count of 2.
	 */
	public void updateCompletedOrderCount(final DriverInfo data, final int id) {
		BmobQuery<Goods>query1=new BmobQuery<Goods>();
		query1.addWhereEqualTo("state", Goods.STATE_DONE);
		BmobQuery<Goods>query2=new BmobQuery<Goods>();
		query2.addWhereEqualTo("driverInfo", data);
		List<BmobQuery<Goods>>list=new ArrayList<BmobQuery<Goods>>();
		list.add(query1);
		list.add(query2);
		BmobQuery<Goods> query = new BmobQuery<Goods>();  
		query.and(list);
		query.count(Goods.class, new CountListener() {

			@Override
			public void done(Integer count, BmobException e) {
				if(e==null){
					data.setCompletedOrderCount(count);
					updateData(data, id);
				}else{
					listener.onFailure(id, e.getMessage());
				}
			}

			
		});
	}
	public void updateAvgCommentScore(final DriverInfo data, final int id) {
		BmobQuery<Comment> query = new BmobQuery<Comment>();
		query.addWhereEqualTo("infoId", data.getObjectId());
		query.findObjects(new FindListener<Comment>() {

			@Override
			public void done(List<Comment> list, BmobException e) {
				if(e==null){
					float score=0;
					for(int i=0;i<list.size();i++){
						// Each comment's score is read with data passed in, the same profile whose
						// id selected the comments.
						score+=list.get(i).getScore(data);
					}
					// With no comments this stores 0. For example, scores 4 and 5 give 9/2 = 4.5.
					data.setAvgCommentScore(score/Math.max(list.size(), 1));
					updateData(data, id);
				}else{
					listener.onFailure(id, e.getMessage());
				}
			}
		});
	}
}
