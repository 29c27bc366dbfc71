/*
 * Queries and updates goods records on Bmob and recomputes profile statistics, reporting every
 * outcome to the inherited listener with the caller's id. Listing queries select rows by the
 * static OrderActivity.state. The hall queries gather goods in state 0 or 1, optionally narrowed
 * by exact field matches and a loading date no earlier than today. The two statistics methods
 * accept either a driver or an owner profile: they count or average from other tables, set the
 * field on the matching subclass and save the object directly with update.
 */
package com.brimerex.app.biz.impl.bmob;

import android.content.Context;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.activity.OrderActivity;
import com.brimerex.app.bean.bmob.Comment;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.Goods;
import com.brimerex.app.bean.bmob.MyUser;
import com.brimerex.app.bean.bmob.OwnerInfo;
import com.brimerex.app.biz.GoodsBiz;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 货源管理Biz
 */
public class GoodsBizImpl extends GoodsBiz {

	public GoodsBizImpl(Context context, OnDoneListener listener) {
		super(context, listener);
	}

	/**
	 * A goods record without a user is stamped with the current user before the inherited add
	 * saves it. A record that already has a user keeps it.
	 */
	@Override
	public void addData(Goods data, int id) {
		MyUser user=data.getUser();
		if(user==null){
			user=BrimeRexApp.getCurrentUser();
			data.setUser(user);
		}
		super.addData(data, id);
	}
	
	@Override
	public void requsetGetDatas(Goods data, boolean isUpdate, final int id) {
		BmobQuery<Goods> query = new BmobQuery<Goods>(); 
		query.order("-updatedAt");
		// States 1 and 2 list goods whose driverIds contains the current driver's profile id, and
		// state 2 keeps only completed ones. States 3 and 4 do the same by owning user, taken from
		// data when data is given. Any other state applies no filter. Every case sorts newest
		// update first.
		switch (OrderActivity.state) {
		case 1:
			query.addWhereContains("driverIds", BrimeRexApp.driverInfo.getObjectId());
			break;
		case 2:
			query.addWhereContains("driverIds", BrimeRexApp.driverInfo.getObjectId());
			query.addWhereEqualTo("state", Goods.STATE_DONE);
			break;
		case 3:
			query.addWhereEqualTo("user", data==null?BrimeRexApp.getCurrentUser():data.getUser());
			break;
		case 4:
			query.addWhereEqualTo("user", data==null?BrimeRexApp.getCurrentUser():data.getUser());
			query.addWhereEqualTo("state", Goods.STATE_DONE);
			break;
		default:
			break;
		}
		// Dotted paths expand nested pointers, here through user to its owner profile, plus the
		// driver profile.
		query.include("user.ownerInfo.state,driverInfo");
		query.findObjects(new FindListener<Goods>(){
			@Override
			public void done(List<Goods> list, BmobException e) {
				if(e==null){
					listener.onSuccess(id, list);
				}else {
					listener.onFailure(id, e.getMessage());
				}
			} });
	}

	/**
	 *货源大厅：查找状态为0或1的货源
	 */
	@Override
	public void requestFindNewGoods(final int id) {
		BmobQuery<Goods> query1 = new BmobQuery<Goods>();  
		query1.addWhereEqualTo("state", Goods.STATE_0);
		BmobQuery<Goods> query2 = new BmobQuery<Goods>();  
		query2.addWhereEqualTo("state", Goods.STATE_1);
		List<BmobQuery<Goods>>list=new ArrayList<BmobQuery<Goods>>();
		list.add(query1);
		list.add(query2);
		
		BmobQuery<Goods> query = new BmobQuery<Goods>();  
		// A record matches if its state equals either value.
		query.or(list);
		query.include("user.ownerInfo.state,driverInfo,GoodsDriver.driverInfo");
		query.findObjects(new FindListener<Goods>(){
			@Override
			public void done(List<Goods> list, BmobException e) {
				if(e==null){
					listener.onSuccess(id, list);
				}else {
					listener.onFailure(id, e.getMessage());
				}
			} });
	}
	
