package com.brimerex.app.bean;

/**
 * A row of the area table: a province, city or district.
 */
public class AreaBean {
	private String areaId;
	private String name;

	public AreaBean() {
	}

	public AreaBean(String areaId, String name) {
		this.areaId = areaId;
		this.name = name;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
