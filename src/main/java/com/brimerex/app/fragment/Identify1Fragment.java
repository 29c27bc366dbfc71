/*
 * Drives a driver identification form that shows the cached BrimeRexApp.driverInfo and its review
 * state. It submits changes through up to three chained requests via DriverInfoBiz, which reports
 * back to this fragment as its OnDoneListener. A submit first uploads any chosen photos and swaps
 * their local paths in photoPaths for the returned URLs. It then copies changed fields into
 * driverInfo and sends an update, and a confirmed update triggers a fetch whose result replaces
 * driverInfo and rebuilds the view. photoPaths, unsent and the submit button's clickability carry
 * state between these asynchronous steps.
 */
package com.brimerex.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.R;
import com.brimerex.app.activity.BaseFragmentActivity;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.IdentifyDriver;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.DriverInfoBiz;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.util.LogUtils;
import com.brimerex.app.view.InfoItemView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Arrays;
import java.util.List;

public class Identify1Fragment extends BaseFragment implements OnDoneListener {

	@ViewInject(R.id.et_user_name)
	EditText etUserName;
	// 身份证
	@ViewInject(R.id.iiv_id_card)
	InfoItemView iivIDCard;
	// 驾驶证
	@ViewInject(R.id.iiv_driving_license)
	InfoItemView iivDrivingLicense;
	// 车辆所属证明文件
	@ViewInject(R.id.iiv_affiliated_company)
	InfoItemView iivAffiliatedCompany;
	// 营业证
	@ViewInject(R.id.iiv_business_licence)
	InfoItemView iivBusinessLicence;
	// 物流责任保险
	@ViewInject(R.id.iiv_logistics_liability_insurance)
	InfoItemView iivLogisticsLiabilityInsurance;
	// 货物保险
	@ViewInject(R.id.iiv_cargo_insurance)
	InfoItemView iivCargoInsurance;
	// 其它
	@ViewInject(R.id.iiv_other_insurance)
	InfoItemView iivOtherInsurance;

	@ViewInject(R.id.tv_state)
	TextView tvState;
	@ViewInject(R.id.btn_submit)
	Button btnSubmit;

	private DriverInfoBiz biz;
	/**
	 * Request ids passed to biz and matched in onSuccess to tell which step of the submit chain
	 * finished, so the three values must stay distinct.
	 */
	private final int ID_REQUEST_IDENTIFY = 0;
	private final int ID_REQUEST_UPLOAD = 1;
	private final int ID_UPDATE_IDENTIFY = 2;
	/**
	 * submit fills this with local paths, and onSuccess then overwrites the non-null entries with
	 * uploaded URLs in index order. A null entry means no new photo for that item, and submitData
	 * skips it.
	 */
	private String[] photoPaths = new String[7];// 0身份证，1车辆所属证明文件，2驾驶证，3营业证，4物流责任保险，5货物保险，6其它
	/** Set while a sent update is not confirmed: its changes are already in the cached driverInfo. */
	private boolean unsent;
	@Override
	public int getLayoutId() {
		return R.layout.frag_identify_1;
	}

	@Override
	public void initView() {
		int state;
		// A record with no state yet is treated as not uploaded. The state is also used as the
		// index into IdentifyDriver.STATES, so it must lie within that array's bounds.
		if (BrimeRexApp.driverInfo.getState() == null) {
			state = IdentifyDriver.STATE_NOT_UPLOAD;
		} else {
			state = BrimeRexApp.driverInfo.getState();
		}
		tvState.setText(IdentifyDriver.STATES[state]);

		etUserName.setText(BrimeRexApp.driverInfo.getUserName());;

		// Only the not-uploaded state unlocks the fields, and only pending refills them from
		// driverInfo. Fail keeps them locked but leaves the button clickable.
		switch (state) {
		case IdentifyDriver.STATE_NOT_UPLOAD:
			setUpdateable(true);
			btnSubmit.setClickable(true);
			break;
		case IdentifyDriver.STATE_PENDING:
			setUpdateable(false);
			setContent();
			btnSubmit.setClickable(false);
			break;
		case IdentifyDriver.STATE_SUCCESS:
			setUpdateable(false);
			btnSubmit.setClickable(false);
			break;
		case IdentifyDriver.STATE_FAIL:
			setUpdateable(false);
			btnSubmit.setClickable(true);
			break;
		}

		// Created last, and again on every initView call, including the reload after a confirmed
		// update; this fragment is registered as the listener for its results.
		biz = BizFactory.getBiz(mActivity, DriverInfoBiz.class, this);
	}

