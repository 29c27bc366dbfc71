// Stand-in for the Baidu map SDK's MapView: an empty view group holding a BaiduMap; nothing is drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	// The lifecycle calls have no renderer to drive.
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
