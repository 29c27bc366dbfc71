/*
 * Holds shared constants. Screens pass the numeric request ids to biz calls and get them back in
 * OnDoneListener callbacks, which tells them which request finished. There are also string keys
 * and review status labels.
 */
package com.brimerex.app;

public final class C {

	/**
	 * Each id must stay unique, because callbacks switch on the value alone.
	 */
	public final static class id {
		public static final int request_data = 0;
		public static final int request_upload = 1;
		public static final int update_data = 2;
		public static final int add_data = 3;
		public static final int del_data = 4;
		public static final int register = 5;
		public static final int login = 6;
		public static final int request_user_info = 7;
		public static final int update_user = 8;
		public static final int find_user = 9;
		public static final int update_completed_order_count = 10;
		public static final int update_avg_comment_score = 11;
		
		public static final int request_server_config = 12;

		//司机相关 
		public static final int request_search_routes = 13;//搜索我的线路
		public static final int push_goods = 14;//订单推送

		//货主相关
		//抢货物
		public static final int grap_goods = 15;
		//取消订单
		public static final int cancel_order = 16;

		// 货主确定抢货信息
		public static final int confirm_order = 17;
		//货主抢货订单
		public static final int dilivery_goods = 18;
		
		//司机端收货
        public static final int signed_goods = 19;

        //添加评论
        public static final int add_comment = 20;

        //添加关注id
        public static final int add_attention = 21;

    }
	
	public final static class key {
		public static final String update_routes = "update_routes";
		public static final String update_truck = "update_truck";
	}
	
	public final static class state {
		/**
		 * Labels indexed by review status 0 through 3; an index outside that range throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public final static String[] reviewed = new String[] { "未上传", "待审核",
				"审核通过", "审核未通过" };
	}
}
