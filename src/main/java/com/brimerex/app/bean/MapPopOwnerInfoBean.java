/*
 * Carries an owner's map position and info-window text; the constructor sets every field once.
 * Getters cover all fields except imgId.
 */
package com.brimerex.app.bean;

import java.io.Serializable;

/**
 * An owner marker on the map and the text of its info window.
 */
public class MapPopOwnerInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private double latitude;
	private double longitude;
	private String name;
	/**
	 * Stored but never read by this class.
	 */
	private int imgId;
	private String distance; // 公里
	private String goodsInfo;

	public MapPopOwnerInfoBean(double latitude, double longitude, String name, int imgId,
			String distance, String goodsInfo) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.name = name;
		this.imgId = imgId;
		this.distance = distance;
		this.goodsInfo = goodsInfo;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	public String getDistance() {
		return distance;
	}

	public String getGoodsInfo() {
		return goodsInfo;
	}
}
