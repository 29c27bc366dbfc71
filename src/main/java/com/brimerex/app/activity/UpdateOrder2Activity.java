/*
 * Edits an existing Goods record passed in by the caller. initView copies each field into a view,
 * and the date picker, the city window and the GoodsPopViews helpers write new choices back into
 * those same views. Tapping ll_fabu disables the button and uploads the photo first when ivPhoto
 * carries a path tag; publish runs either then, with the returned URL, or straight away. publish
 * copies every view back into goods and saves it under add_data. onSuccess then either opens
 * OrderActivity or, when enterFrom is not ENTER_FROM_MAIN, adds driver entries and saves again
 * under update_data.
 */
package com.brimerex.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimerex.app.C;
import com.brimerex.app.R;
import com.brimerex.app.bean.AddressInfo;
import com.brimerex.app.bean.AreaBean;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.Goods;
import com.brimerex.app.bean.bmob.GoodsDriver;
import com.brimerex.app.bean.bmob.Truck;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.GoodsBiz;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.view.CityCascadingView;
import com.brimerex.app.view.CitySelectWindow;
import com.brimerex.app.view.GoodsPopViews;
import com.brimerex.app.view.MyDatePickerDialog;
import com.brimerex.app.view.SelectPicPopupWindow;
import com.brimerex.app.view.TopBar;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * Screen for editing an existing goods posting passed in as the "goods" extra. A picture upload
 * (request_upload) runs before the save (add_data), and the save may be followed by an update
 * (update_data).
 */
