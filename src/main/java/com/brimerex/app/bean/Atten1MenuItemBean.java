/*
 * Plain data holder for one followed-item row: an id, a picture URL, a name, start and end
 * locations, a contact time and a boolean flag. It has getters and setters and does no validation.
 */
package com.brimerex.app.bean;

public class Atten1MenuItemBean{
	private String name;    //姓名
	private int id;
	private String imgUrl;       //头像
	/**
	 * Kept apart from name: the full constructor fills tv_name, not name.
	 */
	private String tv_name;
	private String tv_startlocation;  //订单起始地
	private String tv_stoplocation;   //订单结束地点
	private String dealtime;      //联系时间
	private boolean flag;
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	/**
	 * The boolean accessor is named getFlag, not the isFlag form.
	 */
	public boolean getFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public String getTv_name() {
		return tv_name;
	}
	public void setTv_name(String tv_name) {
		this.tv_name = tv_name;
	}
	public String getTv_startlocation() {
		return tv_startlocation;
	}
	public void setTv_startlocation(String tv_startlocation) {
		this.tv_startlocation = tv_startlocation;
	}
	public String getTv_stoplocation() {
		return tv_stoplocation;
	}
	public void setTv_stoplocation(String tv_stoplocation) {
		this.tv_stoplocation = tv_stoplocation;
	}
	public String getDealtime() {
		return dealtime;
	}
	public void setDealtime(String dealtime) {
		this.dealtime = dealtime;
	}	
	/**
	 * Sets every field except name, which stays null until setName is called.
	 */
	public Atten1MenuItemBean(int id, String imgUrl, String tv_name,
			String tv_startlocation, String tv_stoplocation, String dealtime,
			boolean flag) {
		super();
		this.id = id;
		this.imgUrl = imgUrl;
		this.tv_name = tv_name;
		this.tv_startlocation = tv_startlocation;
		this.tv_stoplocation = tv_stoplocation;
		this.dealtime = dealtime;
		this.flag = flag;
	}
	/**
	 * Leaves the strings null, id 0 and flag false.
	 */
	public Atten1MenuItemBean() {
		super();
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}


}
