package com.brimerex.app.bean;

/**
 * A truck filter chosen in SelectTruckTypeView: model, length and load.
 */
public class TruckType {
	private String model;
	private String length;
	private String load;

	public void setModel(String model) {
		this.model = model;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public void setLoad(String load) {
		this.load = load;
	}
}
