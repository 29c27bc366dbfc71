// Stand-in for the Baidu map SDK's BaiduMapOptions: how a new map starts.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
	private MapStatus mapStatus;
	private boolean compassEnabled = true;
	private boolean zoomControlsEnabled = true;

	public BaiduMapOptions mapStatus(MapStatus mapStatus) {
		this.mapStatus = mapStatus;
		return this;
	}

	public BaiduMapOptions compassEnabled(boolean enabled) {
		compassEnabled = enabled;
		return this;
	}

	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
		return this;
	}
}
