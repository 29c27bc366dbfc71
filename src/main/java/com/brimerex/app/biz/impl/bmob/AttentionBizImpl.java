/*
 * Loads and deletes follow records (Attention) on Bmob and reports each outcome to the inherited
 * listener under the caller's id. The query depends on the static AttentionActivity.state, which
 * is read when the query is built and again in its callback, so it should stay fixed while a
 * request runs. For even states, a nonempty result passes through setFollowers, which attaches
 * each follower's user to its row before onSuccess. Other results go straight to the listener.
 * Deletion is a single batch request.
 */
package com.brimerex.app.biz.impl.bmob;

import android.content.Context;
import android.util.Log;

import cn.bmob.v3.BmobBatch;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BatchResult;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListListener;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.activity.AttentionActivity;
import com.brimerex.app.bean.bmob.Attention;
import com.brimerex.app.bean.bmob.MyUser;
import com.brimerex.app.biz.AttentionBiz;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注管理Biz接口实现类
 */
public class AttentionBizImpl extends AttentionBiz {

	public AttentionBizImpl(Context context, OnDoneListener listener) {
		super(context, listener);
	}
	
	/**
	 * Two equality conditions are ANDed together. States 1 and 3 match rows by the profile id in
	 * infoId, and states 2 and 4 match by the current user, each paired with a row state of 1 or
	 * 2. In state 1 a null infoId falls back to the driver profile's id. Any other state adds no
	 * conditions. isUpdate is not read.
	 */
	@Override
	public void requsetGetDatas(final Attention data,boolean isUpdate, final int id) {
		List<BmobQuery<Attention>> queries = new ArrayList<BmobQuery<Attention>>();
		BmobQuery<Attention> query1 = new BmobQuery<Attention>();
		BmobQuery<Attention> query2 = new BmobQuery<Attention>();
		switch (AttentionActivity.state) {
		case 1:
			String infoId=data.getInfoId();
			if(infoId==null){
				infoId=BrimeRexApp.driverInfo.getObjectId();
			}
			query1.addWhereEqualTo("infoId", infoId);
			queries.add(query1);
			
			query2.addWhereEqualTo("state", 1);
			queries.add(query2);
			break;
		case 2:
			query1.addWhereEqualTo("user", BrimeRexApp.getCurrentUser());
			queries.add(query1);
			
			query2.addWhereEqualTo("state", 2);
			queries.add(query2);
			break;
		case 3:
			query1.addWhereEqualTo("infoId", BrimeRexApp.ownerInfo.getObjectId());
			queries.add(query1);
			
			query2.addWhereEqualTo("state", 2);
			queries.add(query2);
			break;
		case 4:
			query1.addWhereEqualTo("user", BrimeRexApp.getCurrentUser());
			queries.add(query1);
			
			query2.addWhereEqualTo("state", 1);
			queries.add(query2);
			break;
		default:
			break;
		}
		
		BmobQuery<Attention> query = new BmobQuery<Attention>();  
		query.and(queries);
		query.include("user");
		query.findObjects(new FindListener<Attention>(){

			@Override
			public void done(List<Attention> list, BmobException e) {
				// state % 2 == 0 picks states 2 and 4. For example, state 2 with three rows goes
				// on to query the followers, while state 2 with zero rows reports the empty list
				// at once.
				if(e==null && AttentionActivity.state % 2 == 0 && !list.isEmpty()){
					setFollowers(list, id);
				}else if(e==null){
					 listener.onSuccess(id, list);
				}else {
					listener.onFailure(id, e.getMessage());
				}
			}}
		);
	}
	
	/**
	 * 关注我的: a row's user is the one followed, the viewer. The follower is the user whose
	 * profile (ownerInfo for a driver viewer, driverInfo for an owner) has the row's infoId, and
	 * each row gets that user, whose profile the list shows.
	 */
	private void setFollowers(final List<Attention> list, final int id) {
		final boolean owners = AttentionActivity.state == 2;
		List<BmobQuery<MyUser>> queries = new ArrayList<BmobQuery<MyUser>>();
		for (Attention a : list) {
			BmobQuery<MyUser> query = new BmobQuery<MyUser>();
			// One subquery per row matches users whose chosen profile pointer has the row's infoId
			// as its objectId, and ORing them fetches all followers in one request.
			query.addWhereMatchesQuery(owners ? "ownerInfo" : "driverInfo", owners ? "OwnerInfo" : "DriverInfo",
					new BmobQuery<BmobObject>().addWhereEqualTo("objectId", a.getInfoId()));
			queries.add(query);
		}
		BmobQuery<MyUser> query = new BmobQuery<MyUser>();
		query.or(queries);
		query.include("ownerInfo,driverInfo");
		query.findObjects(new FindListener<MyUser>() {

			@Override
			public void done(List<MyUser> users, BmobException e) {
				if (e != null) {
					listener.onFailure(id, e.getMessage());
					return;
				}
				// A row whose infoId matches no returned user keeps its current user. If several
				// users match, the last one wins.
				for (Attention a : list) {
					for (MyUser user : users) {
						BmobObject info = owners ? user.getOwnerInfo() : user.getDriverInfo();
						if (info != null && a.getInfoId().equals(info.getObjectId())) {
							a.setUser(user);
						}
					}
				}
				listener.onSuccess(id, list);
			}
		});
	}

	/**
	 * Deletes all of delList in one batch request and reports to the listener by id.
	 */
	@Override
	public void delDatas(final List<BmobObject> delList, final int id) {
		new BmobBatch().deleteBatch(delList).doBatch(new QueryListListener<BatchResult>() {

			@Override
			public void done(List<BatchResult> results, BmobException ex) {
				// Failures of single items are only logged, and onSuccess still fires with null.
				// If the whole batch fails, it is logged and reported to onFailure.
				if(ex==null){
					for(int i=0;i<results.size();i++){
						BatchResult result = results.get(i);
						BmobException e =result.getError();
						if(e==null){
							LogUtils.i("第"+i+"个数据批量删除成功");
						}else{
							LogUtils.i("第"+i+"个数据批量删除失败："+e.getMessage()+","+e.getErrorCode());
						}
					}
					listener.onSuccess(id,null);
				}else{
					Log.i("bmob","失败："+ex.getMessage()+","+ex.getErrorCode());
					listener.onFailure(id, ex.getMessage());
				}
			}
		});   
	}
	
}
