/*
 * Supplies fixed in-memory sample lists to the app through static getters. Each seeding getter
 * fills its shared static list only while that list is empty, so repeated calls return the same
 * list object without duplicating entries. Because the lists are public and mutable, anything a
 * caller adds, removes or clears is seen by every later caller. The truck list and the
 * finished-order list are never filled here and stay empty unless other code adds to them.
 */
package com.brimerex.app.util;

import com.brimerex.app.bean.Atten1MenuItemBean;
import com.brimerex.app.bean.BankCardBean;
import com.brimerex.app.bean.Order2Bean;
import com.brimerex.app.bean.bmob.Truck;

import java.util.ArrayList;
import java.util.List;

public class TestDateUtil {
	/**
	 * Public static lists that are shared across the whole process and can be changed directly,
	 * without going through the getters.
	 */
	public static List<Truck> truck1Beans = new ArrayList<Truck>();
	public static List<Atten1MenuItemBean> atten1MenuItemBeans = new ArrayList<Atten1MenuItemBean>();
	public static List<BankCardBean> BankCardBeans = new ArrayList<BankCardBean>();
	public static List<Order2Bean> order2DoingBeans = new ArrayList<Order2Bean>();
	public static List<Order2Bean> order2DoneBeans = new ArrayList<Order2Bean>();

	public static List<Atten1MenuItemBean> getListDate(){
		// The empty check is the only guard against re-seeding. If a caller clears the list, the
		// next call fills it again.
		if (atten1MenuItemBeans.size() == 0) {
			// All nine entries added below carry identical arguments, so the list holds nine
			// equal-looking rows.
			atten1MenuItemBeans.add(new Atten1MenuItemBean(1,
					"/storage/emulated/0/IMG_20160410_143558.png", "乔峰", "广东省广州市荔湾区十纬路",
					"广东省广州市荔湾区十纬路", "最后交易时间:2016-03-31 16:30",
					false));
			atten1MenuItemBeans.add(new Atten1MenuItemBean(1,
					"/storage/emulated/0/IMG_20160410_143558.png", "乔峰", "广东省广州市荔湾区十纬路",
					"广东省广州市荔湾区十纬路", "最后交易时间:2016-03-31 16:30",
					false));
			atten1MenuItemBeans.add(new Atten1MenuItemBean(1,
					"/storage/emulated/0/IMG_20160410_143558.png", "乔峰", "广东省广州市荔湾区十纬路",
					"广东省广州市荔湾区十纬路", "最后交易时间:2016-03-31 16:30",
					false));
			atten1MenuItemBeans.add(new Atten1MenuItemBean(1,
					"/storage/emulated/0/IMG_20160410_143558.png", "乔峰", "广东省广州市荔湾区十纬路",
					"广东省广州市荔湾区十纬路", "最后交易时间:2016-03-31 16:30",
					false));
			atten1MenuItemBeans.add(new Atten1MenuItemBean(1,
					"/storage/emulated/0/IMG_20160410_143558.png", "乔峰", "广东省广州市荔湾区十纬路",
					"广东省广州市荔湾区十纬路", "最后交易时间:2016-03-31 16:30",
					false));
			atten1MenuItemBeans.add(new Atten1MenuItemBean(1,
					"/storage/emulated/0/IMG_20160410_143558.png", "乔峰", "广东省广州市荔湾区十纬路",
					"广东省广州市荔湾区十纬路", "最后交易时间:2016-03-31 16:30",
					false));
			atten1MenuItemBeans.add(new Atten1MenuItemBean(1,
					"/storage/emulated/0/IMG_20160410_143558.png", "乔峰", "广东省广州市荔湾区十纬路",
					"广东省广州市荔湾区十纬路", "最后交易时间:2016-03-31 16:30",
					false));
			atten1MenuItemBeans.add(new Atten1MenuItemBean(1,
					"/storage/emulated/0/IMG_20160410_143558.png", "乔峰", "广东省广州市荔湾区十纬路",
					"广东省广州市荔湾区十纬路", "最后交易时间:2016-03-31 16:30",
					false));
			atten1MenuItemBeans.add(new Atten1MenuItemBean(1,
					"/storage/emulated/0/IMG_20160410_143558.png", "乔峰", "广东省广州市荔湾区十纬路",
					"广东省广州市荔湾区十纬路", "最后交易时间:2016-03-31 16:30",
					false));
		}
		return atten1MenuItemBeans;
	}
	/**
	 * Returns the list as it is, with no seeding.
	 */
	public static List<Truck> getTruckListDate(){
		return truck1Beans;
	}
	
	
	public static List<BankCardBean> getBankCardBeanDate(){
		// Seeds five cards that differ only in their first argument.
		if (BankCardBeans.size() == 0) {
			BankCardBeans.add(new BankCardBean("建设银行", "借记卡", "张三", "622222222222"));
			BankCardBeans.add(new BankCardBean("农业银行", "借记卡", "张三", "622222222222"));
			BankCardBeans.add(new BankCardBean("工商银行", "借记卡", "张三", "622222222222"));
			BankCardBeans.add(new BankCardBean("中国银行", "借记卡", "张三", "622222222222"));
			BankCardBeans.add(new BankCardBean("人民银行", "借记卡", "张三", "622222222222"));
		}
		return BankCardBeans;
	}
	
