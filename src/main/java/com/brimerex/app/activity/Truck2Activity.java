/*
 * Shows one route's driver, truck and quote. initView reads the Routes object passed as the
 * "routes" extra and fills the screen from it, its user, that user's DriverInfo and its Truck. The
 * distance is computed between the route user's and the current user's coordinates. The quote line
 * combines the load and capacity prices, and each document row is marked provided when its
 * driver-info value is non-empty. onClick switches between the folded and expanded detail
 * sections, and for the push button it hands the same Routes object to PublishGoods2Activity after
 * setting that screen's entry mode.
 */
package com.brimerex.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.R;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.MyUser;
import com.brimerex.app.bean.bmob.Routes;
import com.brimerex.app.bean.bmob.Truck;
import com.brimerex.app.util.UtilsManager;
import com.brimerex.app.view.item.InfoProvideItem;
import com.brimerex.app.view.item.PhotoCommentPhoneItem;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;

/**
 * 管理员查看报价的卡车界面
 */
public class Truck2Activity extends BaseFragmentActivity implements View.OnClickListener {
	@ViewInject(R.id.tv_location)
	TextView tvLocation;
	@ViewInject(R.id.tv_distance)  //相距
	TextView tvDistance;
	@ViewInject(R.id.tv_rate)
	TextView tvRate;  //接单率
	@ViewInject(R.id.tv_truck_model)
	TextView tvTruckModel;//车型
	@ViewInject(R.id.tv_truck_length)
	TextView tvTruckLength;//车长
	@ViewInject(R.id.tv_truck_load)
	TextView tvTruckLoad;//核定载质量
	@ViewInject(R.id.iv_turck_photo)
	ImageView ivTruckPhoto;//车辆照片
	@ViewInject(R.id.tv_quate)
	TextView tvQuate;//各种报价
	@ViewInject(R.id.item_info)
	PhotoCommentPhoneItem itemInfo;
	@ViewInject(R.id.item_provide_ID_card)
	InfoProvideItem ipIDCard;
	@ViewInject(R.id.item_provide_driver_license)
	InfoProvideItem ipDriverLicense;
	@ViewInject(R.id.item_provide_driving_license)
	InfoProvideItem ipDrivingLicense;
	@ViewInject(R.id.item_provide_Road_transport_permit)
	InfoProvideItem ipRoadTransportPermit;
	@ViewInject(R.id.item_provide_affiliated_company)
	InfoProvideItem ipAffiliatedCompany;
	@ViewInject(R.id.item_provide_business_licence)
	InfoProvideItem ipBusinessLicence;
	@ViewInject(R.id.item_provide_cargo_insurance)
	InfoProvideItem ipCargoInsurance;
	@ViewInject(R.id.item_provide_logistics_liability_insurance)
	InfoProvideItem ipLogisticsLiabilityInsurance;
	
	@ViewInject(R.id.item_provide_other_insurance)
	InfoProvideItem ipOtherInsurance;
	
	
	
	
	@ViewInject(R.id.rl_see_more)
	RelativeLayout rlSeeMore; //查看更多
	@ViewInject(R.id.ll_see_more)
	LinearLayout llSeeMore; //更多
	@ViewInject(R.id.tv_see_more)
	TextView tvSeeMore;// 点击查看
	@ViewInject(R.id.tv_see_more_pack_up)
	TextView tvSeeMorePackUp;// 点击收起
	@ViewInject(R.id.btn_push)
	private Button btnPush; // 发布
	
	

	private Routes routes;// 从前一个界面传过来的对象

