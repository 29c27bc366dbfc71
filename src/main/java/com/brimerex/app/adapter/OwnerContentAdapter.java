/*
 * Fills each row of a list of Routes with the driver's photo and name, the truck plate and model,
 * the quoted prices, the location text and the distance from the device, and wires the row's taps
 * to other screens. The route list comes in through setList and is read by getCount and getView.
 * The device coordinates are read once in the constructor, so every distance uses the position
 * known when the adapter was created. Rows are recycled through a ViewHolder kept as the view tag,
 * and each field is reset before it is filled.
 */
package com.brimerex.app.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.brimerex.app.R;
import com.brimerex.app.activity.DialogActivity;
import com.brimerex.app.activity.MainActivity;
import com.brimerex.app.activity.PublishGoods2Activity;
import com.brimerex.app.activity.Truck2Activity;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.MyUser;
import com.brimerex.app.bean.bmob.Routes;
import com.brimerex.app.bean.bmob.Truck;
import com.brimerex.app.util.LocUtils;
import com.brimerex.app.util.LogUtils;
import com.brimerex.app.util.UtilsManager;
import com.brimerex.app.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OwnerContentAdapter extends BaseAdapter{
	private MainActivity mActivity;
	private List<Routes> list = new ArrayList<Routes>();
	/**
	 * Set once by the constructor and may be null; in that case every row shows the
	 * unknown-distance text.
	 */
	private Double latitude;
	private Double longitude;
	private BitmapUtils bitmapUtils;
	public OwnerContentAdapter(MainActivity activity){
		mActivity = activity;
		latitude = LocUtils.getMyLatitude();
		longitude = LocUtils.getMyLongitude(); 
		bitmapUtils = UtilsManager.getBitmapUtils(mActivity);
	}
	
	@Override
	public int getCount() {
		return getList().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		String url;
		double distance;
		// A fresh row inflates the layout and caches its child views in a ViewHolder tag, so
		// recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_main_2, null);
			holder = new ViewHolder();
			holder.ivPhoto = (CircleImageView)convertView.findViewById(R.id.iv_photo);
			holder.tvName = (TextView)convertView.findViewById(R.id.tv_name);
			holder.tvTruckNumber = (TextView)convertView.findViewById(R.id.tv_truck_number);
			holder.ivIdentity = (ImageView)convertView.findViewById(R.id.iv_identify);
			holder.ivTruck = (ImageView)convertView.findViewById(R.id.iv_truck);
			holder.tvTruck = (TextView)convertView.findViewById(R.id.tv_truck);
			holder.tvQuote = (TextView)convertView.findViewById(R.id.tv_quote);
			holder.tvDetall = (TextView)convertView.findViewById(R.id.tv_detall);
			holder.tvDistance = (TextView)convertView.findViewById(R.id.tv_distances);
			holder.tvCall = (TextView)convertView.findViewById(R.id.tv_call);
			holder.tvPush = (TextView)convertView.findViewById(R.id.tv_push);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		final Routes routes = getList().get(position);
		Truck truck = routes.getTruck();
		final MyUser user = routes.getUser();
		// Each route must carry a user with driver info, because both are dereferenced here
		// without a check.
		final DriverInfo driverInfo = user.getDriverInfo();
		
		url = driverInfo.getUserPicUrl();
		// Cleared before the conditional load so a recycled row never keeps the previous driver's
		// picture when this URL is empty.
		holder.ivPhoto.setImageDrawable(null);
		if(!TextUtils.isEmpty(url)){
			UtilsManager.getBitmapUtils(mActivity).display(holder.ivPhoto, url);
		}
		holder.tvName.setText(driverInfo.getUserName());
		String model;
		String length;
		// These three are reset first because the truck may be null, and a recycled row would
		// otherwise keep another route's truck.
		holder.tvTruckNumber.setText("");
		holder.tvTruck.setText("");
		holder.ivTruck.setImageDrawable(null);
		if(truck!=null){
			holder.tvTruckNumber.setText(truck.getLicensePlateNumber());
			
			model = truck.getModel();
			length = truck.getLength();
			// With both values the text is model, separator, length and the metre suffix, e.g. "A"
			// and "9.6" give "A | 9.6米". A length on its own is shown without the suffix.
			if(!TextUtils.isEmpty(model) && !TextUtils.isEmpty(length)){
				holder.tvTruck.setText(model + " | " + length + "米");
			}else if(!TextUtils.isEmpty(model)){
				holder.tvTruck.setText(model);
			}else if(!TextUtils.isEmpty(length)){
				holder.tvTruck.setText(length);
			}
			
			url = truck.getTruckPicUrl();
			LogUtils.i("url:"+url);
			if(!TextUtils.isEmpty(url)){
				bitmapUtils.display(holder.ivTruck, url);
			}
		}

		String loadPrice,capacityPrice;
		
		loadPrice = routes.getLoadPrice();
		capacityPrice = routes.getCapacityPrice();
		holder.tvQuote.setText("");
		// Same pattern as the truck text: "200" and "50" give "200元/吨 | 50元/立方", and an empty
		// price drops its half.
		if(!TextUtils.isEmpty(loadPrice) && !TextUtils.isEmpty(capacityPrice)){
			holder.tvQuote.setText(loadPrice + "元/吨" + " | " + capacityPrice + "元/立方");
		}else if(!TextUtils.isEmpty(loadPrice)){
			holder.tvQuote.setText(loadPrice + "元/吨");
		}else if(!TextUtils.isEmpty(capacityPrice)){
			holder.tvQuote.setText(capacityPrice + "元/立方");
		}

		holder.tvDetall.setText(user.getLocation());
		
		// Both the user's and the device's coordinates must be non-null; otherwise the
		// unknown-distance text is shown.
		if(user.getLatitude()!=null && user.getLongitude()!=null){
			if(latitude!=null && longitude!=null){
				LatLng latLng1 = new LatLng(user.getLatitude(), user.getLongitude());
				LatLng latLng2 = new LatLng(latitude, longitude);
				distance = DistanceUtil.getDistance(latLng1, latLng2);
				// The metre result is divided by 1000 and formatted with one decimal, so 12340
				// becomes "12.3" kilometres.
				distance = distance/1000;
				DecimalFormat decimalFormat =   new DecimalFormat("0.0");
				holder.tvDistance.setText("相距"+decimalFormat.format(distance)+"公里");
			}else{
				holder.tvDistance.setText("距离未知");
			}
		}else{
			holder.tvDistance.setText("距离未知");
		}

		// Listeners are attached again on every call so they capture this position's driver info
		// and route, not those from the view's earlier use.
		holder.tvCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, DialogActivity.class);
				intent.putExtra("info", driverInfo);
				mActivity.startActivity(intent);
			}
		});
		holder.tvPush.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("routes", routes);
				intent.setClass(mActivity, PublishGoods2Activity.class);
				// Static field set before the launch so it already holds ENTER_FROM_ITEM when the screen
				// opens.
				PublishGoods2Activity.enterFrom = PublishGoods2Activity.ENTER_FROM_ITEM;
				mActivity.scrollActivity(intent);
			}
		});
		// A tap anywhere else on the row opens the truck screen for this route.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent enterTruck = new Intent(mActivity, Truck2Activity.class);
				enterTruck.putExtra("routes", routes);
				mActivity.scrollActivity(enterTruck);
			}
		});
		return convertView;
	}
	class ViewHolder{
		CircleImageView ivPhoto;
		TextView tvName;
		TextView tvTruckNumber;
		ImageView ivIdentity;
		ImageView ivTruck;
		TextView tvTruck;
		TextView tvQuote;
		TextView tvDetall;
		TextView tvDistance;
		TextView tvCall;
		TextView tvPush;

	}
	public List<Routes> getList() {
		return list;
	}
	/**
	 * Replaces the list reference without copying it or notifying the view, so the caller must
	 * call notifyDataSetChanged. The list must not be null, because getCount reads its size.
	 */
	public void setList(List<Routes> list) {
		this.list = list;
	}
}
