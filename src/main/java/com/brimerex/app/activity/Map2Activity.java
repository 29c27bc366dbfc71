/*
 * Shows a map of nearby vehicles. Each fix from the location client goes to MyLocationListenner,
 * which stores it in currentLocation and requests a reverse geocode of it. The listener then
 * builds four sample driver entries at fixed offsets, draws a line to the farthest one, and adds a
 * marker per entry plus a device marker. Marker taps show either the geocoded address or the
 * driver's name, vehicle type, height and distance, and a tap on open map hides the window.
 * Because initData and addInfosOverlay read currentLocation, they must run after it is set.
 * onDestroy releases the client, geocoder and map view, and nulls mMapView so later fixes are
 * skipped.
 */
package com.brimerex.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.brimerex.app.R;
import com.brimerex.app.bean.MapPopDriverInfoBean;
import com.brimerex.app.util.MapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 车的地图
 *
 */
public class Map2Activity extends BaseFragmentActivity implements
		OnGetGeoCoderResultListener {

	/**
	 * initView reads this field, so injection must be complete before initView runs.
	 */
	@ViewInject(R.id.mapView)
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	/**
	 * Only the fix that clears this flag moves the camera, so later fixes do not pull the view
	 * back.
	 */
	private boolean isFirstLoc = true; // 是否首次定位

	LocationClient mLocationClient;
	public MyLocationListenner myListener;
	GeoCoder mSearch = null;

	/**
	 * Holds the reverse-geocoded address shown for the device marker; it is empty until a lookup
	 * succeeds and keeps its old value after a failed one.
	 */
	private String currentLoc = "";
	/**
	 * Stays null until the first fix, and both initData and addInfosOverlay dereference it.
	 */
	private LatLng currentLocation;
	private List<MapPopDriverInfoBean> mapPopDriverInfos;
	/**
	 * Each descriptor is shared by every marker of its kind and recycled in onDestroy.
	 */
	BitmapDescriptor bdMarker = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);
	BitmapDescriptor bdCurrentMarker = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_st);

	private Marker mMarker;
	/**
	 * Set to the device marker from the latest addInfosOverlay call; clicks are matched against it
	 * by identity.
	 */
	private Marker mMarkerStart;
	private InfoWindow mInfoWindow;

	@Override
	public int getLayoutId() {
		return R.layout.activity_map1;
	}

	@Override
	public void initView() {
		// The listener must be created before initLocation registers it.
		myListener = new MyLocationListenner();
		mBaiduMap = mMapView.getMap();
		initLocation();
		setListeners();
	}

	private void setListeners() {
		// 点击地理位置
		mBaiduMap
				.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
					// Returning true reports the click as handled by this listener.
					public boolean onMarkerClick(final Marker marker) {
						if (marker == mMarkerStart) {
							TextView tv = new TextView(mActivity);
							tv.setBackgroundColor(Color.WHITE);
							tv.setText(currentLoc);
							LatLng ll = marker.getPosition();
							// The offset of -47 lifts the window that many pixels above the marker
							// point so it sits over the icon.
							mInfoWindow = new InfoWindow(tv, ll, -47);
							mBaiduMap.showInfoWindow(mInfoWindow);
						} else {
							// Only entry markers carry a bean under "info", so this cast runs only
							// after the device-marker check has failed.
							MapPopDriverInfoBean info = (MapPopDriverInfoBean) marker
									.getExtraInfo().get("info");
							// With a null parent, the root's layout params are not resolved
							// against any container.
							View view = View
									.inflate(
											getApplicationContext(),
											R.layout.view_map2_poiclick_item,
											null);
							TextView tvName = (TextView) view
									.findViewById(R.id.tv_name);
							TextView tvCar = (TextView) view
									.findViewById(R.id.tv_car_type);
							TextView tvHeight = (TextView) view
									.findViewById(R.id.tv_car_height);
							TextView tvDistance = (TextView) view
									.findViewById(R.id.tv_distance);
							tvName.setText(info.getName());
							tvCar.setText(info.getCarType());
							// Height and distance are concatenated as is, so a height of 4.2 shows
							// as 4.2米.
							tvHeight.setText(info.getCarHeight() + "米");
							tvDistance.setText("距离" + info.getDistance() + "公里");

							LatLng ll = marker.getPosition();

							OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
								public void onInfoWindowClick() {
									Toast.makeText(getApplicationContext(),
											"点击进入详情页", Toast.LENGTH_LONG).show();
									mBaiduMap.hideInfoWindow();

								}
							};
							// The view is rendered to a bitmap, so listener receives one click for
							// the whole window.
							mInfoWindow = new InfoWindow(BitmapDescriptorFactory
									.fromView(view), ll, -47, listener);

							mBaiduMap.showInfoWindow(mInfoWindow);
						}

						return true;
					}
				});
		// 点击地图
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				// A tap on empty map closes any open info window.
				mBaiduMap.hideInfoWindow();
			}
		});
	}

	private void initLocation() {
		// Enables the my-location layer, which onDestroy disables again.
		mBaiduMap.setMyLocationEnabled(true);
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll gives coordinates in the map's own system, so no conversion is needed before use
		// as LatLng.
		option.setCoorType("bd09ll");
		option.setScanSpan(100);
		mLocationClient.setLocOption(option);
		// Fixes now flow into MyLocationListenner.onReceiveLocation.
		mLocationClient.start();
	}

	private void moveMap(LatLng currentLocation) {
		// Animates the camera to the point at zoom level 14.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newLatLngZoom(currentLocation, 14f);
		mBaiduMap.animateMapStatus(mapStatusUpdate);
	}

	/**
	 * 添加Poi marker信息覆盖物到地图上
	 */
	public void addInfosOverlay(List<MapPopDriverInfoBean> infos) {
		// Each entry gets its own marker with its bean in the extras; an empty list still gets the
		// device marker.
		for (MapPopDriverInfoBean info : infos) {
			// 位置
			LatLng latLng = new LatLng(info.getLatitude(), info.getLongitude());
			// 定制物标
			OverlayOptions overlayOptions = new MarkerOptions()
					.position(latLng)// 面板绘制位置
					.icon(bdMarker)// 物标图标
					.zIndex(5);// 叠加序号
			mMarker = (Marker) (mBaiduMap.addOverlay(overlayOptions));
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", info);
			mMarker.setExtraInfo(bundle);
		}
		// The device marker is placed last, at currentLocation, which must be non-null here.
		LatLng ll = new LatLng(currentLocation.latitude,
				currentLocation.longitude);
		OverlayOptions oos = new MarkerOptions().position(ll)
				.icon(bdCurrentMarker).zIndex(5);

		mMarkerStart = (Marker) (mBaiduMap.addOverlay(oos));

	}

	// 初始化地理编码
	private void initSearch() {
		// One GeoCoder, made on the first fix, serves every fix until onDestroy releases it; the
		// address arrives later through onGetReverseGeoCodeResult.
		if (mSearch == null) {
			mSearch = GeoCoder.newInstance();
			mSearch.setOnGetGeoCodeResultListener(this);
		}

		mSearch.reverseGeoCode(new ReverseGeoCodeOption()
				.location(currentLocation));
	}

	/**
	 * 地址转经纬度
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// The branch is empty, so forward geocode results have no effect.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
		}
	}

	/**
	 * 经纬度转地址
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null or failed result leaves currentLoc unchanged.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		currentLoc = result.getAddress();
	}

	private List<MapPopDriverInfoBean> initData() {
		// The field is rebuilt on each call, and the listener reads the field, not the return
		// value.
		mapPopDriverInfos = new ArrayList<MapPopDriverInfoBean>();
		// Offsets are in degrees: a fix at (30.0, 120.0) gives destLocation (30.01041, 120.0594)
		// and ll3 (30.00953, 120.0124).
		LatLng destLocation = new LatLng(currentLocation.latitude + 0.01041,
				currentLocation.longitude + 0.05940);
		LatLng ll1 = new LatLng(currentLocation.latitude + 0.00520,
				currentLocation.longitude + 0.00610);
		LatLng ll2 = new LatLng(currentLocation.latitude + 0.01770,
				currentLocation.longitude + 0.01523);
		LatLng ll3 = new LatLng(currentLocation.latitude + 0.00953,
				currentLocation.longitude + 0.01240);

		// Each entry takes a name, an icon resource, a vehicle type, a height and its distance
		// from the current fix.
		mapPopDriverInfos.add(new MapPopDriverInfoBean(ll1.latitude,
				ll1.longitude, "张三", R.drawable.ic_launcher, "厢式车", 4.2, MapUtils
						.getDistance(currentLocation, ll1)));

		mapPopDriverInfos.add(new MapPopDriverInfoBean(ll2.latitude,
				ll2.longitude, "李四", R.drawable.ic_launcher, "载重车", 4.4, MapUtils
						.getDistance(currentLocation, ll2)));

		mapPopDriverInfos.add(new MapPopDriverInfoBean(ll3.latitude,
				ll3.longitude, "赵六", R.drawable.ic_launcher, "货柜车", 4.0, MapUtils
						.getDistance(currentLocation, ll3)));

		mapPopDriverInfos.add(new MapPopDriverInfoBean(destLocation.latitude,
				destLocation.longitude, "王五", R.drawable.ic_launcher, "冷冻车",
				4.5, MapUtils.getDistance(currentLocation, destLocation)));

		// 起始位置和目标位置之间连线
		MapUtils.addCLoctionToDest(mBaiduMap, currentLocation, destLocation);

		return mapPopDriverInfos;
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}

			// 构造定位数据
			double latitude = location.getLatitude(); // 纬度
			double longitude = location.getLongitude(); // 经度

			// Must be set before the calls below, which all read it.
			currentLocation = new LatLng(latitude, longitude); // 获取定位信息
			initSearch();
			// Fills mapPopDriverInfos for the next line, so the two calls must stay in this order.
			initData();
			addInfosOverlay(mapPopDriverInfos); // 添加定位图店

			if (isFirstLoc) {
				isFirstLoc = false;
				moveMap(currentLocation);
			}

		}
	}

	@Override
	protected void onPause() {
		// MapView is forwarded the activity's pause and resume so it tracks the activity
		// lifecycle.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Ends fix delivery before the geocoder and map view are released.
		mLocationClient.stop();
		mBaiduMap.setMyLocationEnabled(false);// 关闭定位图层
		if (mSearch != null) {
			mSearch.destroy();
		}

		// 退出时销毁定位
		if (mMapView != null) {
			mMapView.onDestroy();
			// Once this is null, onReceiveLocation returns early for any late fix.
			mMapView = null;
		}
		super.onDestroy();
		// The descriptors are recycled only after the map view that drew them has been destroyed.
		bdMarker.recycle();
		bdCurrentMarker.recycle();
	}

	/**
	 * No fragments are added on this screen.
	 */
	@Override
	public void addFragment() {
	}
}
