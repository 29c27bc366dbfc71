package com.brimerex.app.biz;

import android.content.Context;

import cn.bmob.v3.BmobObject;

import com.brimerex.app.bean.bmob.Goods;

import java.util.Map;

/**
 * 货源管理
 */
public abstract class GoodsBiz extends BaseBiz<Goods> {

	public GoodsBiz(Context context, OnDoneListener listener) {
		super(context, listener);
	}

	/** 货源大厅: goods in state 0 or 1. */
	public abstract void requestFindNewGoods(int id);

	/** Goods in state 0 or 1, loaded today or later, matching every field of the map. */
	public abstract void requestFindNewGoods(int id, Map<String, Object> map);

	/** Recounts the completed orders of a DriverInfo or OwnerInfo and saves it. */
	public abstract void updateCompletedOrderCount(BmobObject data, int id);

	/** Recomputes the average comment score of a DriverInfo or OwnerInfo and saves it. */
	public abstract void updateAvgCommentScore(BmobObject data, int id);
}
