/*
 * Carries a driver's map position and info-window text; the constructor sets every field once.
 * Getters cover all fields except imgId.
 */
package com.brimerex.app.bean;

import java.io.Serializable;

/**
 * A driver marker on the map and the text of its info window.
 */
public class MapPopDriverInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private double latitude;
	private double longitude;
	private String name;
	/**
	 * Stored but never read by this class.
	 */
	private int imgId;
	private String carType;
	private double carHeight; // 车长，米
	private String distance; // 公里

	/**
	 * distance is kept as text, while carHeight is a number.
	 */
	public MapPopDriverInfoBean(double latitude, double longitude, String name, int imgId,
			String carType, double carHeight, String distance) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.name = name;
		this.imgId = imgId;
		this.carType = carType;
		this.carHeight = carHeight;
		this.distance = distance;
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

	public String getCarType() {
		return carType;
	}

	public double getCarHeight() {
		return carHeight;
	}

	public String getDistance() {
		return distance;
	}
}
