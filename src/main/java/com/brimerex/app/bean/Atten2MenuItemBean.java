/*
 * Plain data holder for one followed-driver row: an int image value and five strings for name,
 * plate, location, distance and update time. All five are preformatted text that nothing here
 * parses.
 */
package com.brimerex.app.bean;

public class Atten2MenuItemBean {
	/**
	 * Held as an int, not as a URL like the picture fields of the other row beans.
	 */
	private int img;        //卡车类型图片
	private String tv_name;     //司机姓名
	private String tv_carnumber;   //车牌
	private String tv_location;    //起始地点
	private String tv_distance;     //相差距离
	private String tv_updatatime;   //更新的时间
	/**
	 * Arguments are positional and five share the String type, so swapping two of them compiles
	 * without error.
	 */
	public Atten2MenuItemBean(int img, String tv_name, String tv_carnumber,
			String tv_location, String tv_distance, String tv_updatatime) {
		super();
		this.img = img;
		this.tv_name = tv_name;
		this.tv_carnumber = tv_carnumber;
		this.tv_location = tv_location;
		this.tv_distance = tv_distance;
		this.tv_updatatime = tv_updatatime;
	}
	/**
	 * Leaves img 0 and every string null.
	 */
	public Atten2MenuItemBean() {
		super();
	}
	public int getImg() {
		return img;
	}
	public void setImg(int img) {
		this.img = img;
	}
	public String getTv_name() {
		return tv_name;
	}
	public void setTv_name(String tv_name) {
		this.tv_name = tv_name;
	}
	public String getTv_carnumber() {
		return tv_carnumber;
	}
	public void setTv_carnumber(String tv_carnumber) {
		this.tv_carnumber = tv_carnumber;
	}
	public String getTv_location() {
		return tv_location;
	}
	public void setTv_location(String tv_location) {
		this.tv_location = tv_location;
	}
	public String getTv_distance() {
		return tv_distance;
	}
	public void setTv_distance(String tv_distance) {
		this.tv_distance = tv_distance;
	}
	public String getTv_updatatime() {
		return tv_updatatime;
	}
	public void setTv_updatatime(String tv_updatatime) {
		this.tv_updatatime = tv_updatatime;
	}

}