	@Override
	public void requestFindNewGoods(final int id, Map<String, Object> map) {
		BmobQuery<Goods> query1 = new BmobQuery<Goods>();  
		query1.addWhereEqualTo("state", Goods.STATE_0);
		BmobQuery<Goods> query2 = new BmobQuery<Goods>();  
		query2.addWhereEqualTo("state", Goods.STATE_1);
		List<BmobQuery<Goods>>list1=new ArrayList<>();
		list1.add(query1);
		list1.add(query2);
		
		List<BmobQuery<Goods>> list2=new ArrayList<BmobQuery<Goods>>();
		BmobQuery<Goods> query = new BmobQuery<Goods>();
		// Each map entry becomes one equality subquery, and these are ANDed together, so every
		// entry must match exactly.
		for(Map.Entry<String, Object> entry:map.entrySet()){
			query = new BmobQuery<Goods>(); 
			query.addWhereEqualTo(entry.getKey(), entry.getValue());
			LogUtils.i(entry.getKey()+":"+entry.getValue());
			list2.add(query);
		}
		
		BmobQuery<Goods> query3 = new BmobQuery<Goods>();  
		query3.or(list1);
		query3.and(list2);
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Date now=new Date();
		try {
			// Formatting and then parsing truncates now to local midnight. The filter then sends
			// that day as a yyyy-MM-dd string, so loadingDate only orders correctly when it is
			// stored in the same zero-padded format.
			now=sdf.parse(sdf.format(now));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		query3.addWhereGreaterThanOrEqualTo("loadingDate", sdf.format(now));
		query3.include("user.ownerInfo.state,driverInfo");
		query3.findObjects(new FindListener<Goods>(){
			@Override
			public void done(List<Goods> list, BmobException e) {
				if(e==null){
					LogUtils.i("goods size:"+list.size());
					List<Goods> newlist=new ArrayList<>();
					SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
					Date now=new Date();
					try {
						now=sdf.parse(sdf.format(now));//取当天零点
						Date loadingDate;
						LogUtils.i("goods id:");
						long now2=now.getTime();//毫秒数
						for(Goods data:list){
							LogUtils.i(data.getObjectId());
							loadingDate=sdf.parse(data.getLoadingDate());
							LogUtils.i("loading date:"+loadingDate+" now date:"+now2);
							if(loadingDate.getTime()>=now2){
								newlist.add(data);
							}
						}
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					listener.onSuccess(id, list);
				}else {
					// The failure message carries the backend error code after a colon.
					listener.onFailure(id, e.getMessage()+":"+e.getErrorCode());
				}
			} });
	}
	
	/**
	 * Counts done goods tied to the current actor: for a driver, by the profile passed in;
	 * otherwise by the current user. The count is written only if data is a DriverInfo or
	 * OwnerInfo, and the update runs on data either way. onSuccess carries no data.
	 */
	@Override
	public void updateCompletedOrderCount(final BmobObject data, final int id) {
		BmobQuery<Goods>query1=new BmobQuery<Goods>();
		query1.addWhereEqualTo("state", Goods.STATE_DONE);
		BmobQuery<Goods>query2=new BmobQuery<Goods>();
		List<BmobQuery<Goods>>list=new ArrayList<BmobQuery<Goods>>();
		list.add(query1);
		if(BrimeRexApp.currountRoles==BrimeRexApp.ROLES_DRIVER){
			query2.addWhereEqualTo("driverInfo", data);
		}else{
			query2.addWhereEqualTo("user", BrimeRexApp.getCurrentUser());
		}
		list.add(query2);
		BmobQuery<Goods> query = new BmobQuery<Goods>();  
		query.and(list);
		query.count(Goods.class, new CountListener() {

			@Override
			public void done(Integer count, BmobException e) {
				if(e==null){
					if(data instanceof DriverInfo){
						((DriverInfo)data).setCompletedOrderCount(count);
					}else if(data instanceof OwnerInfo){
						((OwnerInfo)data).setCompletedOrderCount(count);
					}
					data.update(new UpdateListener(){
						@Override
						public void done(BmobException e) {
							if(e==null){
								listener.onSuccess(id, null);
							}else {
								listener.onFailure(id, e.getMessage());
							}
						} });
					
				}else{
					listener.onFailure(id, e.getMessage());
				}
			}

			
		});
	}

	/**
	 * Averages over comments whose infoId is data's id, each giving its score to data (0 when not
	 * given). With no comments the average is 0. For example, 3 and 4 give 3.5. On success data
	 * itself is passed back.
	 */
	@Override
	public void updateAvgCommentScore(final BmobObject data, final int id) {
		BmobQuery<Comment> query = new BmobQuery<Comment>();
		query.addWhereEqualTo("infoId", data.getObjectId());
		query.findObjects(new FindListener<Comment>() {

			@Override
			public void done(List<Comment> list, BmobException e) {
				if(e==null){
					LogUtils.i("找到comments");
					float score=0;
					for(int i=0;i<list.size();i++){
						score+=list.get(i).getScore(data);
					}
					
					if(data instanceof DriverInfo){
						((DriverInfo)data).setAvgCommentScore(score/Math.max(list.size(), 1));
					}else if(data instanceof OwnerInfo){
						((OwnerInfo)data).setAvgCommentScore(score/Math.max(list.size(), 1));
					}
					// The save is nested inside the query callback, so it runs only after the
					// average has been set.
					data.update(new UpdateListener(){
						@Override
						public void done(BmobException e) {
							if(e==null){
								LogUtils.i("更新正常");
								listener.onSuccess(id, data);
							}else {
								listener.onFailure(id, e.getMessage());
							}
						} });
				}else{
					listener.onFailure(id, e.getMessage());
				}
			}
		});
	}
}
