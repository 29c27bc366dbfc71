/*
 * Lets a user publish a cargo order or, when opened from a route listing, offer the order directly
 * to that route's driver. The static enterFrom flag picks the mode, and ENTER_FROM_ITEM prefills
 * the route's addresses and truck model from the "routes" intent extra. Picker popups fill the
 * form fields, and chosen addresses are kept as AddressInfo tags on the address TextViews. Tapping
 * publish uploads the photo first if one was picked, then publish builds a Goods; GoodsBiz reports
 * each request back to onSuccess or onFailure by request id, chaining upload, save and, for a
 * driver offer, an update.
 */
package com.brimerex.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.C;
import com.brimerex.app.R;
import com.brimerex.app.bean.AddressInfo;
import com.brimerex.app.bean.AreaBean;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.Goods;
import com.brimerex.app.bean.bmob.GoodsDriver;
import com.brimerex.app.bean.bmob.MyUser;
import com.brimerex.app.bean.bmob.Routes;
import com.brimerex.app.bean.bmob.Truck;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.GoodsBiz;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.util.DateUtil;
import com.brimerex.app.view.CityCascadingView;
import com.brimerex.app.view.CitySelectWindow;
import com.brimerex.app.view.GoodsPopViews;
import com.brimerex.app.view.MyDatePickerDialog;
import com.brimerex.app.view.SelectPicPopupWindow;
import com.brimerex.app.view.TopBar;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 
 * 
 * 发布或者委托货物
 * 
 */
