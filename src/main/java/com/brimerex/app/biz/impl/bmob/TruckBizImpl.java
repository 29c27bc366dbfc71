/*
 * Saves and lists Truck records in Bmob, defaulting a truck's owner to the logged-in user. Listing
 * picks the local query cache or the network from the isUpdate flag, and results or error messages
 * go to the listener under the request id.
 */
package com.brimerex.app.biz.impl.bmob;

import android.content.Context;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.bean.bmob.Truck;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.TruckBiz;
import com.brimerex.app.util.SpUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TruckBizImpl extends TruckBiz {

	public TruckBizImpl(Context context, OnDoneListener listener) {
		super(context, listener);
	}
	@Override
	public void addData(Truck data, int reqcode) {
		// A truck added without an owner is attached to the current user before the base class
		// saves it.
		if(data.getUser() == null)
			data.setUser(BrimeRexApp.getCurrentUser());
		super.addData(data, reqcode);
	}
	
	@Override
	public void requsetGetDatas(Truck data, boolean isUpdate,final int id) {
		//查询当前用户的车
		BmobQuery<Truck> query = new BmobQuery<Truck>();
		query.addWhereEqualTo("user",data == null ? BrimeRexApp.getCurrentUser() : data.getUser());
		//缓存问题
		boolean isCache = query.hasCachedResult(Truck.class);
		// The cache is used only when no refresh was asked for and a cached result exists;
		// otherwise the network is tried first and the flag under updateKey is reset to false.
		if (!isUpdate && isCache) {
			query.setCachePolicy(BmobQuery.CachePolicy.CACHE_ELSE_NETWORK);
		}else {
			query.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ELSE_CACHE);
			SpUtils.save(updateKey, false);
		}
		// Resolves the user pointer and its driverInfo, so callers get them filled in.
		query.include("user.driverInfo");
		query.setMaxCacheAge(TimeUnit.DAYS.toMillis(1));
		query.findObjects(new FindListener<Truck>() {
			@Override
			public void done(List<Truck> arg0, BmobException e) {
				if(e==null){
					listener.onSuccess(id, arg0);
				}else{
					listener.onFailure(id, e.getMessage());
				}
			}
		});
	}

}