	@OnClick(R.id.btn_submit)
	public void submit(View v) {
		// Disabled first so a second tap cannot start a second upload. submitData re-enables it
		// only when nothing changed, onFailure when a request fails.
		btnSubmit.setClickable(false);
		photoPaths[0] = iivIDCard.getPhotoAbsolutePath();
		photoPaths[1] = iivAffiliatedCompany.getPhotoAbsolutePath();
		photoPaths[2] = iivDrivingLicense.getPhotoAbsolutePath();
		photoPaths[3] = iivBusinessLicence.getPhotoAbsolutePath();
		photoPaths[4] = iivLogisticsLiabilityInsurance.getPhotoAbsolutePath();
		photoPaths[5] = iivCargoInsurance.getPhotoAbsolutePath();
		photoPaths[6] = iivOtherInsurance.getPhotoAbsolutePath();
		// When getFilePaths returns null, no upload is made and submitData runs at once. Otherwise
		// submitData waits for the upload's onSuccess.
		String[] filePaths = getFilePaths(photoPaths);
		if (filePaths != null) {
			biz.requestUploadPic(filePaths, ID_REQUEST_UPLOAD);
		} else {
			submitData();
		}
	}

	@Override
	public void setImgForResult(int requestCode, int resultCode, Intent data) {
		// The activity's tag is cast to the InfoItemView whose photo is being picked, so it must
		// hold that item before the result arrives. Other request codes are ignored.
		InfoItemView infoItem = (InfoItemView) mActivity.getTag();
		// 1：本地相册，2：相机
		if (requestCode == BaseFragmentActivity.CODE_LOCAL_IMAGE) {
			infoItem.setPhotoFromLocal(data);
		} else if (requestCode == BaseFragmentActivity.CODE_CAMERA_IMAGE) {
			infoItem.setPhotoFromCamera();
		}
	}

	@Override
	public void onSuccess(int id, Object result) {
		switch (id) {
		case ID_REQUEST_UPLOAD:
		     // The URLs come from biz, not from result, and are consumed in order. With photos
		     // only at indexes 0 and 4, picUrls[0] replaces photoPaths[0] and picUrls[1] replaces
		     // photoPaths[4]. picUrls needs at least as many entries as there are non-null paths,
		     // or get throws IndexOutOfBoundsException.
		     List<String> picUrls = biz.getPicUrls();
			int cur=0;
			for(int i=0;i<photoPaths.length;i++){
				if(photoPaths[i]!=null){
					photoPaths[i] = picUrls.get(cur++);
				}
			}
			LogUtils.i("图片上传后:"+Arrays.toString(photoPaths));
			submitData();
			break;
		case ID_UPDATE_IDENTIFY:
			// Cleared only on success, so after a failed update the next submit resends even when
			// nothing new was entered.
			unsent = false;
			mActivity.toast("提交成功");
			// The fetch replaces driverInfo with the stored record and rebuilds the view through
			// the ID_REQUEST_IDENTIFY branch.
			biz.requsetGetDatas(ID_REQUEST_IDENTIFY);
			break;
		case ID_REQUEST_IDENTIFY:
			BrimeRexApp.driverInfo = (DriverInfo) result;
			initView();
			break;
		}

	}

