// Stand-in for the Baidu map SDK's Polyline: a line through points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {
	private final int color;
	private final List<LatLng> points;
	private boolean dottedLine;

	Polyline(int color, List<LatLng> points) {
		this.color = color;
		this.points = points;
	}

	public void setDottedLine(boolean dottedLine) {
		this.dottedLine = dottedLine;
	}
}
