/*
 * Carries one work order: its state from two sides, order number and times, owner and driver
 * names, the owner's phone, the plate number, vehicle and load requirements, goods details, start
 * and stop places, fees, ratings, evaluations, and labels and flags for up to four buttons. It is
 * Serializable and is filled by one of six constructors, each taking a different subset of fields,
 * or by its setters. Fields that no constructor argument reaches keep their initializer values:
 * placeholder names, true for the enable and visible flags, false for the other flags, and null or
 * 0 otherwise. The getters and setters only read and write the fields; nothing is derived or
 * validated.
 */
package com.brimerex.app.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the derived one, and copies
 * serialized before the change then fail to deserialize.
 */
public class Order2Bean implements Serializable {
	private String state;// 工单状态
	private String ownerState;// 工单状态

	private String ordernumber;// 工单编号

	private String suretime;// 确认时间
	/**
	 * These placeholder texts survive unless overwritten. Only the eighteen-argument constructor
	 * sets ownername, while driverName is also set by the seven-argument constructor and by the
	 * ten-argument one that begins with btcheck.
	 */
	private String ownername="唔讲得";// 货主
	private String driverName="唔知道";// 车主
	private String carNume;// 车牌号
	private String ownerPhone;

	private String model;// 车型要求
	private String load;// 几米要求
	private String publicTime;// 发车时间
	private String goodsType;// 货物类型
	/**
	 * Left false by the no-argument, seven-argument and eight-argument constructors; set by both
	 * ten-argument constructors and the eighteen-argument one. ownerEvaluateFlag is reached only
	 * through its setter.
	 */
	private boolean evaluateFlag = false;// 评价
	private boolean ownerEvaluateFlag = false;// 评价
	/**
	 * This field name starts with a capital S; getStart and setStart read and write it, and every
	 * constructor's start parameter is stored here.
	 */
	private String Start;// 出发地
	private String stop;// 目的地
	private String goodsWeight;// 货物重量
	private String remark;// 货物备注
	private String loaddate;// 装货日期
	/**
	 * No constructor takes grabnum, so it stays 0 until setGrabnum is called.
	 */
	private int grabnum;// 竞标人数

	/**
	 * Only the ten-argument constructor beginning with btcheck overrides bt1visiable; bt2visiable
	 * changes only through its setter.
	 */
	private boolean bt1visiable = true;// 弃用按钮是否可见
	private boolean bt2visiable = true;// 放弃按钮是否可见
	/**
	 * The select flags start false and the enable flags start true; no constructor touches them,
	 * so only the setters change them.
	 */
	private boolean bt1select=false;
	private boolean bt2select=false;
	private boolean bt3select = false;

	private boolean bt1enable = true;
	private boolean bt2enable = true;
	private boolean bt3enable = true;
	/**
	 * Each constructor fills different labels: the seven-argument one sets bt3, the eight-argument
	 * one bt1, the ten-argument one beginning with state sets bt1 and bt2, the eighteen-argument
	 * one sets bt3 and bt4, and the one beginning with btcheck sets none.
	 */
	private String bt1,bt2,bt3,bt4;

	private String driverEvaluation;// 司机评价
	private String ownerEvaluation;

	/**
	 * Neither fee is set by most constructors: ownermoney has no constructor parameter, and
	 * drivermoney is taken only by the eighteen-argument constructor.
	 */
	private String ownermoney;// 货主运费
	private String drivermoney;// 司机运费

	/**
	 * Starts false and is set only by the eighteen-argument constructor and the ten-argument one
	 * beginning with btcheck.
	 */
	private boolean btcheckVisible = false;
	private String ltime;// 司机到此时间
	private String driverRat;// 司机评级
	private String ownerRat;
	private String btcheck;// 统计
	
	/**
	 * Every field keeps its initializer value, including the two placeholder names.
	 */
	public Order2Bean() {
		
	}


	/**
	 * The argument order is state, bt3, publicTime, driverName, start, stop, carNume; ownername
	 * keeps its placeholder.
	 */
	public Order2Bean(String state, String bt3, String publicTime,
					  String driverName, String start,String stop,String carNume) {
		super();
		this.state = state;
		this.bt3 = bt3;
		this.publicTime = publicTime;
		this.driverName = driverName;
		this.Start = start;
		this.stop = stop;
		this.carNume = carNume;
	}

