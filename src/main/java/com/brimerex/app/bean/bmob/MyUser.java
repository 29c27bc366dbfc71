package com.brimerex.app.bean.bmob;

import cn.bmob.v3.BmobUser;

/**
 * The _User row. Fields left null are not sent by an update, so an update built on a new MyUser
 * changes only the fields set on it.
 */
public class MyUser extends BmobUser {

	private static final long serialVersionUID = 1L;

	/** 0 guest, 1 driver, 2 owner (BrimeRexApp.ROLES_*). */
	private Integer roles;

	private DriverInfo driverInfo; // 司机资料
	private OwnerInfo ownerInfo; // 货主资料

	/** The last position, written by LocUtils; null until then. */
	private Double latitude;
	private Double longitude;
	private String location; // 地址

	public int getRoles() {
		return roles;
	}

	public void setRoles(int roles) {
		this.roles = roles;
	}

	public DriverInfo getDriverInfo() {
		return driverInfo;
	}

	public void setDriverInfo(DriverInfo driverInfo) {
		this.driverInfo = driverInfo;
	}

	public OwnerInfo getOwnerInfo() {
		return ownerInfo;
	}

	public void setOwnerInfo(OwnerInfo ownerInfo) {
		this.ownerInfo = ownerInfo;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
