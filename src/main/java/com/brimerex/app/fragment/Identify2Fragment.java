/*
 * Drives a cargo owner identification form backed by the cached BrimeRexApp.ownerInfo. It uses
 * OwnerInfoBiz with the same chain as the driver form: an optional photo upload, an update of
 * changed fields, then a fetch that replaces ownerInfo and rebuilds the view. Once the record has
 * passed review, the submit button also acts as an edit switch, and its label decides whether a
 * tap unlocks the fields or submits them.
 */
package com.brimerex.app.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brimerex.app.C;
import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.R;
import com.brimerex.app.bean.bmob.IdentifyDriver;
import com.brimerex.app.bean.bmob.OwnerInfo;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.OwnerInfoBiz;
import com.brimerex.app.util.LogUtils;
import com.brimerex.app.view.InfoItemView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class Identify2Fragment extends BaseFragment implements OnDoneListener {

	@ViewInject(R.id.et_user_name)
	EditText etUserName;
	// 身份证
	@ViewInject(R.id.iiv_id_card)
	InfoItemView iivIDCard;
	// 公司名称
	@ViewInject(R.id.et_company_name)
	EditText etCompayName;
	// 营业执照
	@ViewInject(R.id.iiv_business_license)
	InfoItemView iivBusinessLicense;

	@ViewInject(R.id.tv_state)
	TextView tvState;

	@ViewInject(R.id.btn_submit)
	Button btnSubmit;
	@ViewInject(R.id.scroll_view)
	ScrollView scrollView;

	private OwnerInfoBiz biz;

	/**
	 * Index 0 holds the ID card photo and index 1 the business licence photo. After an upload, the
	 * non-null entries are handed to pathsToUrls with the returned URLs before submitData reads
	 * them.
	 */
	private String[] photoPaths = new String[2];
	/** Set while a sent update is not confirmed: its changes are already in the cached ownerInfo. */
	private boolean unsent;

	@Override
	public int getLayoutId() {
		return R.layout.frag_identify_2;
	}

	@Override
	public void initView() {
		// This runs on every initView, as does creating biz, including the reload after a
		// confirmed update.
		iivBusinessLicense.movelayoutBottom(scrollView);
		biz = BizFactory.getBiz(mActivity, OwnerInfoBiz.class, this);
		Integer state = BrimeRexApp.ownerInfo.getState();
		if (state == null) {
			state = IdentifyDriver.STATE_NOT_UPLOAD;
		}
		// A missing state counts as not uploaded. The state indexes C.state.reviewed, so it must
		// lie within that array.
		tvState.setText(C.state.reviewed[state.intValue()]);
		etUserName.setText(BrimeRexApp.ownerInfo.getUserName());

		// Not uploaded skips setUpdateable and setContext. Pending locks the fields, success locks
		// them but turns the button into an edit switch, and fail unlocks them for correction.
		if (state != IdentifyDriver.STATE_NOT_UPLOAD) {
			if (state == IdentifyDriver.STATE_PENDING) {
				setUpdateable(false);
				setContext(BrimeRexApp.ownerInfo);
				btnSubmit.setClickable(false);
			} else if (state == IdentifyDriver.STATE_SUCCESS) {
				setUpdateable(false);
				setContext(BrimeRexApp.ownerInfo);
				btnSubmit.setClickable(true);
				btnSubmit.setText("编辑");
			} else if (state == IdentifyDriver.STATE_FAIL) {
				setUpdateable(true);
				setContext(BrimeRexApp.ownerInfo);
				btnSubmit.setClickable(true);
			}
		}
	}

	@OnClick({ R.id.btn_submit })
	public void submit(View v) {
		// An empty name stops the submit before the button is disabled, so the user can fill it in
		// and tap again.
		if (TextUtils.isEmpty(etUserName.getText().toString())) {
			mActivity.toast("用户名不能为空");
		} else {
			btnSubmit.setClickable(false);
			// The button label, not the state, picks this branch. An edit tap only unlocks the
			// fields and relabels the button, sending nothing.
			if ("编辑".equals(btnSubmit.getText().toString())) {
				setUpdateable(true);
				btnSubmit.setText("提交");
				btnSubmit.setClickable(true);
			} else {
				photoPaths[0] = iivIDCard.getPhotoAbsolutePath();
				photoPaths[1] = iivBusinessLicense.getPhotoAbsolutePath();
				String[] filePaths = getFilePaths(photoPaths);
				if (filePaths != null) {
					biz.requestUploadPic(filePaths, C.id.request_upload);
				} else {
					submitData();
				}
			}
		}
	}

	/**
	 * Same rule as the driver form: only fields that differ from the cached ownerInfo are copied
	 * in, and only then, or after a failed update, is an update sent.
	 */
	private void submitData() {
		String str1, str2;
		// Starts from unsent, so a retry after a failed update is sent even though its edits
		// already match ownerInfo.
		boolean flag = unsent;
		str1 = etUserName.getText().toString();
		str2 = BrimeRexApp.ownerInfo.getUserName();
		if (hasNewText(str1, str2)) {
			BrimeRexApp.ownerInfo.setUserName(str1);
			flag = true;
		}

		str1 = iivIDCard.getHeadText();
		str2 = BrimeRexApp.ownerInfo.getIDCardNumber();
		if (hasNewText(str1, str2)) {
			BrimeRexApp.ownerInfo.setIDCardNumber(str1);
			flag = true;
		}

		str1 = photoPaths[0];
		if (str1 != null) {
			str2 = BrimeRexApp.ownerInfo.getIDCardPicUrl();
			if (hasNewText(str1, str2)) {
				LogUtils.i("有新数据:str1=" + str1 + ",str2=" + str2);
				BrimeRexApp.ownerInfo.setIDCardPicUrl(str1);
				flag = true;
			}
		}

		str1 = etCompayName.getText().toString();
		str2 = BrimeRexApp.ownerInfo.getCompanyName();
		if (hasNewText(str1, str2)) {
			BrimeRexApp.ownerInfo.setCompanyName(str1);
			flag = true;
		}

		str1 = iivBusinessLicense.getDate();
		str2 = BrimeRexApp.ownerInfo.getBusinessLicenseDate();
		if (hasNewText(str1, str2)) {
			BrimeRexApp.ownerInfo.setBusinessLicenseDate(str1);
			flag = true;
		}

		str1 = photoPaths[1];
		if (str1 != null) {
			str2 = BrimeRexApp.ownerInfo.getBusinessLicensePicUrl();
			if (hasNewText(str1, str2)) {
				BrimeRexApp.ownerInfo.setBusinessLicensePicUrl(str1);
				flag = true;
			}
		}
		if (flag) {
			unsent = true;
			BrimeRexApp.ownerInfo.setState(IdentifyDriver.STATE_PENDING);
			biz.updateData(BrimeRexApp.ownerInfo, C.id.update_data);
		} else {
			mActivity.toast("没有新的信息需要更新");
			btnSubmit.setClickable(true);
		}
	}

	private void setContext(OwnerInfo info) {
		iivIDCard.setHeadText(info.getIDCardNumber());
		iivIDCard.setPhoto(info.getIDCardPicUrl());
		etCompayName.setText(info.getCompanyName());
		iivBusinessLicense.setDate(info.getBusinessLicenseDate());
		iivBusinessLicense.setPhoto(info.getBusinessLicensePicUrl());
	}

	private void setUpdateable(boolean flag) {
		etUserName.setEnabled(flag);
		iivIDCard.setUpdateable(flag);
		etCompayName.setEnabled(flag);
		iivBusinessLicense.setUpdateable(flag);
	}

	@Override
	public void onFailure(int id, String ret) {
		// The button is re-enabled for any failed request id. unsent stays set, so the next tap
		// resends.
		mActivity.toast(id + ":" + ret);
		btnSubmit.setClickable(true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int id, Object ret) {
		switch (id) {
		case C.id.request_upload:
			// Here the URLs come from the result itself, whereas the driver form reads them from
			// its biz.
			List<String> picUrls = (List<String>) ret;
			pathsToUrls(photoPaths, picUrls);
			submitData();
			break;
		case C.id.update_data:
			// Cleared only once the update is confirmed; the fetch that follows rebuilds the view
			// from the stored record.
			unsent = false;
			mActivity.toast("提交成功");
			biz.requsetGetDatas(C.id.request_data);
			break;
		case C.id.request_data:
			BrimeRexApp.ownerInfo = (OwnerInfo) ret;
			initView();
			break;
		default:
			break;
		}
	}
}
