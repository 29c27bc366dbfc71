// Stand-in for the Baidu map SDK's Text overlay: a label at a point.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Text extends Overlay {
	private final String text;
	private final LatLng position;
	private final int bgColor;
	private final int fontColor;
	private final int fontSize;

	Text(String text, LatLng position, int bgColor, int fontColor, int fontSize) {
		this.text = text;
		this.position = position;
		this.bgColor = bgColor;
		this.fontColor = fontColor;
		this.fontSize = fontSize;
	}
}