	/**
	 * Copies every field that differs from the cached driverInfo into it, and sends an update only
	 * if at least one did or an earlier update failed. The state is set to 1 only then, so that it
	 * goes out with the update.
	 */
	private void submitData() {
		String str1, str2;
		// Starting from unsent makes a retry after a failed update send again. That update's edits
		// already sit in driverInfo and would otherwise compare as unchanged.
		boolean flag = unsent;
		str1 = etUserName.getText().toString();
		str2 = BrimeRexApp.driverInfo.getUserName();
		if (hasNewText(str1, str2)) {
			BrimeRexApp.driverInfo.setUserName(str1);
			flag = true;
		}

		str1 = iivIDCard.getHeadText();
		str2 = BrimeRexApp.driverInfo.getIDCardNumber();
		if (hasNewText(str1, str2)) {
			BrimeRexApp.driverInfo.setIDCardNumber(str1);
			flag = true;
		}

		// Photos are compared only when a new one was picked; a null slot keeps the stored URL.
		str1 = photoPaths[0];
		if (str1 != null) {
			str2 = BrimeRexApp.driverInfo.getIDCardPicUrl();
			if (hasNewText(str1, str2)) {
				LogUtils.i("有新数据:str1=" + str1 + ",str2=" + str2);
				BrimeRexApp.driverInfo.setIDCardPicUrl(str1);
				flag = true;
			}
		}

		str1 = iivDrivingLicense.getDate();
		str2 = BrimeRexApp.driverInfo.getDrivingLicenseDate();
		if (hasNewText(str1, str2)) {
			BrimeRexApp.driverInfo.setDrivingLicenseDate(str1);
			flag = true;
		}

		str1 = photoPaths[2];
		if (str1 != null) {
			str2 = BrimeRexApp.driverInfo.getDrivingLicensePicUrl();
			if (hasNewText(str1, str2)) {
				BrimeRexApp.driverInfo.setDrivingLicensePicUrl(str1);
				flag = true;
			}
		}

		str1 = iivBusinessLicence.getDate();
		str2 = BrimeRexApp.driverInfo.getBusinessLicenceDate();
		if (hasNewText(str1, str2)) {
			BrimeRexApp.driverInfo.setBusinessLicenceDate(str1);
			flag = true;
		}

		str1 = photoPaths[3];
		if (str1 != null) {
			str2 = BrimeRexApp.driverInfo.getBusinessLicencePicUrl();
			if (hasNewText(str1, str2)) {
				BrimeRexApp.driverInfo.setBusinessLicencePicUrl(str1);
				flag = true;
			}
		}
		
		//车辆所属证明文件
		if(photoPaths[1] != null){
			// This photo and the logistics, cargo and other insurance photos are not compared with
			// the stored URL, unlike the ID card, driving licence and business licence photos. Any
			// newly picked one forces an update.
			flag = true;
			BrimeRexApp.driverInfo.setAffiliatedCompanyPicUrl(photoPaths[1]);
		}

		str1 = iivLogisticsLiabilityInsurance.getDate();
		str2 = BrimeRexApp.driverInfo.getLogisticsLiabilityInsuranceDate();
		if (hasNewText(str1, str2)) {
			BrimeRexApp.driverInfo.setLogisticsLiabilityInsuranceDate(str1);
			flag = true;
		}

		str1 = iivLogisticsLiabilityInsurance.getMoney();
		str2 = BrimeRexApp.driverInfo.getLogisticsLiabilityInsuranceMoney();
		if (hasNewText(str1, str2)) {
			BrimeRexApp.driverInfo.setLogisticsLiabilityInsuranceMoney(str1);
			flag = true;
		}

		if (photoPaths[4] != null) {
			flag = true;
			BrimeRexApp.driverInfo.setLogisticsLiabilityInsurancePicUrl(photoPaths[4]);
		}

		str1 = iivCargoInsurance.getDate();
		str2 = BrimeRexApp.driverInfo.getCargoInsuranceDate();
		if (hasNewText(str1, str2)) {
			BrimeRexApp.driverInfo.setCargoInsuranceDate(str1);
			flag = true;
		}

		str1 = iivCargoInsurance.getMoney();
		str2 = BrimeRexApp.driverInfo.getCargoInsuranceMoney();
		if (hasNewText(str1, str2)) {
			BrimeRexApp.driverInfo.setCargoInsuranceMoney(str1);
			flag = true;
		}

		str1 = photoPaths[5];
		if (str1 != null) {
			flag = true;
			BrimeRexApp.driverInfo.setCargoInsurancePicUrl(str1);
		}

		str1 = iivOtherInsurance.getDate();
		str2 = BrimeRexApp.driverInfo.getOtherInsuranceDate();
		if (hasNewText(str1, str2)) {
			BrimeRexApp.driverInfo.setOtherInsuranceDate(str1);
			flag = true;
		}
		str1 = iivOtherInsurance.getMoney();
		str2 = BrimeRexApp.driverInfo.getOtherInsuranceMoney();
		if (hasNewText(str1, str2)) {
			BrimeRexApp.driverInfo.setOtherInsuranceMoney(str1);
			flag = true;
		}

		if (photoPaths[6] != null) {
			flag = true;
			BrimeRexApp.driverInfo.setOtherInsurancePicUrl(photoPaths[6]);
		}

		// The state is set to pending only here, so a submit with no changes leaves driverInfo's
		// state alone. The button then stays disabled until onFailure or the next initView.
		if (flag) {
			unsent = true;
			BrimeRexApp.driverInfo.setState(IdentifyDriver.STATE_PENDING);
			biz.updateData(BrimeRexApp.driverInfo, ID_UPDATE_IDENTIFY);
		} else {
			mActivity.toast("没有新的信息需要更新");
			btnSubmit.setClickable(true);
		}
	}

