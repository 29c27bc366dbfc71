/*
 * Shows a Baidu map of the device's position with nearby vehicle markers around it. initView takes
 * the BaiduMap from the injected MapView, starts a LocationClient and attaches marker and map
 * click listeners. Each fix reaches MyLocationListenner, which stores currentLocation, asks the
 * GeoCoder for its address, rebuilds sample vehicle beans offset from that point and redraws every
 * marker, moving the camera on the first fix only. Tapping a marker opens an InfoWindow: the
 * own-position marker shows the last reverse-geocoded address, and a vehicle marker shows a card
 * filled from the bean in its extra Bundle.
 */
package com.brimerex.app.fragment;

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
import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.R;
import com.brimerex.app.bean.MapPopDriverInfoBean;
import com.brimerex.app.util.LogUtils;
import com.brimerex.app.util.MapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class Map1Fragment extends BaseFragment implements OnGetGeoCoderResultListener{

	/**
	 * Injected through the xUtils ViewInject annotation; initView dereferences it, so injection
	 * must be done before initView is called.
	 */
	@ViewInject(R.id.mapView)
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private Marker mMarker;
	/**
	 * Own-position marker; the click listener compares markers against it by reference to pick
	 * which window to show.
	 */
	private Marker mMarkerStart;
	private InfoWindow mInfoWindow;
    
	// 判断是否为第一次定位，是的话需要定位到用户当前位置
    private boolean isFirstLoc = true; 
    /**
     * Latest fix; null until the first location arrives, and initSearch, initData and
     * addInfosOverlay all read it.
     */
    private LatLng currentLocation;
    private List<MapPopDriverInfoBean> mapPopDriverInfos;
    LocationClient mLocationClient;
    public MyLocationListenner myListener;
	GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	/**
	 * Address from the most recent successful reverse geocode; it stays empty until one succeeds.
	 */
	private String currentLoc = "";
    
	/**
	 * Both icons are made once and reused by every marker redraw.
	 */
	BitmapDescriptor bdMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
    BitmapDescriptor bdCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
	 
	@Override
	public int getLayoutId() {
		return 0;
	}
	
	@Override
	public void initView() {
		// The listener has to exist before initLocation registers it with the LocationClient.
		myListener = new MyLocationListenner(); 
        
	    mBaiduMap = mMapView.getMap();
	    initLocation();
	    setListeners();
	}
	
	private void setListeners() {
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
		    @Override
		    public boolean onMarkerClick(Marker marker) {
		    	// Reference comparison: only the marker added last by addInfosOverlay counts as
		    	// the own position; every other marker is treated as a vehicle.
		    	if(marker == mMarkerStart) {
			    	TextView tv = new TextView(mActivity);  
			        tv.setBackgroundColor(Color.WHITE);  
			        // currentLoc is read at tap time, so the window shows whatever address arrived
			        // last, or nothing before the first reply.
			        tv.setText(currentLoc);
			        
			        LatLng ll = marker.getPosition();
			        // A y offset of -47 places the window above the marker position instead of on
			        // it.
			        mInfoWindow = new InfoWindow(tv, ll, -47);
			        mBaiduMap.showInfoWindow(mInfoWindow);
		    	}else {
					// Vehicle markers carry their bean under the "info" key of the Bundle set in
					// addInfosOverlay.
					MapPopDriverInfoBean info = (MapPopDriverInfoBean) marker.getExtraInfo().get("info");
					View view = View.inflate(BrimeRexApp.appContext, R.layout.view_map1_poiclick_item, null);
			    	TextView tvName = (TextView) view.findViewById(R.id.tv_name);
			    	TextView tvCar = (TextView) view.findViewById(R.id.tv_car_type);
			    	TextView tvHeight = (TextView) view.findViewById(R.id.tv_car_height);
			    	TextView tvDistance = (TextView) view.findViewById(R.id.tv_distance);
			    	tvName.setText(info.getName());
			    	tvCar.setText(info.getCarType());
			    	// Height is labelled in metres and distance in kilometres; both values are
			    	// printed as stored in the bean.
			    	tvHeight.setText(info.getCarHeight()+"米");
			    	tvDistance.setText("距离"+info.getDistance()+"公里");
			    	
			        LatLng ll = marker.getPosition();
			        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
						public void onInfoWindowClick() {
							// Tapping the card only shows a toast and closes the window.
							Toast.makeText(BrimeRexApp.appContext, "点击进入详情页", Toast.LENGTH_LONG).show();
							mBaiduMap.hideInfoWindow();
						}
					};
			        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -47, listener);
			        mBaiduMap.showInfoWindow(mInfoWindow);
		    	}
			    // Returning true marks the marker click as handled.
			    return true;
		    }
		});
	    
	    mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				// POI taps are left unhandled.
				return false;
			}
			 
			@Override
			public void onMapClick(LatLng arg0) {
				// A tap on empty map closes any open window.
				mBaiduMap.hideInfoWindow();
			}
		});
	}
	
	// 初始化定位方法
	private void initLocation() {
		mBaiduMap.setMyLocationEnabled(true);
        
        mLocationClient = new LocationClient(mActivity);
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll asks for latitude/longitude in the Baidu coordinate system, which the map's
        // LatLng values use.
        option.setCoorType("bd09ll");     //设置坐标类型
        option.setScanSpan(100);
        mLocationClient.setLocOption(option);
        // From here on, fixes arrive asynchronously in MyLocationListenner.onReceiveLocation.
        mLocationClient.start();
	}
	
	private void moveMap(LatLng currentLocation) {
		// Centre and zoom level 14 are applied together in one animated update.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(currentLocation, 14);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
	}
	
	 /**
     * 添加地图marker覆盖物
     * @param infos
     */
    public void addInfosOverlay(List<MapPopDriverInfoBean> infos){
    	// Clearing first drops the previous fix's markers, so each call redraws the full set;
    	// mMarker ends up holding only the last vehicle marker.
    	mBaiduMap.clear();
        LatLng latLng = null;
        OverlayOptions overlayOptions = null;
        for (MapPopDriverInfoBean info : infos)
        {
            // 经纬度
            latLng = new LatLng(info.getLatitude(), info.getLongitude());
            overlayOptions = new MarkerOptions().position(latLng)
                    .icon(bdMarker).zIndex(5);
            mMarker = (Marker) (mBaiduMap.addOverlay(overlayOptions));
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", info);
            mMarker.setExtraInfo(bundle);
        }
        
        // currentLocation must be set before this call; the own-position marker is added after all
        // vehicles.
        LatLng ll = new LatLng(currentLocation.latitude, currentLocation.longitude);
        OverlayOptions oos = new MarkerOptions().position(ll).icon(bdCurrentMarker).zIndex(5);
        mMarkerStart = (Marker) mBaiduMap.addOverlay(oos);
    }
    
	//创建GeoCoder对象实例并注册地理编码查询结果监听者
	private void initSearch() {
		// The GeoCoder is made and bound to this fragment once; later calls reuse it.
		if (mSearch == null) {
			mSearch = GeoCoder.newInstance();
			mSearch.setOnGetGeoCodeResultListener(this);
		}
		//反地理编码查询
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(currentLocation));
	}
	
	//地理编码查询结果回调函数
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// This fragment only issues reverse lookups, so forward results are ignored.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			//详细地址没有检索到结果
		}
		
	}
	//反地理编码查询结果回调函数
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			//详细地址没有检索到结果
			return;
		}
		// Failed or empty replies return above and keep the previous address.
		currentLoc = result.getAddress();
	}
    
    private List<MapPopDriverInfoBean> initData() {
    	// Replaces the field with a new list on each fix; the listener passes the field, not the
    	// return value, to addInfosOverlay.
    	mapPopDriverInfos = new ArrayList<MapPopDriverInfoBean>();
    	// 模拟数据
    	LatLng destLocation1 = new LatLng(currentLocation.latitude + 0.01041, currentLocation.longitude + 0.0594);
        // Fixed offsets from the fix: at (30.0, 120.0) this point is (30.0052, 120.0061).
        LatLng destLocation2 = new LatLng(currentLocation.latitude + 0.0052, currentLocation.longitude + 0.0061);
        LatLng destLocation3 = new LatLng(currentLocation.latitude + 0.0157, currentLocation.longitude + 0.00923);
        LatLng destLocation4 = new LatLng(currentLocation.latitude+0.00823, currentLocation.longitude + 0.0094);
        // Each bean gets its point and MapUtils.getDistance from currentLocation to it, the value
        // the vehicle card prints.
        mapPopDriverInfos.add(new MapPopDriverInfoBean(destLocation2.latitude, destLocation2.longitude, 
        		"张三", R.drawable.ic_launcher, "厢式车", 4.2, MapUtils.getDistance(currentLocation, destLocation2)));
        mapPopDriverInfos.add(new MapPopDriverInfoBean(destLocation3.latitude, destLocation3.longitude, 
        		"李四", R.drawable.ic_launcher, "载重车", 4.4, MapUtils.getDistance(currentLocation, destLocation3)));
        mapPopDriverInfos.add(new MapPopDriverInfoBean(destLocation4.latitude, destLocation4.longitude, 
        		"赵六", R.drawable.ic_launcher, "货柜车", 4.0, MapUtils.getDistance(currentLocation, destLocation4)));
        mapPopDriverInfos.add(new MapPopDriverInfoBean(destLocation1.latitude, destLocation1.longitude, 
        		"王五", R.drawable.ic_launcher, "冷冻车", 4.5, MapUtils.getDistance(currentLocation, destLocation1)));
        return mapPopDriverInfos;
    }
    
    @Override
	public void onResume() {
    	// Logs the injected MapView reference before the normal resume.
    	LogUtils.i("MapFragment:onResume:mMapView"+mMapView);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Fixes and geocoding stop with the fragment; the coder exists once a fix has come.
		mLocationClient.stop();
		if (mSearch != null) {
			mSearch.destroy();
		}
		super.onDestroy();
	}
    
    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			//map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            
            // Stored first because initSearch, initData and addInfosOverlay below all read
            // currentLocation.
            currentLocation = new LatLng(latitude, longitude);

        	// 创建地址编码对象
        	initSearch();
            // The data has to be rebuilt before the overlay call, which draws mapPopDriverInfos.
            initData();
            addInfosOverlay(mapPopDriverInfos);
            // Only the first fix recentres; later fixes redraw markers but leave the camera where
            // the user put it.
            if (isFirstLoc) {
                isFirstLoc = false;
                moveMap(currentLocation);
            }
		}

    }
}