	@Override
	public void initView() {
		// The caller must put a Routes under "routes" whose user and driver info are set, since
		// both are dereferenced below without checks.
		routes = (Routes) getIntent().getSerializableExtra("routes");
		MyUser user = routes.getUser();
		DriverInfo driverInfo = user.getDriverInfo();
		itemInfo.setContent(driverInfo);
		//位置
		tvLocation.setText(user.getLocation());
		//距离
		MyUser currentUser = BrimeRexApp.getCurrentUser();
		// All four coordinates must be present; otherwise the unknown-distance text is shown.
		if (user.getLatitude() != null && user.getLongitude() != null 
				&& currentUser.getLatitude() != null && currentUser.getLongitude() != null) {
			
			// DistanceUtil returns meters, and the division by 1000 gives kilometers. The pattern
			// "0.0" keeps one decimal, e.g. 12345 m becomes 12.345 and is shown as 12.3.
			double distance = DistanceUtil
					.getDistance(
							new LatLng(user.getLatitude(), user.getLongitude()),
							new LatLng(currentUser.getLatitude(), currentUser
									.getLongitude())) / 1000;
		
			DecimalFormat df = new DecimalFormat("0.0");
			tvDistance.setText("\u76f8\u8ddd" + df.format(distance) + "\u516c\u91cc");
		}else {
			tvDistance.setText("\u8ddd\u79bb\u672a\u77e5");
		}
		
		// 接单率
		tvRate.setText(routes.getRate());
		Truck truck =routes.getTruck();
		String content ;
		// The truck is optional, and when it is null the truck fields keep their layout defaults.
		// Length and load get their unit suffix only when a value is present, so an empty value
		// never shows a bare unit.
		if (truck != null) {
			tvTruckModel.setText(truck.getModel());
			content = truck.getLength();
			if(!TextUtils.isEmpty(content)){
				tvTruckLength.setText(content+" \u7c73");
			}
			content = truck.getLoad();
			if(!TextUtils.isEmpty(content)){
				tvTruckLoad.setText(content+" \u5428");
			}
			content = truck.getTruckPicUrl();
			if(!TextUtils.isEmpty(content)){
				BitmapUtils bitmapUtils = UtilsManager.getBitmapUtils(mActivity);
				bitmapUtils.display(ivTruckPhoto, content);
			}
		}
		
		
		//报价
			content = routes.getLoadPrice();
			String measurePrice = routes.getCapacityPrice();
			// If both prices are set, they are joined with " | ". If only one is set, only that
			// one is shown. If both are empty, no price is shown.
			if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(measurePrice)) {
				tvQuate.setText(content+"\u5143/\u5428 | " + measurePrice+"\u5143/\u7acb\u65b9");
			}else if (!TextUtils.isEmpty(measurePrice)) {
				tvQuate.setText(measurePrice+"\u5143/\u7acb\u65b9");
			}else if(!TextUtils.isEmpty(content)){
				tvQuate.setText(content +"\u5143/\u5428");
			}

		
			// A document row counts as provided when its DriverInfo value is non-empty. The ID
			// card row checks the card number; the other rows check a picture URL.
			ipIDCard.setProvided(str2bool(driverInfo
					.getIDCardNumber()));
			ipDriverLicense.setProvided(str2bool(driverInfo
					.getDriverLicensePicUrl()));
			ipDrivingLicense.setProvided(str2bool(driverInfo
					.getDrivingLicensePicUrl()));
			ipRoadTransportPermit.setProvided(str2bool(driverInfo
					.getRoadTransportPermitPicUrl()));
			
			ipAffiliatedCompany.setProvided(str2bool(driverInfo
					.getAffiliatedCompanyPicUrl()));
			ipBusinessLicence.setProvided(str2bool(driverInfo
					.getBusinessLicencePicUrl()));
			ipLogisticsLiabilityInsurance.setProvided(str2bool(driverInfo
					.getLogisticsLiabilityInsurancePicUrl()));
			ipCargoInsurance.setProvided(str2bool(driverInfo
					.getCargoInsurancePicUrl()));
			ipOtherInsurance.setProvided(str2bool(driverInfo
					.getOtherInsurancePicUrl()));
			
		// The two see-more labels and the push button all go through this activity's onClick,
		// which tells them apart by view id.
		tvSeeMore.setOnClickListener(this);
		tvSeeMorePackUp.setOnClickListener(this);
		
		btnPush.setOnClickListener(this);
	}
	
	/**
	 * Returns false for null or a zero-length string and true for any other text.
	 */
	private boolean str2bool(String str){
		return !TextUtils.isEmpty(str);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_truck2;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The folded row and the expanded section are always switched together, so only one of
		// them is visible.
		case R.id.tv_see_more:
			rlSeeMore.setVisibility(View.GONE);
			llSeeMore.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_see_more_pack_up:
			rlSeeMore.setVisibility(View.VISIBLE);
			llSeeMore.setVisibility(View.GONE);
			break;
		case R.id.btn_push:
			Intent intent = new Intent();
			intent.putExtra("routes", routes);
			intent.setClass(mActivity, PublishGoods2Activity.class);
			// The entry mode travels in a static field rather than in the intent, so it is set
			// just before the screen is started.
			PublishGoods2Activity.enterFrom = PublishGoods2Activity.ENTER_FROM_ITEM;
			mActivity.scrollActivity(intent);
			break;

		default:
			break;
		}		
	}
}
