package com.brimerex.app.bean;

import android.text.TextUtils;

/**
 * A chosen place: province, city and district (the city and district may be "").
 */
public class AddressInfo implements Cloneable {
	private String province;
	private String city;
	private String district;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	@Override
	public AddressInfo clone() throws CloneNotSupportedException {
		return (AddressInfo) super.clone();
	}

	/**
	 * The shown text, joined like Goods.getSrcAddress: "广东 | 深圳 | 南山", empty parts left out.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(province)) {
			sb.append(province);
		}
		if (!TextUtils.isEmpty(city)) {
			sb.append(" | ").append(city);
		}
		if (!TextUtils.isEmpty(district)) {
			sb.append(" | ").append(district);
		}
		return sb.toString();
	}
}
