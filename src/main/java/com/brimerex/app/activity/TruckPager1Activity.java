/*
 * Shows one truck's details read-only and lets the user delete it. initView connects TruckBiz with
 * this activity as listener and turns the top bar's right text into a delete action. It then hides
 * the submit button, disables every input through setUpdateble(false) and fills the fields from
 * the Truck passed as the "truck" extra. Deleting disables the delete action until the biz
 * answers. onSuccess shows a toast and leaves the screen, while onFailure shows the message and
 * re-enables the action so the user can retry.
 */
package com.brimerex.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brimerex.app.R;
import com.brimerex.app.bean.bmob.Truck;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.TruckBiz;
import com.brimerex.app.view.InfoItemView;
import com.brimerex.app.view.TopBar;
import com.lidroid.xutils.view.annotation.ViewInject;

/** 车辆信息 */
public class TruckPager1Activity extends BaseFragmentActivity implements OnDoneListener {
	@ViewInject(R.id.top_bar)
	private TopBar topBar;

	@ViewInject(R.id.tv_state)
	private TextView tvState;// 认证状态
	@ViewInject(R.id.et_licensePlate_number)
	EditText etLicensePlateNumber;// 车牌号
	@ViewInject(R.id.tv_model)
	TextView tvModel;// 车型
	@ViewInject(R.id.et_length)
	EditText etLength;// 车长
	@ViewInject(R.id.et_load)
	EditText etLoad;// 核定载重量
	@ViewInject(R.id.et_capacity)
	EditText etCapacity;// 核定容积

	@ViewInject(R.id.et_phone)
	EditText etPhone;// 电话
	@ViewInject(R.id.btn_submit)
	private Button btnSubmit;
	@ViewInject(R.id.iiv_truck_photo)
	InfoItemView iivTruckPhoto;// 车辆照片
	@ViewInject(R.id.iiv_driving_license)
	InfoItemView iivDrivingLicense;// 行驶证照片

	@ViewInject(R.id.iiv_road_transport_license)
	InfoItemView iivRoadTransportLicense;// 道路运输证照片
	@ViewInject(R.id.iiv_insurance)
	InfoItemView iivInsurance;// 车险
	@ViewInject(R.id.iiv_other_diploma)
	InfoItemView iivOtherDiploma;// 资格证照片

	private Truck truck;
	/**
	 * Labels for Truck.getState() codes 0 to 2, the same entries as the truck list's states array.
	 */
	private String[] states = new String[] { "\u5f85\u5ba1\u6838", "\u5df2\u5ba1\u6838", "\u5ba1\u6838\u4e0d\u901a\u8fc7" };

	private TruckBiz biz;// 业务层

	@Override
	public int getLayoutId() {
		// Reuses the new-truck form layout; initView switches its inputs to read-only.
		return R.layout.activity_new_truck1;
	}

	@Override
	public void initView() {
		biz = BizFactory.getBiz(mActivity, TruckBiz.class, this);

		topBar.setTitle("\u8f66\u8f86\u8be6\u60c5");
		topBar.showRightText("\u5220\u9664");
		topBar.setRightLinstener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete action stays blocked while the request runs, so a second tap cannot
				// send another delete; onFailure turns it back on.
				topBar.setRightClickable(false);
				// truck is assigned in setBeanDate, which runs in initView before this listener
				// can fire.
				biz.delData(truck);
			}
		});

		// The submit button is part of the shared form layout and is hidden in this view-only
		// screen.
		btnSubmit.setVisibility(View.GONE);
		setUpdateble(false);
		setBeanDate();
	}

	/**
	 * Sets all text inputs and photo items together, so the form switches between view-only and
	 * editable in one call. Here it is only called with false.
	 */
	private void setUpdateble(boolean updateable) {
		etLicensePlateNumber.setEnabled(updateable);
		tvModel.setEnabled(updateable);
		etLength.setEnabled(updateable);
		etLoad.setEnabled(updateable);
		etCapacity.setEnabled(updateable);
		etPhone.setEnabled(updateable);
		iivTruckPhoto.setUpdateable(updateable);
		iivDrivingLicense.setUpdateable(updateable);
		iivRoadTransportLicense.setUpdateable(updateable);
		iivInsurance.setUpdateable(updateable);
		iivOtherDiploma.setUpdateable(updateable);
	}

	private void setBeanDate() {
		// The caller must supply a Truck under "truck", and its state must be 0, 1 or 2 to index
		// states.
		truck = (Truck) getIntent().getSerializableExtra("truck");
		tvState.setText(states[truck.getState()]);// 0 待审核, 1 已审核, 2 审核不通过
		String content = truck.getLicensePlateNumber();
		// Each field is set only when its value is non-empty, so null or empty values leave the
		// layout's default text or hint in place.
		if (!TextUtils.isEmpty(content)) {
			etLicensePlateNumber.setText(content);
		}
		content = truck.getModel();
		if (!TextUtils.isEmpty(content)) {
			tvModel.setText(content);
		}
		content = truck.getLength();
		if (!TextUtils.isEmpty(content)) {
			etLength.setText(content);
		}
		content = truck.getLoad();
		if (!TextUtils.isEmpty(content)) {
			etLoad.setText(content);
		}
		content = truck.getCapacity();
		if (!TextUtils.isEmpty(content)) {
			etCapacity.setText(content);
		}
		content = truck.getPhone();
		if (!TextUtils.isEmpty(content)) {
			etPhone.setText(content);
		}
		content = truck.getTruckPicUrl();
		if (!TextUtils.isEmpty(content)) {
			iivTruckPhoto.setPhoto(content);
		}
		// A document's date and photo go into the same InfoItemView but are set independently, so
		// a date still shows without a photo.
		content = truck.getDrivingLicenseDate();
		if (!TextUtils.isEmpty(content)) {
			iivDrivingLicense.setDate(content);
		}
		content = truck.getDrivingLicensePicUrl();
		if (!TextUtils.isEmpty(content)) {
			iivDrivingLicense.setPhoto(content);
		}
		content = truck.getRoadTransportLicenseDate();
		if (!TextUtils.isEmpty(content)) {
			iivRoadTransportLicense.setDate(content);
		}
		content = truck.getRoadTransportLicensePicUrl();
		if (!TextUtils.isEmpty(content)) {
			iivRoadTransportLicense.setPhoto(content);
		}

		content = truck.getInsuranceDate();
		if (!TextUtils.isEmpty(content)) {

			iivInsurance.setDate(content);
		}
		// The insurance item is the only one that also carries an amount, set alongside its date
		// and photo.
		content = truck.getInsuranceMoney();
		if (!TextUtils.isEmpty(content)) {

			iivInsurance.setMoney(content);
		}
		content = truck.getInsurancePicUrl();
		if (!TextUtils.isEmpty(content)) {
			iivInsurance.setPhoto(content);
		}

		content = truck.getOtherDiplomaPicUrl();
		if (!TextUtils.isEmpty(content)) {
			iivOtherDiploma.setPhoto(content);
		}
	}

	@Override
	public void onSuccess(int id, Object obj) {
		toast("\u8be5\u8f66\u8f86\u5220\u9664\u6210\u529f");
		// backActivity closes this screen once the biz reports that the deletion succeeded.
		backActivity();
	}

	@Override
	public void onFailure(int id, String msg) {
		toast(msg);
		topBar.setRightClickable(true);
	}

}
