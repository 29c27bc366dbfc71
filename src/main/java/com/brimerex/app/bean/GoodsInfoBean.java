/*
 * Holds a goods type, weight and required truck type as strings and joins them for display.
 */
package com.brimerex.app.bean;

public class GoodsInfoBean {
	private String goodsType;
	private String goodsWeight;
	private String goodsTruckType;
	public GoodsInfoBean(){
		
	}
	public GoodsInfoBean(String goodsType, String goodsWeight,
			String goodsTruckType) {
		this.goodsType = goodsType;
		this.goodsWeight = goodsWeight;
		this.goodsTruckType = goodsTruckType;
	}
	public String getGoodsType() {
		return goodsType;
	}
	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}
	public String getGoodsWeight() {
		return goodsWeight;
	}
	public void setGoodsWeight(String goodsWeight) {
		this.goodsWeight = goodsWeight;
	}
	public String getGoodsTruckType() {
		return goodsTruckType;
	}
	public void setGoodsTruckType(String goodsTruckType) {
		this.goodsTruckType = goodsTruckType;
	}
	/**
	 * Joins the three fields with " | ", e.g. "A", "10", "B" gives "A | 10 | B"; a null field
	 * prints as the text null.
	 */
	@Override
	public String toString() {
		return goodsType + " | " + goodsWeight + " | " + goodsTruckType;
	}
}
