/*
 * Map helpers. One builds a tilted map fragment without compass or zoom controls. Another measures
 * the great-circle distance between two points in kilometres as text, and a third draws a dotted
 * line between two points labelled with that distance. The last decodes a resource image at two
 * thirds of its size.
 */
package com.brimerex.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapUtils {

	/**
	 * Earth's equatorial radius in kilometres, so getDistance's central angle times this gives
	 * kilometres.
	 */
	private static double EARTH_RADIUS = 6378.137;

	public SupportMapFragment getMapFragment(Context context) {
		MapStatus ms = new MapStatus.Builder().overlook(-20).zoom(15).build();
		BaiduMapOptions bo = new BaiduMapOptions().mapStatus(ms)
				.compassEnabled(false).zoomControlsEnabled(false);
		return SupportMapFragment.newInstance(bo);
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * 获取距离，单位 公里
	 * 
	 * @param srcLoc
	 * @param destLoc
	 * @return
	 */
	public static String getDistance(LatLng srcLoc, LatLng destLoc) {
		double srcLat = srcLoc.latitude;
		double srcLng = srcLoc.longitude;
		double destLat = destLoc.latitude;
		double destLng = destLoc.longitude;
		double radLat1 = rad(srcLat);
		double radLat2 = rad(destLat);
		double latDiff = radLat1 - radLat2;
		double lngDiff = rad(srcLng) - rad(destLng);
		// The haversine formula for the central angle between the two points, in radians.
		double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(latDiff / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(lngDiff / 2), 2)));
		distance = distance * EARTH_RADIUS;
		// Math.round gives a long, and dividing it by the int 10000 is integer division, so only
		// whole kilometres remain; 12.34567 km becomes 123457 / 10000 = 12.
		distance = Math.round(distance * 10000) / 10000;
		String str = distance + "";
		Log.i("info", "距离：" + distance);
		// The text of a whole-number double ends in ".0", so cutting at the dot leaves "12". A
		// distance under 1 km gives "0", which is then shown as "<1".
		str = str.substring(0, str.indexOf("."));
		if ("0".equals(str)) {
			str = "<1";
		}
		return str;
	}

	public static void addCLoctionToDest(final BaiduMap mBaiduMap,
			LatLng currentLocation, LatLng destLocation) {
		// Clearing first removes every earlier overlay, so only this line and its label stay on
		// the map.
		mBaiduMap.clear();

		List<LatLng> points = new ArrayList<LatLng>();
		points.add(currentLocation);
		points.add(destLocation);
		OverlayOptions ooPolyline = new PolylineOptions().color(
				Color.parseColor("#0000ff")).points(points);
		Polyline mPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
		mPolyline.setDottedLine(true);

		// 添加文字
		String distance = getDistance(currentLocation, destLocation);

		// The label sits at the plain average of the two coordinates, not on the great-circle
		// path.
		LatLng llText = new LatLng(
				(currentLocation.latitude + destLocation.latitude) / 2,
				(currentLocation.longitude + destLocation.longitude) / 2);

		OverlayOptions ooText = new TextOptions().bgColor(0xFFFFFFFF)
				.fontSize(24).fontColor(0xFFFF00FF).text("距离" + distance + "公里")
				.position(llText);
		mBaiduMap.addOverlay(ooText);

	}

	/**
	 * 加载资源中的bitmap
	 * 
	 * @param res
	 * @param resId
	 * @return
	 */
	public static Bitmap decodeBitmapFromResource(Resources res, int resId) {
		// 初始化Bitmap加载参数
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 设置为true，使Bitmap只解析大小，不加载实际内容
		options.inJustDecodeBounds = true;

		// With inJustDecodeBounds set, this pass only fills outWidth and outHeight and returns no
		// bitmap.
		BitmapFactory.decodeResource(res, resId, options);
		int height = options.outHeight; // 原图宽高
		int width = options.outWidth;

		// 设置为false，加载实际内容
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);

		// Integer arithmetic rounds down: a 100 x 50 image becomes 66 x 33.
		int newWidth = 2 * width / 3;
		int newHeight = 2 * height / 3;
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
	}

}
