/*
 * Holds one route record: four int fields, text for vehicle type and length, two prices with their
 * units, weektimes, start, stop and a loading date. It implements Serializable so the whole record
 * can be passed as one object. It is filled either by one of five constructors, each setting a
 * different subset, or by its setters. Any field that the chosen constructor does not take keeps
 * the Java default, 0 for ints and null for strings, and no accessor validates or converts
 * anything.
 */
package com.brimerex.app.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping fields changes it, and instances serialized before such a change then fail to
 * deserialize.
 */
public class MyRoutesBean implements Serializable {

	/**
	 * These ints stay 0 under the two constructors that start with img_carphoto followed by
	 * cartype, since those constructors set only img_carphoto.
	 */
	private int img_carphoto;
	private int img_cartypeicon;
	private int img_money;// 运费快速调整按钮
	private int times;// 红色角标
	private String cartype;
	private String carlong;
	/**
	 * Prices and units are kept as plain strings; nothing here parses them or checks that they are
	 * numbers.
	 */
	private String price1;
	private String price2;
	private String price1unit;
	private String price2unit;
	private String weektimes;
	private String start;
	private String stop;

	public int getImg_carphoto() {
		return img_carphoto;
	}

	public void setImg_carphoto(int img_carphoto) {
		this.img_carphoto = img_carphoto;
	}

	public int getImg_cartypeicon() {
		return img_cartypeicon;
	}

	public void setImg_cartypeicon(int img_cartypeicon) {
		this.img_cartypeicon = img_cartypeicon;
	}

	public int getImg_money() {
		return img_money;
	}

	public void setImg_money(int img_money) {
		this.img_money = img_money;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public String getCartype() {
		return cartype;
	}

	public void setCartype(String cartype) {
		this.cartype = cartype;
	}

	public String getCarlong() {
		return carlong;
	}

	public void setCarlong(String carlong) {
		this.carlong = carlong;
	}

	public String getPrice1() {
		return price1;
	}

	public void setPrice1(String price1) {
		this.price1 = price1;
	}

	public String getPrice2() {
		return price2;
	}

	public void setPrice2(String price2) {
		this.price2 = price2;
	}

	public String getPrice1unit() {
		return price1unit;
	}

	public void setPrice1unit(String price1unit) {
		this.price1unit = price1unit;
	}

	public String getPrice2unit() {
		return price2unit;
	}

	public void setPrice2unit(String price2unit) {
		this.price2unit = price2unit;
	}

	public String getWeektimes() {
		return weektimes;
	}

	public void setWeektimes(String weektimes) {
		this.weektimes = weektimes;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getStop() {
		return stop;
	}

	public void setStop(String stop) {
		this.stop = stop;
	}

	/**
	 * Sets eight fields only: img_cartypeicon, img_money and times stay 0, while price1unit,
	 * price2unit and loadingdate stay null.
	 */
	public MyRoutesBean(int img_carphoto, String cartype, String carlong,
			String price1, String price2, String weektimes, String start,
			String stop) {
		super();
		this.img_carphoto = img_carphoto;
		this.cartype = cartype;
		this.carlong = carlong;
		this.price1 = price1;
		this.price2 = price2;
		this.weektimes = weektimes;
		this.start = start;
		this.stop = stop;
	}

	/**
	 * Sets every field except loadingdate, which stays null.
	 */
	public MyRoutesBean(int img_carphoto, int img_cartypeicon, int img_money,
			int times, String cartype, String carlong, String price1,
			String price2, String price1unit, String price2unit,
			String weektimes, String start, String stop) {
		super();
		this.img_carphoto = img_carphoto;
		this.img_cartypeicon = img_cartypeicon;
		this.img_money = img_money;
		this.times = times;
		this.cartype = cartype;
		this.carlong = carlong;
		this.price1 = price1;
		this.price2 = price2;
		this.price1unit = price1unit;
		this.price2unit = price2unit;
		this.weektimes = weektimes;
		this.start = start;
		this.stop = stop;
	}

	/**
	 * Leaves all fields at their defaults, for filling through setters.
	 */
	public MyRoutesBean() {
		super();
	}
	
	

	/**
	 * Same as the thirteen-argument constructor plus loadingdate. The field is declared further
	 * down, but Java instance fields are visible throughout the class regardless of where they are
	 * written.
	 */
	public MyRoutesBean(int img_carphoto, int img_cartypeicon, int img_money,
			int times, String cartype, String carlong, String price1,
			String price2, String price1unit, String price2unit,
			String weektimes, String start, String stop,String loadingdate) {
		super();
		this.img_carphoto = img_carphoto;
		this.img_cartypeicon = img_cartypeicon;
		this.img_money = img_money;
		this.times = times;
		this.cartype = cartype;
		this.carlong = carlong;
		this.price1 = price1;
		this.price2 = price2;
		this.price1unit = price1unit;
		this.price2unit = price2unit;
		this.weektimes = weektimes;
		this.start = start;
		this.stop = stop;
		this.loadingdate = loadingdate;
	}

	/**
	 * Set only by the two constructors that end with a loadingdate parameter, or by the setter
	 * below; otherwise null.
	 */
	private String loadingdate;	
	public String getLoadingdate() {
		return loadingdate;
	}

	public void setLoadingdate(String loadingdate) {
		this.loadingdate = loadingdate;
	}

	/**
	 * Same as the eight-argument constructor plus loadingdate; the price units and the three extra
	 * int fields remain at their defaults.
	 */
	public MyRoutesBean(int img_carphoto, String cartype, String carlong,
			String price1, String price2, String weektimes, String start,
			String stop,String loadingdate) {
		super();
		this.img_carphoto = img_carphoto;
		this.cartype = cartype;
		this.carlong = carlong;
		this.price1 = price1;
		this.price2 = price2;
		this.weektimes = weektimes;
		this.start = start;
		this.stop = stop;
		this.loadingdate = loadingdate;
	}
	

}
