package com.brimerex.app.biz;

import android.content.Context;

import com.brimerex.app.bean.bmob.Attention;

/**
 * 关注管理
 */
public abstract class AttentionBiz extends BaseBiz<Attention> {

	public AttentionBiz(Context context, OnDoneListener listener) {
		super(context, listener);
	}

	/**
	 * The follows of AttentionActivity.state. An empty Attention stands for no filter, since the
	 * driver's query reads its infoId (null: the current driver's).
	 */
	@Override
	public void requsetGetDatas(int id) {
		requsetGetDatas(new Attention(), false, id);
	}
}