	/**
	 * Leaves both names at their placeholders and sets no evaluate or visibility flag.
	 */
	public Order2Bean(String state, String bt1, String model,
			String load, String publicTime, String goodsType,String start,String stop) {
		super();
		this.state = state;
		this.bt1 = bt1;
		this.model = model;
		this.load = load;
		this.publicTime = publicTime;
		this.goodsType = goodsType;
		this.Start = start;
		this.stop = stop;
	}

	/**
	 * Like the eight-argument constructor, but it also sets bt2 and evaluateFlag; the flag comes
	 * just before start and stop.
	 */
	public Order2Bean(String state, String bt1,String bt2, String model,
			String load, String publicTime, String goodsType,boolean evaluateFlag,String start,String stop) {
		super();
		this.state = state;
		this.bt1 = bt1;
		this.bt2 = bt2;
		this.model = model;
		this.load = load;
		this.publicTime = publicTime;
		this.goodsType = goodsType;
		this.evaluateFlag = evaluateFlag;
		this.Start = start;
		this.stop = stop;
	}

	/**
	 * The only constructor that sets ownerState, ownername, ownerPhone, drivermoney, ltime,
	 * loaddate, goodsWeight and remark. It leaves state null.
	 */
	public Order2Bean(String carNume, String ownerState,
			String bt3, String bt4,  
			String drivermoney, String goodsType, boolean evaluateFlag,
			String ownername, String driverName,String start,String stop, String ownerPhone,boolean btcheckVisible,String btcheck,String ltime,String loaddate,String goodsWeight,String remark) {
		super();
		this.carNume = carNume;
		this.ownerState = ownerState;
		this.bt3 = bt3;
		this.bt4 = bt4;
		this.drivermoney = drivermoney;
		this.goodsType = goodsType;
		this.evaluateFlag = evaluateFlag;
		this.ownername = ownername;
		this.driverName = driverName;
		this.Start = start;
		this.stop = stop;
		this.ownerPhone = ownerPhone;
		this.btcheckVisible = btcheckVisible;
		this.btcheck = btcheck;
		this.ltime = ltime;
		this.loaddate = loaddate;
		this.goodsWeight = goodsWeight;
		this.remark = remark;
	}

	/**
	 * Starts with btcheck rather than state, unlike the other constructors. Swapping two String
	 * arguments still compiles, so argument order must be checked by hand.
	 */
	public Order2Bean(String btcheck, String state, String publicTime,
					  boolean evaluateFlag, String driverName,String start,String stop,
					  boolean bt1visiable,String carNume,boolean btcheckVisible) {
		super();
		this.btcheck = btcheck;
		this.state = state;
		this.publicTime = publicTime;
		this.evaluateFlag = evaluateFlag;
		this.driverName = driverName;
		this.Start = start;
		this.stop = stop;
		this.bt1visiable = bt1visiable;
		this.carNume = carNume;
		this.btcheckVisible = btcheckVisible;
	}

	/**
	 * The boolean accessors use a get prefix, not is.
	 */
	public boolean getBt3select() {
		return bt3select;
	}

	public void setBt3select(boolean bt3select) {
		this.bt3select = bt3select;
	}

	public boolean getBt3enable() {
		return bt3enable;
	}

	public void setBt3enable(boolean bt3enable) {
		this.bt3enable = bt3enable;
	}

	public String getBt4() {
		return bt4;
	}

	public void setBt4(String bt4) {
		this.bt4 = bt4;
	}

	public boolean getOwnerEvaluateFlag() {
		return ownerEvaluateFlag;
	}

	public void setOwnerEvaluateFlag(boolean ownerEvaluateFlag) {
		this.ownerEvaluateFlag = ownerEvaluateFlag;
	}

