package com.brimerex.app.util;

import android.content.Context;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.bean.bmob.MyUser;

/**
 * The device's place: one location fix, kept in the preferences and on the logged-in user.
 */
public class LocUtils {
	/** Province and city without their "省"/"市" ending, e.g. "广东", "深圳". */
	public static final String KEY_PROVINCE = "KEY_PROVINCE";
	public static final String KEY_CITY = "KEY_CITY";
	/** Latitude and longitude as text. */
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_LONGITUDE = "longitude";

	private static LocationClient client;

	/**
	 * Takes one fix and stores it: the place and position in the preferences, and for a
	 * logged-in user the address and position on the _User row.
	 */
	public static void locationCity(Context context) {
		client = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				client.unRegisterLocationListener(this);
				client.stop();
				save(location);
			}
		});
		client.start();
	}

	private static void save(BDLocation location) {
		SpUtils.save(KEY_PROVINCE, shortName(location.getProvince()));
		SpUtils.save(KEY_CITY, shortName(location.getCity()));
		SpUtils.save(KEY_LATITUDE, String.valueOf(location.getLatitude()));
		SpUtils.save(KEY_LONGITUDE, String.valueOf(location.getLongitude()));
		LogUtils.i("location:" + location.getProvince() + location.getCity());

		MyUser currentUser = BrimeRexApp.getCurrentUser();
		if (currentUser != null) {
			MyUser user = new MyUser();
			user.setLocation(location.getAddrStr());
			user.setLatitude(location.getLatitude());
			user.setLongitude(location.getLongitude());
			user.update(currentUser.getObjectId(), new UpdateListener() {
				@Override
				public void done(BmobException e) {
					if (e != null) {
						LogUtils.i("位置更新失败:" + e.getMessage());
					}
				}
			});
		}
	}

	/** "广东省" gives "广东", "上海市" gives "上海". */
	private static String shortName(String name) {
		if (name != null && name.length() > 2 && (name.endsWith("省") || name.endsWith("市"))) {
			return name.substring(0, name.length() - 1);
		}
		return name;
	}

	/** The user's latitude, else the stored one, else null. */
	public static Double getMyLatitude() {
		MyUser user = BrimeRexApp.getCurrentUser();
		if (user != null && user.getLatitude() != null) {
			return user.getLatitude();
		}
		String latitude = SpUtils.get().getString(KEY_LATITUDE, null);
		return latitude == null ? null : Double.parseDouble(latitude);
	}

	/** The user's longitude, else the stored one, else null. */
	public static Double getMyLongitude() {
		MyUser user = BrimeRexApp.getCurrentUser();
		if (user != null && user.getLongitude() != null) {
			return user.getLongitude();
		}
		String longitude = SpUtils.get().getString(KEY_LONGITUDE, null);
		return longitude == null ? null : Double.parseDouble(longitude);
	}
}