	public static List<Order2Bean> getDoing2Order2Beans(){
		if (order2DoingBeans.size() == 0) {
			// Builds 25 orders in five bands of five, chosen by index. For example, i = 12 fails i
			// < 5 and i < 10 but passes i < 15, so it gets the third variant.
			for (int i = 0; i < 25; i++) {
				if (i < 5) {
					// The index is appended to the fixed first string, so i = 3 yields that prefix
					// followed by 3.
					order2DoingBeans.add(new Order2Bean("粤A 12345"+i, "待确认", "通知更多", "评价", "1000", "火腿肠", false, "咸鱼", "番薯", "广州市白云区龙归镇", "广州市白云区龙归镇", "13800000", false, "查看", "2016-03-05", "2015-02-03", "100吨", "咸鱼易坏,下饭菜没了"));
				} else if (i<10) {
					// Indices 5 to 9 use the shorter constructor with no index in any field, so
					// those five orders are identical.
					order2DoingBeans.add(new Order2Bean("查看", "待确认", "2016-03-02", false, "张三", "广州市白云区龙归", "广州市白云区龙归", true, "粤a123456", true));
				} else if (i<15) {
					order2DoingBeans.add(new Order2Bean("粤A 12345"+i, "待确认", "确认签收", "评价", "1000", "火腿肠", false, "咸鱼", "番薯", "广州市白云区龙归镇", "广州市白云区龙归镇", "13800000", false, "查看", "2016-03-05", "2015-02-03", "100吨", "咸鱼易坏,下饭菜没了"));
				} else if (i<20) {
					order2DoingBeans.add(new Order2Bean("粤A 12345"+i, "待确认", "拨打电话", "评价", "1000", "火腿肠", false, "咸鱼", "番薯", "广州市白云区龙归镇", "广州市白云区龙归镇", "13800000", false, "查看", "2016-03-05", "2015-02-03", "100吨", "咸鱼易坏,下饭菜没了"));
				} else {
					order2DoingBeans.add(new Order2Bean("粤A 12345"+i, "待确认", "确认取货", "评价", "1000", "火腿肠", false, "咸鱼", "番薯", "广州市白云区龙归镇", "广州市白云区龙归镇", "13800000", false, "查看", "2016-03-05", "2015-02-03", "100吨", "咸鱼易坏,下饭菜没了"));
				}
			}
		}
		return order2DoingBeans;
	}

	/**
	 * Returns the finished-order list without seeding; it starts empty.
	 */
	public static List<Order2Bean> getDone2Order2Beans(){
		return order2DoneBeans;
	}
}
