/*
 * Comment table biz: BaseBiz supplies add, update, delete and upload.
 */
package com.brimerex.app.biz;

import android.content.Context;

import com.brimerex.app.bean.bmob.Comment;

/**
 * 评价信息管理
 */
public abstract class CommentBiz extends BaseBiz<Comment> {

	public CommentBiz(Context context, OnDoneListener listener) {
		super(context, listener);
	}
}