	public String getOwnerState() {
		return ownerState;
	}
	public void setOwnerState(String ownerState) {
		this.ownerState = ownerState;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getGoodsWeight() {
		return goodsWeight;
	}
	public void setGoodsWeight(String goodsWeight) {
		this.goodsWeight = goodsWeight;
	}
	public String getLoaddate() {
		return loaddate;
	}
	public void setLoaddate(String loaddate) {
		this.loaddate = loaddate;
	}
	public int getGrabnum() {
		return grabnum;
	}
	public void setGrabnum(int grabnum) {
		this.grabnum = grabnum;
	}
	public String getBt3() {
		return bt3;
	}
	public void setBt3(String bt3) {
		this.bt3 = bt3;
	}
	public String getBtcheck() {
		return btcheck;
	}
	public void setBtcheck(String btcheck) {
		this.btcheck = btcheck;
	}
	public String getLtime() {
		return ltime;
	}
	public void setLtime(String ltime) {
		this.ltime = ltime;
	}
	public String getDriverName() {
		return driverName;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public boolean getBtcheckVisible() {
		return btcheckVisible;
	}
	public void setBtcheckVisible(boolean btcheckVisible) {
		this.btcheckVisible = btcheckVisible;
	}
	public String getCarNume() {
		return carNume;
	}
	public void setCarNume(String carNume) {
		this.carNume = carNume;
	}
	public String getOwnerPhone() {
		return ownerPhone;
	}
	public void setOwnerPhone(String ownerPhone) {
		this.ownerPhone = ownerPhone;
	}
	public boolean getBt1enable() {
		return bt1enable;
	}
	public void setBt1enable(boolean bt1enable) {
		this.bt1enable = bt1enable;
	}
	public boolean getBt2enable() {
		return bt2enable;
	}
	public void setBt2enable(boolean bt2enable) {
		this.bt2enable = bt2enable;
	}
	public boolean getBt1select() {
		return bt1select;
	}
	public void setBt1select(boolean bt1select) {
		this.bt1select = bt1select;
	}
	public boolean getBt2select() {
		return bt2select;
	}
	public void setBt2select(boolean bt2select) {
		this.bt2select = bt2select;
	}
	public boolean getBt1visiable() {
		return bt1visiable;
	}
	public void setBt1visiable(boolean bt1visiable) {
		this.bt1visiable = bt1visiable;
	}
	public boolean getBt2visiable() {
		return bt2visiable;
	}
	public void setBt2visiable(boolean bt2visiable) {
		this.bt2visiable = bt2visiable;
	}
	public String getDriverRat() {
		return driverRat;
	}
	public void setDriverRat(String driverRat) {
		this.driverRat = driverRat;
	}
	public String getOwnerRat() {
		return ownerRat;
	}
	public void setOwnerRat(String ownerRat) {
		this.ownerRat = ownerRat;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getLoad() {
		return load;
	}
	public void setLoad(String load) {
		this.load = load;
	}
	public String getPublicTime() {
		return publicTime;
	}
	public void setPublicTime(String publicTime) {
		this.publicTime = publicTime;
	}
	public String getGoodsType() {
		return goodsType;
	}
	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}
	public boolean getEvaluateFlag() {
		return evaluateFlag;
	}
	public void setEvaluateFlag(boolean evaluateFlag) {
		this.evaluateFlag = evaluateFlag;
	}
	public String getStart() {
		return Start;
	}
	public void setStart(String start) {
		// The parameter is a lowercase start, so this plain assignment writes the capital-S field
		// without needing this.
		Start = start;
	}
	public String getStop() {
		return stop;
	}
	public void setStop(String stop) {
		this.stop = stop;
	}
	public String getBt1() {
		return bt1;
	}
	public void setBt1(String bt1) {
		this.bt1 = bt1;
	}
	public String getBt2() {
		return bt2;
	}
	public void setBt2(String bt2) {
		this.bt2 = bt2;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * These accessor names keep ownermoney in lowercase after get and set, so callers must use
	 * exactly getownermoney and setownermoney.
	 */
	public String getownermoney() {
		return ownermoney;
	}

	public void setownermoney(String ownermoney) {
		this.ownermoney = ownermoney;
	}

	public String getDrivermoney() {
		return drivermoney;
	}

	public void setDrivermoney(String drivermoney) {
		this.drivermoney = drivermoney;
	}

	/**
	 * suretime and ordernumber have no constructor parameter, so these getters return null until
	 * the matching setters run.
	 */
	public String getSuretime() {
		return suretime;
	}

	public void setSuretime(String suretime) {
		this.suretime = suretime;
	}

	public String getOrdernumber() {
		return ordernumber;
	}

	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}

	public String getOwnername() {
		return ownername;
	}

	public void setOwnername(String ownername) {
		this.ownername = ownername;
	}

	/**
	 * The evaluations and the two ratings are also reached only through setters and stay null
	 * otherwise.
	 */
	public String getDriverEvaluation() {
		return driverEvaluation;
	}

	public void setDriverEvaluation(String driverEvaluation) {
		this.driverEvaluation = driverEvaluation;
	}

	public String getOwnerEvaluation() {
		return ownerEvaluation;
	}

	public void setOwnerEvaluation(String ownerEvaluation) {
		this.ownerEvaluation = ownerEvaluation;
	}
}
