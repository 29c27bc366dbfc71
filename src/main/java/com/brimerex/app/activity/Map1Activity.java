/*
 * Shows a map of vehicles around the device. A location client delivers fixes to
 * MyLocationListenner, which stores the position and asks a reverse geocoder for its address. It
 * then builds four sample entries at fixed offsets from that position, draws a line to one of
 * them, and places a marker for each entry plus one for the device. Tapping a marker opens an info
 * window, and tapping bare map closes it. currentLocation is shared state that initData and
 * addInfosOverlay read, so they run only after the listener has set it. onDestroy tears down the
 * client, geocoder and map view, and nulls mMapView so the listener ignores any later fix.
 */
package com.brimerex.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.brimerex.app.bean.GoodsInfoBean;
import com.brimerex.app.bean.MapPopOwnerInfoBean;
import com.brimerex.app.util.MapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 货的地图
 *
 */

public class Map1Activity extends BaseFragmentActivity implements
		OnGetGeoCoderResultListener {

	/**
	 * initView dereferences this field, so it must already be injected when initView runs.
	 */
	@ViewInject(R.id.mapView)
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	/**
	 * The first fix clears this flag, so only that fix recentres the map and later fixes leave the
	 * camera where the user moved it.
	 */
	private boolean isFirstLoc = true; // 是否首次定位

	LocationClient mLocationClient;
	public MyLocationListenner myListener;
	GeoCoder mSearch = null;

	/**
	 * Address of the latest fix, shown when the device marker is tapped; it stays empty until a
	 * reverse geocode succeeds and keeps the last good address when one fails.
	 */
	private String currentLoc = "";
	/**
	 * Latest fix in bd09ll coordinates; it is null until the first fix arrives, and initData and
	 * addInfosOverlay both dereference it.
	 */
	private LatLng currentLocation;
	private List<MapPopOwnerInfoBean> mapPopOwnerInfos;
	/**
	 * Each descriptor is created once per activity, shared by every marker of its kind, and
	 * recycled in onDestroy.
	 */
	BitmapDescriptor bdMarker = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_goods_location);
	BitmapDescriptor bdCurrentMarker = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_driver_location);
	private Marker mMarker;
	/**
	 * Set to the device marker added by the latest addInfosOverlay call; the click listener
	 * compares markers to it by identity.
	 */
	private Marker mMarkerStart;
	private InfoWindow mInfoWindow;

	@Override
	public int getLayoutId() {
		return R.layout.activity_map1;
	}

	@Override
	public void initView() {
		// The listener must exist before initLocation registers it with the location client.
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
							// The offset of -88 raises the window by that many pixels above the
							// marker point so it does not cover the icon.
							mInfoWindow = new InfoWindow(tv, ll, -88);
							mBaiduMap.showInfoWindow(mInfoWindow);
						} else {
							// addInfosOverlay stored the bean under the key "info", and only entry
							// markers carry it, which is why the device marker is checked first.
							MapPopOwnerInfoBean info = (MapPopOwnerInfoBean) marker
									.getExtraInfo().get("info");
							// Passing mMapView with attachToRoot false resolves the layout params
							// against the map view without adding the view to it.
							View view = LayoutInflater.from(mActivity).inflate(
									R.layout.view_map1_poiclick_item, mMapView,
									false);
							TextView tvName = (TextView) view
									.findViewById(R.id.tv_name);
							TextView tvGoodsInfo = (TextView) view
									.findViewById(R.id.tv_goods_info);
							TextView tvDistance = (TextView) view
									.findViewById(R.id.tv_distance);
							tvName.setText(info.getName());
							tvGoodsInfo.setText(info.getGoodsInfo());
							// The distance value is concatenated as is, so a value of 1.2 shows as
							// 约1.2公里.
							tvDistance.setText("约" + info.getDistance() + "公里");

							LatLng ll = marker.getPosition();

							OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
								public void onInfoWindowClick() {
									Toast.makeText(getApplicationContext(),
											"点击进入详情页", Toast.LENGTH_LONG).show();
									mBaiduMap.hideInfoWindow();

								}
							};
							// fromView renders the inflated view into a bitmap, so the whole
							// window reports one click through listener instead of separate clicks
							// per child view.
							mInfoWindow = new InfoWindow(BitmapDescriptorFactory
									.fromView(view), ll, -88, listener);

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
				// Tapping empty map closes whichever info window is open.
				mBaiduMap.hideInfoWindow();
			}
		});
	}

	private void initLocation() {
		// Turns on the my-location layer; onDestroy switches it off again.
		mBaiduMap.setMyLocationEnabled(true);
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll delivers coordinates in the map's own system, so fixes can be wrapped in LatLng
		// without conversion.
		option.setCoorType("bd09ll");
		option.setScanSpan(100);
		mLocationClient.setLocOption(option);
		// From this point fixes arrive in MyLocationListenner.onReceiveLocation.
		mLocationClient.start();
	}

	private void moveMap(LatLng currentLocation) {
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newLatLngZoom(currentLocation, 14f);
		mBaiduMap.animateMapStatus(mapStatusUpdate);
	}

	/**
	 * 添加Poi marker信息覆盖物到地图上
	 */
	public void addInfosOverlay(List<MapPopOwnerInfoBean> infos) {
		// Each entry gets its own marker carrying its bean in the extras; an empty list adds only
		// the device marker.
		for (MapPopOwnerInfoBean info : infos) {
			// 位置
			LatLng latLng = new LatLng(info.getLatitude(), info.getLongitude());
			// 定制物标
			OverlayOptions overlayOptions = new MarkerOptions()
					.position(latLng)// 面板绘制位置
					.icon(bdMarker)// 物标图标
					.zIndex(5);// 叠加序号
			// 在地图上画出物标
			mMarker = (Marker) (mBaiduMap.addOverlay(overlayOptions));
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", info);
			mMarker.setExtraInfo(bundle);
		}
		// The device marker is added last at currentLocation, which must be set before this call.
		LatLng ll = new LatLng(currentLocation.latitude,
				currentLocation.longitude);
		OverlayOptions oos = new MarkerOptions().position(ll)
				.icon(bdCurrentMarker).zIndex(5);
		mMarkerStart = (Marker) (mBaiduMap.addOverlay(oos));
	}

	// 初始化地理编码
	private void initSearch() {
		// One GeoCoder, made on the first fix, serves every fix until onDestroy releases it; its
		// result updates currentLoc asynchronously.
		if (mSearch == null) {
			mSearch = GeoCoder.newInstance();
			mSearch.setOnGetGeoCodeResultListener(this);
		}
		// 反地理编码
		mSearch.reverseGeoCode(new ReverseGeoCodeOption()
				.location(currentLocation));
	}

	/**
	 * 地址转经纬度
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Forward geocoding results land here; the branch is empty, so they change nothing.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
		}
	}

	/**
	 * 经纬度转地址
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On failure or a null result, currentLoc keeps its previous value.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		currentLoc = result.getAddress();
	}

	private List<MapPopOwnerInfoBean> initData() {
		// The field is replaced on each call, and the listener reads the field rather than the
		// return value.
		mapPopOwnerInfos = new ArrayList<MapPopOwnerInfoBean>();
		// Entries sit at fixed degree offsets from the fix: a fix at (30.0, 120.0) puts
		// destLocation at (30.01041, 120.0594) and ll1 at (30.0052, 120.0061).
		LatLng destLocation = new LatLng(currentLocation.latitude + 0.01041,
				currentLocation.longitude + 0.05940);
		LatLng ll1 = new LatLng(currentLocation.latitude + 0.00520,
				currentLocation.longitude + 0.00610);
		LatLng ll2 = new LatLng(currentLocation.latitude + 0.01770,
				currentLocation.longitude + 0.01523);
		LatLng ll3 = new LatLng(currentLocation.latitude + 0.00953,
				currentLocation.longitude + 0.01240);

		// Each bean's toString text is passed as the last constructor argument of the matching
		// entry.
		GoodsInfoBean gib1 = new GoodsInfoBean("食品", "50.5吨", "高栏车");
		GoodsInfoBean gib2 = new GoodsInfoBean("建材", "70.3吨", "高栏车");
		GoodsInfoBean gib3 = new GoodsInfoBean("冷冻品", "40.0吨", "冷藏车");
		GoodsInfoBean gib4 = new GoodsInfoBean("砂石", "30.0吨", "高栏车");

		mapPopOwnerInfos.add(new MapPopOwnerInfoBean(ll1.latitude,
				ll1.longitude, "张三", R.drawable.ic_launcher, MapUtils
						.getDistance(currentLocation, ll1), gib1.toString()));

		mapPopOwnerInfos.add(new MapPopOwnerInfoBean(ll2.latitude,
				ll2.longitude, "李四", R.drawable.ic_launcher, MapUtils
						.getDistance(currentLocation, ll2), gib2.toString()));

		mapPopOwnerInfos.add(new MapPopOwnerInfoBean(ll3.latitude,
				ll3.longitude, "赵六", R.drawable.ic_launcher, MapUtils
						.getDistance(currentLocation, ll3), gib3.toString()));

		mapPopOwnerInfos.add(new MapPopOwnerInfoBean(destLocation.latitude,
				destLocation.longitude, "王五", R.drawable.ic_launcher, MapUtils
						.getDistance(currentLocation, destLocation),
				gib4.toString()));

		// 起始位置和目标位置之间连线
		MapUtils.addCLoctionToDest(mBaiduMap, currentLocation, destLocation);

		return mapPopOwnerInfos;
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

			// Must be assigned before the three calls below, all of which read it.
			currentLocation = new LatLng(latitude, longitude); // 获取定位信息
			initSearch(); // 初始化
			// The return value is ignored; the call fills mapPopOwnerInfos, which the next line
			// reads, so this order is required.
			initData();
			addInfosOverlay(mapPopOwnerInfos);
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
		// Stops fix delivery before the map view is torn down.
		mLocationClient.stop();
		mBaiduMap.setMyLocationEnabled(false);// 关闭定位图层
		if (mSearch != null) {
			mSearch.destroy();
		}

		// 退出时销毁定位
		if (mMapView != null) {
			mMapView.onDestroy();
			// With the field null, onReceiveLocation ignores any fix that still arrives.
			mMapView = null;
		}
		super.onDestroy();
		// The descriptors are recycled only after the map view that used them has been destroyed.
		bdMarker.recycle();
		bdCurrentMarker.recycle();
	}

	/**
	 * This screen adds no fragments.
	 */
	@Override
	public void addFragment() {
	}
}