public class UpdateOrder2Activity extends BaseFragmentActivity implements
		View.OnClickListener, OnDoneListener {
	
	/**
	 * Static, so the value is shared by every instance and survives until it is reassigned.
	 * onSuccess compares it with ENTER_FROM_MAIN, whose value 1 it starts with.
	 */
	public static int enterFrom = 1;
	public static final int ENTER_FROM_MAIN = 1;
	public static final int ENTER_FROM_ITEM = 2;

	@ViewInject(R.id.tv_publish)
	TextView tvPublish; 
	@ViewInject(R.id.iv_photo)
	ImageView ivPhoto; 
	@ViewInject(R.id.root)
	ViewGroup root;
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
	private Truck truck;
	@ViewInject(R.id.tv_price)
	TextView tvPrice;
	@ViewInject(R.id.et_phone)
	EditText etPhone;
	@ViewInject(R.id.et_ps)
	EditText etPs;
	@ViewInject(R.id.ll_fabu)
	LinearLayout llPublish;
	@ViewInject(R.id.top_bar)
	TopBar topBar;

	private SelectPicPopupWindow popupWindow;

	public CitySelectWindow cityWindow = null;
	private int textId;

	private GoodsBiz biz;

	private Goods goods;

	private String path;

	@Override
	public int getLayoutId() {
		return R.layout.activity_publish_goods2;
	}

	@Override
	public void initView() {
		// Passing this as the listener means every result from biz comes back through onSuccess or
		// onFailure, keyed by the request id given with each call.
		biz = BizFactory.getBiz(mActivity, GoodsBiz.class, this);
		// initView dereferences goods at once, so the caller must put a Serializable Goods under
		// "goods" or the screen crashes here.
		goods = (Goods) getIntent().getSerializableExtra("goods");

		topBar.setTitle("更新发布");
		topBar.showRightText("删除");
		topBar.setRightLinstener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		tvPublish.setText("确认");
		tvSrc.setText(goods.getSrcAddress());
		// The tag keeps province, city and district apart from the shown text, and publish reads
		// the tag rather than the text for those three fields.
		AddressInfo addr = new AddressInfo();
		addr.setProvince(goods.getSrcProvince());
		addr.setCity(goods.getSrcCity());
		addr.setDistrict(goods.getSrcDistrict());
		tvSrc.setTag(addr);
		etSrcDetail.setText(goods.getSrcDetall());
		tvDest.setText(goods.getDestAddress());
		etDestDetail.setText(goods.getDestDetall());
		addr = new AddressInfo();
		addr.setProvince(goods.getDestProvince());
		addr.setCity(goods.getDestCity());
		addr.setDistrict(goods.getDestDistrict());
		tvDest.setTag(addr);
		tvGoodsType.setText(goods.getType());
		tvWeightOrVolume.setText(goods.getWeightOrVolume());
		tvTruckType.setText(goods.getTurckModel());
		tvTruckLength.setText(goods.getTurckLength());
		tvPrice.setText(goods.getQuotedPrice());
		etPs.setText(goods.getPs());
		etPhone.setText(goods.getPhone());

		llPublish.setOnClickListener(this);
		ivPhoto.setOnClickListener(this);
		// publish() saves whatever this field shows.
		tvPbDate.setText(goods.getLoadingDate());
		tvPbDate.setOnClickListener(this);
		tvSrc.setOnClickListener(this);
		tvDest.setOnClickListener(this);
		tvWeightOrVolume.setOnClickListener(this);
		tvGoodsType.setOnClickListener(this);
		tvTruckType.setOnClickListener(this);
		tvTruckLength.setOnClickListener(this);
		tvPrice.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pbgoods_date:
			MyDatePickerDialog myDate = new MyDatePickerDialog(mActivity);
			myDate.startDatePickerDialog((TextView) v);
			break;
		case R.id.tv_pbgoods_src_addr:
			// textId records which address view the shared CitySelectedListener should write into,
			// because getValue receives no view of its own.
			textId = R.id.tv_pbgoods_src_addr;
			showCity(tvSrc);
			break;
		case R.id.tv_pbgoods_desc_addr:
			textId = R.id.tv_pbgoods_desc_addr;
			showCity(tvDest);
			break;
		case R.id.tv_pbgoods_type:
			// Each GoodsPopViews helper gets the tapped TextView, and publish later reads that
			// view's text back into goods.
			GoodsPopViews.showGoodsType(mActivity, (TextView) v);
			break;
		case R.id.tv_pbgoods_weight_or_volume:
			GoodsPopViews.showWeightVolume(mActivity, (TextView) v);
			break;
		case R.id.tv_pbgoods_truck_type:
			GoodsPopViews.showGoodsTruckType(mActivity, (TextView) v);
			break;
		case R.id.tv_pbgoods_truck_length:
			GoodsPopViews.showGoodsTruckLength(mActivity, (TextView) v);
			break;
		case R.id.tv_price:
			GoodsPopViews.showQute(mActivity, (TextView) v);
			break;
		case R.id.iv_photo:
			popupWindow = new SelectPicPopupWindow(mActivity);
			popupWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			popupWindow.bindImagView(ivPhoto);
			break;
		case R.id.ll_fabu:
			// 发布按钮
			llPublish.setClickable(false);
			// 1，上传图片
			String path = (String) ivPhoto.getTag();
			// A non-null tag on ivPhoto is taken as a local file to upload, and publish then waits
			// for the request_upload success.
			if (path != null) {
				biz.requestUploadPic(new String[] { path }, C.id.request_upload);
			} else {
				publish();
			}
			break;
		}

	}

	private void publish() {
		// 2，添加发布
		// 装配
		goods.setLoadingDate(tvPbDate.getText().toString());
		// When no AddressInfo tag is set, goods keeps the province, city and district it already
		// had.
		AddressInfo info = (AddressInfo) tvSrc.getTag();
		if (info != null) {
			goods.setSrcProvince(info.getProvince());
			goods.setSrcCity(info.getCity());
			goods.setSrcDistrict(info.getDistrict());
		}
		goods.setSrcDetall(etSrcDetail.getText().toString());
		info = (AddressInfo) tvDest.getTag();
		if (info != null) {
			goods.setDestProvince(info.getProvince());
			goods.setDestCity(info.getCity());
			goods.setDestDistrict(info.getDistrict());
		}
		goods.setDestDetall(etDestDetail.getText().toString());
		goods.setType(tvGoodsType.getText().toString());
		goods.setWeightOrVolume(tvWeightOrVolume.getText().toString());
		goods.setTurckModel(tvTruckType.getText().toString());
		goods.setTurckLength(tvTruckLength.getText().toString());
		goods.setQuotedPrice(tvPrice.getText().toString());
		goods.setPhone(etPhone.getText().toString());
		goods.setPs(etPs.getText().toString());
		// This reads the field, not the local in onClick; only a request_upload success assigns
		// it.
		goods.setGoodsPicUrl(path);

		// 发送
		biz.updateData(goods, C.id.add_data);

	}

	private GoodsDriver driver;

	private DriverInfo driverInfo;

	@Override
	public void onSuccess(int id, Object obj) {
		switch (id) {
		case C.id.request_upload:
			// 上传图片成功
			path = ((List<String>) obj).get(0);
			// 2，添加发布
			publish();
			break;
		case C.id.update_data:
			toast("添加货物成功");
			// 2.3 跳转
			scrollActivity(OrderActivity.class, true);
			break;
		case C.id.add_data:
			// 2.2 提示结果
			if(enterFrom == ENTER_FROM_MAIN){
				toast("添加货物成功");
				// 2.3 跳转
				scrollActivity(OrderActivity.class, true);
			}else{
				//2.2.2 更新货源对象
				goods.addUnique("drivers", driver);
				// addUnique appends to the "drivers" and "driverIds" arrays without duplicating an
				// entry, and the second save's success lands in the update_data case.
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
		// This handles a failed upload or a failed save alike: it shows the message and lets the
		// user tap ll_fabu again.
		toast(msg);
		llPublish.setClickable(true);
	}

	private void showCity(View view) {
		// This toggles a single shared window. The first call creates and shows it, a call while
		// it is showing dismisses it, and any other call shows it again under the given view. For
		// example, tapping the destination while the window is open only closes it, even though
		// textId has already switched to the destination.
		if (cityWindow == null) {
			cityWindow = new CitySelectWindow(mActivity);
			cityWindow.setOnSelectCityListener(new CitySelectedListener());
			cityWindow.setOutsideTouchable(true);
			cityWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			cityWindow.showAsDropDown(view, 0, 0);
		} else if (cityWindow != null && cityWindow.isShowing()) {
			cityWindow.dismiss();
		} else {
			cityWindow.showAsDropDown(view, 0, 0);
		}
	}

	class CitySelectedListener implements CityCascadingView.OnSelectCityListener {

		@Override
		public void getValue(AreaBean areaBean, AddressInfo addrInfo) {
			setActionText(textId, addrInfo);
		}
	}

	/**
	 * findViewById(id) must resolve to a TextView, since textId only ever holds one of the two
	 * address ids.
	 */
	public void setActionText(int id, AddressInfo addrInfo) {
		TextView tvAddr = (TextView) findViewById(id);
		tvAddr.setText(addrInfo.toString());
		tvAddr.setTextColor(Color.parseColor("#3399ff"));
		try {
			// A clone is stored so the tag does not change if the window later alters its
			// AddressInfo; if cloning throws, the text updates but the old tag stays, and publish
			// uses the old tag.
			tvAddr.setTag(addrInfo.clone());
		} catch (CloneNotSupportedException e) {

			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// popupWindow is set only after the photo was tapped, and this forwards the picked image's
		// result to it; a screen recreated meanwhile has none and drops the picture.
		if (popupWindow != null)
			popupWindow.setImgForResult(requestCode, resultCode, data);
	}

}
