// Part of the Baidu location stand-in (not in the SDK): the place the fix and the reverse geocode report, from system properties.
package com.baidu.location;

/**
 * brimerex.location.lat / .lng / .province / .city / .district / .addr; each one unset keeps
 * the default place, the civic centre of 深圳市 福田区.
 */
public final class PlaceSetting {

	private PlaceSetting() {
	}

	public static BDLocation current() {
		return new BDLocation(
				Double.parseDouble(System.getProperty("brimerex.location.lat", "22.549")),
				Double.parseDouble(System.getProperty("brimerex.location.lng", "114.066")),
				System.getProperty("brimerex.location.province", "广东省"),
				System.getProperty("brimerex.location.city", "深圳市"),
				System.getProperty("brimerex.location.district", "福田区"),
				System.getProperty("brimerex.location.addr", "广东省深圳市福田区福中三路"));
	}
}