	@Override
	public void onFailure(int id, String error) {
		// Re-enabling the button is the only recovery after any failed step. photoPaths keeps its
		// contents until submit overwrites them on the next tap.
		LogUtils.i(id + "失败:" + error);
		mActivity.toast(error);
		btnSubmit.setClickable(true);
	}

	private void setSubmitBtnState(int state) {
		switch (state) {
		default:
			break;
		}
	}

	/**
	 * Called only for the pending state. Values from driverInfo, including nulls, go straight to
	 * the views.
	 */
	private void setContent() {
		etUserName.setText(BrimeRexApp.driverInfo.getUserName());
		iivIDCard.setHeadText(BrimeRexApp.driverInfo.getIDCardNumber());
		iivIDCard.setPhoto(BrimeRexApp.driverInfo.getIDCardPicUrl());
		iivDrivingLicense.setDate(BrimeRexApp.driverInfo.getDrivingLicenseDate());
		iivDrivingLicense.setPhoto(BrimeRexApp.driverInfo.getDrivingLicensePicUrl());
		iivAffiliatedCompany.setPhoto(BrimeRexApp.driverInfo.getAffiliatedCompanyPicUrl());
		iivBusinessLicence.setDate(BrimeRexApp.driverInfo.getBusinessLicenceDate());
		iivBusinessLicence.setPhoto(BrimeRexApp.driverInfo.getBusinessLicencePicUrl());
		iivLogisticsLiabilityInsurance.setDate(BrimeRexApp.driverInfo.getLogisticsLiabilityInsuranceDate());
		iivLogisticsLiabilityInsurance.setMoney(BrimeRexApp.driverInfo.getLogisticsLiabilityInsuranceMoney());
		iivLogisticsLiabilityInsurance.setPhoto(BrimeRexApp.driverInfo.getLogisticsLiabilityInsurancePicUrl());
		iivCargoInsurance.setDate(BrimeRexApp.driverInfo.getCargoInsuranceDate());
		iivCargoInsurance.setMoney(BrimeRexApp.driverInfo.getCargoInsuranceMoney());
		iivCargoInsurance.setPhoto(BrimeRexApp.driverInfo.getCargoInsurancePicUrl());
		iivOtherInsurance.setDate(BrimeRexApp.driverInfo.getOtherInsuranceDate());
		iivOtherInsurance.setMoney(BrimeRexApp.driverInfo.getOtherInsuranceMoney());
		iivOtherInsurance.setPhoto(BrimeRexApp.driverInfo.getOtherInsurancePicUrl());
	}

	/**
	 * Locks or unlocks the name field and all seven items together; the caller sets the submit
	 * button separately.
	 */
	private void setUpdateable(boolean flag) {
		etUserName.setEnabled(flag);
		iivIDCard.setUpdateable(flag);
		iivDrivingLicense.setUpdateable(flag);
		iivAffiliatedCompany.setUpdateable(flag);
		iivBusinessLicence.setUpdateable(flag);
		iivLogisticsLiabilityInsurance.setUpdateable(flag);
		iivCargoInsurance.setUpdateable(flag);
		iivOtherInsurance.setUpdateable(flag);
	}
}