public class PublishGoods2Activity extends BaseFragmentActivity implements
		View.OnClickListener, OnDoneListener {

	@ViewInject(R.id.top_bar)
	TopBar topBar;

	@ViewInject(R.id.tv_pbgoods_date)
	private TextView tvPbDate;

	@ViewInject(R.id.tv_pbgoods_src_addr)
	private TextView tvSrc;
	@ViewInject(R.id.et_pbgoods_src_addr_detail)
	private TextView etSrcDetail;
	@ViewInject(R.id.tv_pbgoods_desc_addr)
	private TextView tvDest;
	@ViewInject(R.id.et_pbgoods_desc_addr_detail)
	private TextView etDestDetail;

	@ViewInject(R.id.tv_pbgoods_type)
	private TextView tvGoodsType;
	@ViewInject(R.id.tv_pbgoods_weight_or_volume)
	private TextView tvWeightOrVolume;

	@ViewInject(R.id.tv_pbgoods_truck_type)
	private TextView tvTruckType;
	@ViewInject(R.id.tv_pbgoods_truck_length)
	private TextView tvTruckLength;
	@ViewInject(R.id.tv_price)
	TextView tvPrice;

	@ViewInject(R.id.et_phone)
	EditText etPhone;
	@ViewInject(R.id.et_ps)
	EditText etPs;

	@ViewInject(R.id.iv_photo)
	ImageView ivPhoto;

	private Routes routes;
	private SelectPicPopupWindow popupWindow;

	public static final int ENTER_FROM_MAIN = 1, ENTER_FROM_ITEM = 2;
	/**
	 * Static and public, so it is shared across instances and must hold the wanted mode before
	 * initView runs; publish and onSuccess read it too.
	 */
	public static int enterFrom = ENTER_FROM_MAIN;

	@ViewInject(R.id.ll_fabu)
	LinearLayout llPublish;
	private Goods goods;
	private DriverInfo driverInfo;

	@ViewInject(R.id.tv_publish)
	TextView tvPublish;

	@ViewInject(R.id.root)
	ViewGroup root;

	/**
	 * The route's truck in driver-offer mode, which publish reads for the plate number, load and
	 * phone.
	 */
	private Truck truck;
	/**
	 * Id of the address TextView the city window should fill, set just before the window is shown.
	 */
	private int textId;
	/**
	 * Uploaded photo URL set in onSuccess; it stays null when no photo was uploaded, so publish
	 * then sends a null picture URL.
	 */
	private String path;

	private GoodsBiz biz;
	/**
	 * Driver entry built in publish for driver-offer mode and attached to the goods after the
	 * first save.
	 */
	private GoodsDriver driver;

	@Override
	public int getLayoutId() {
		return R.layout.activity_publish_goods2;
	}

	@Override
	public void initView() {
		biz = BizFactory.getBiz(mActivity, GoodsBiz.class, this);
		if (enterFrom == ENTER_FROM_ITEM) {
			topBar.setTitle("货物信息");

			tvPublish.setText("邀他送货");

			// 获取线路信息。填充界面
			routes = (Routes) getIntent().getSerializableExtra("routes");
			// The intent must carry "routes" in this mode; truck may still be null, in which case
			// the truck model field keeps its layout text.
			truck = routes.getTruck();
			// 填充地址：需要保存编码
			tvSrc.setText(routes.getSrcAddress());
			// The TextView tags carry province, city and district, which publish reads back; the
			// displayed text alone does not fill the address fields.
			AddressInfo addr1 = new AddressInfo();
			addr1.setProvince(routes.getSrcProvince());
			addr1.setCity(routes.getSrcCity());
			addr1.setDistrict(routes.getSrcDistrict());
			tvSrc.setTag(addr1);
			tvDest.setText(routes.getDestAddress());
			AddressInfo addr2 = new AddressInfo();
			addr2.setProvince(routes.getDestProvince());
			addr2.setCity(routes.getDestCity());
			addr2.setDistrict(routes.getDestDistrict());
			tvDest.setTag(addr2);
			// 填装卡车型号
			if (truck != null) {
				String model = truck.getModel();
				if (!TextUtils.isEmpty(model)) {
					tvTruckType.setText(model);
				}
			}

		}

		// Prefills the contact phone from the logged-in user, if any; the user can still edit it.
		MyUser user = BrimeRexApp.getCurrentUser();
		if (user != null) {
			String phone = user.getMobilePhoneNumber();
			etPhone.setText(phone);
		}
		llPublish.setOnClickListener(this);
		ivPhoto.setOnClickListener(this);
		// The loading date field starts with the value from DateUtil.getAddDate(5), and publish
		// sends whatever text it holds.
		tvPbDate.setText(DateUtil.getAddDate(5));
		tvPbDate.setOnClickListener(this);
		tvSrc.setOnClickListener(this);
		tvDest.setOnClickListener(this);
		tvWeightOrVolume.setOnClickListener(this);
		tvGoodsType.setOnClickListener(this);

		// 卡车的长度和类型
		tvTruckType.setOnClickListener(this);
		tvTruckLength.setOnClickListener(this);
		tvPrice.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pbgoods_date://日期选择
			MyDatePickerDialog dlg = new MyDatePickerDialog(mActivity);
			dlg.startDatePickerDialog(tvPbDate);
			break;
		case R.id.tv_pbgoods_src_addr://出发地
			// textId must be set before showCity, because the shared city window's listener uses
			// it to decide which field receives the selection.
			textId = R.id.tv_pbgoods_src_addr;
			showCity(tvSrc);
			break;
		case R.id.tv_pbgoods_desc_addr://目的地
			textId = R.id.tv_pbgoods_desc_addr;
			showCity(tvDest);
			break;
		case R.id.tv_pbgoods_type://货物类型，比如苹果

			GoodsPopViews.showGoodsType(mActivity, tvGoodsType);
			break;
		case R.id.tv_pbgoods_weight_or_volume://数量
			GoodsPopViews.showWeightVolume(mActivity, tvWeightOrVolume);
			break;
		case R.id.tv_pbgoods_truck_type://卡车类型
			GoodsPopViews.showGoodsTruckType(mActivity, tvTruckType);
			break;
		case R.id.tv_pbgoods_truck_length://卡车长度
			GoodsPopViews.showGoodsTruckLength(mActivity, tvTruckLength);
			break;
		case R.id.tv_price://价格
			GoodsPopViews.showQute(mActivity, tvPrice);
			break;

		case R.id.iv_photo: // 货物图片
			popupWindow = new SelectPicPopupWindow(mActivity);
			popupWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			popupWindow.bindImagView(ivPhoto);
			break;

		case R.id.ll_fabu:
			// Disabled to block duplicate submissions while requests run; in this class only
			// onFailure turns it back on.
			llPublish.setClickable(false);
			// This local holds the picked file. The field path gets the uploaded URL in onSuccess
			// case C.id.request_upload.
			String path = (String) ivPhoto.getTag();
			if (path != null) {
				// onSuccess chains them by id.
				biz.requestUploadPic(new String[] { path }, C.id.request_upload);
			} else {
				publish();
			}
			break;
		}
	}

	private void publish() {			
		goods = new Goods();
		// Main-screen mode saves the goods in STATE_1 with no driver. Route mode saves it as
		// confirmed and prepares a GoodsDriver from the route owner's driver info and the truck,
		// marked with setIsGrap(true).
		if (enterFrom == ENTER_FROM_MAIN) {
			goods.setState(Goods.STATE_1);
		} else {
			goods.setState(Goods.STATE_CONFIRMED);
			driverInfo = routes.getUser().getDriverInfo();
			goods.setDriverInfo(driverInfo);
			driver = new GoodsDriver();
			driver.setDriverInfo(driverInfo);
			driver.setLicensePlateNumber(truck.getLicensePlateNumber());
			driver.setLoad(truck.getLoad());
			driver.setDriverPhone(truck.getPhone());
			driver.setIsGrap(true);
		}
		goods.setLoadingDate(tvPbDate.getText().toString());

		// 设置线路
		AddressInfo addr = (AddressInfo) tvSrc.getTag();
		// A null tag means no city was picked and no route was given, so province, city and
		// district stay unset.
		if (addr != null) {
			goods.setSrcProvince(addr.getProvince());
			goods.setSrcCity(addr.getCity());
			goods.setSrcDistrict(addr.getDistrict());
		}
		goods.setSrcDetall(etSrcDetail.getText().toString());
		addr = (AddressInfo) tvDest.getTag();
		if (addr != null) {
			goods.setDestProvince(addr.getProvince());
			goods.setDestCity(addr.getCity());
			goods.setDestDistrict(addr.getDistrict());
		}
		goods.setDestDetall(etDestDetail.getText().toString());
		goods.setType(tvGoodsType.getText().toString());

		// 货物数量，根据类型的不同有不同的单位
		goods.setWeightOrVolume(tvWeightOrVolume.getText().toString());

		// 卡车的类型和长度
		goods.setTurckModel(tvTruckType.getText().toString());
		goods.setTurckLength(tvTruckLength.getText().toString());

		// 价钱
		goods.setQuotedPrice(tvPrice.getText().toString());

		// 电话
		goods.setPhone(etPhone.getText().toString());

		goods.setPs(etPs.getText().toString());
		goods.setGoodsPicUrl(path);
		// The save result arrives in onSuccess as C.id.add_data, and in driver-offer mode this
		// same goods object is updated afterwards.
		biz.addData(goods, C.id.add_data);
	}

	@Override
	public void onSuccess(int id, Object obj) {
		switch (id) {
		case C.id.request_upload:
			//获取上传后的总路径
			path = ((List<String>) obj).get(0);
			publish();
			break;
		case C.id.update_data:
			toast("添加货物成功");
			scrollActivity(OrderActivity.class, true);
			break;
		case C.id.add_data:
			if (enterFrom == ENTER_FROM_MAIN) {
				// 更新界面
				toast("添加货物成功");
				scrollActivity(OrderActivity.class, true);
			} else {
				// 把驾驶员加入货物的drivers和driverIds，再更新货物
				goods.addUnique("drivers", driver);
				goods.addUnique("driverIds", driverInfo.getObjectId());
				biz.updateData(goods, C.id.update_data);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(int id, String msg) {
		toast(msg);
		llPublish.setClickable(true);
	}

	/**
	 * @方法描述：选择地址
	 */
	public CitySelectWindow cityWindow = null;
	/**
	 * The window is created and shown on first use; later calls toggle it, dismissing it if it is
	 * showing or reopening it under the tapped field.
	 */
	private void showCity(View v) {
		if (cityWindow == null) {
			cityWindow = new CitySelectWindow(mActivity);
			cityWindow.setOnSelectCityListener(new CitySelectedListener());
			cityWindow.setOutsideTouchable(true);
			cityWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			cityWindow.showAsDropDown(v, 0, 0);
		} else if (cityWindow != null && cityWindow.isShowing()) {
			cityWindow.dismiss();
		} else {
			cityWindow.showAsDropDown(v, 0, 0);
		}
	}

	class CitySelectedListener implements CityCascadingView.OnSelectCityListener {
		@Override
		public void getValue(AreaBean cityBean, AddressInfo areaBean) {
			setActionText(textId, areaBean);
		}
	}

	/**
	 * Finds the target by id, shows the address text in a highlight colour and stores
	 * areaBean.clone() as the tag. If cloning throws, the text changes but the tag keeps its
	 * earlier address, which publish then uses.
	 */
	public void setActionText(int textViewId, AddressInfo areaBean) {
		TextView tv = (TextView) findViewById(textViewId);
		tv.setText(areaBean.toString());
		tv.setTextColor(Color.parseColor("#3399ff"));
		try {
			tv.setTag(areaBean.clone());
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards picker results to the popup created when the photo was tapped; a screen
		// recreated meanwhile has none and drops the picture.
		if (popupWindow != null)
			popupWindow.setImgForResult(requestCode, resultCode, data);
	}
}
