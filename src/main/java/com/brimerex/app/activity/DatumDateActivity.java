/*
 * Edits one text field of the current user's profile, chosen by the static FLAG that DatumActivity
 * sets before launching it. The old value arrives in the data extra. The top bar's right text
 * offers saving only while the edit differs from that value. Saving fetches the stored profile,
 * sets the chosen field to the new text and sends an update; on success it returns the updated
 * profile to the caller and closes.
 */
package com.brimerex.app.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.C;
import com.brimerex.app.R;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.OwnerInfo;
import com.brimerex.app.biz.BaseBiz;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.DriverInfoBiz;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.OwnerInfoBiz;
import com.brimerex.app.view.TopBar;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;

public class DatumDateActivity extends BaseFragmentActivity implements
		View.OnClickListener, OnDoneListener {
	@ViewInject(R.id.et_datumdate)
	private EditText etData;
	@ViewInject(R.id.img_false_flag)
	private ImageView img_false;
	@ViewInject(R.id.top_bar)
	private TopBar topBar;
	@ViewInject(R.id.tv_datumdate)
	private TextView tv;
	/**
	 * oldData is the value passed in and decides whether saving is offered. newData is captured
	 * only when save is tapped.
	 */
	private String oldData;
	private String newData;

	@Override
	public int getLayoutId() {
		return R.layout.activity_datumdate;
	}

	private BaseBiz biz;

	@Override
	public void initView() {
		if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_DRIVER) {
			biz = BizFactory.getBiz(mActivity, DriverInfoBiz.class, this);
		} else if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_OWER) {
			biz = BizFactory.getBiz(mActivity, OwnerInfoBiz.class, this);
		}
		oldData = getIntent().getStringExtra("data");
		etData.setText(oldData);
		// Starts with no right-hand text, so nothing can be saved until the text changes.
		topBar.showRightText("");

		etData.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A local copy of the text; the newData field is not touched while typing.
				String newData = etData.getText().toString();
				if (hasNewText(newData, oldData)) {
					topBar.showRightText("保存");
				} else {
					topBar.showRightText("");
				}
			}
		});

		switch (FLAG) {
		case DatumActivity.QQFLAG:
			key = "QQ";
			topBar.setTitle("编辑QQ号");
			tv.setText("QQ号");
			tv.setHint("请填写QQ号");
			break;
		case DatumActivity.WEIXINFLAG:
			key = "WX";
			topBar.setTitle("编辑微信号");
			tv.setText("微信号");
			tv.setHint("请填写微信号");
			break;
		case DatumActivity.COMFLAG:
			key = "COM";
			topBar.setTitle("编辑公司名称");
			tv.setText("公司名称");
			tv.setHint("请填写公司名称");
			break;
		}

		topBar.setRightLinstener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving fetches the stored profile and applies the change to that object rather
				// than to the copy in BrimeRexApp.
				biz.requsetGetDatas(C.id.request_data);
				newData = etData.getText().toString();

			}
		});
		img_false.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the clear icon is registered with this listener, so any click empties the field.
		etData.setText("");
	}

	/**
	 * Static and shared with DatumActivity. It must be set before this activity starts, and it
	 * keeps its value until the next launch sets it.
	 */
	public static int FLAG;
	private String key;

	@Override
	public void onSuccess(int id, Object obj) {
		switch (id) {
		case C.id.request_data:
			if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_DRIVER) {
				DriverInfo driverInfo = (DriverInfo) obj;
				switch (FLAG) {
				case DatumActivity.QQFLAG:
					driverInfo.setQqNumber(newData);
					break;
				case DatumActivity.WEIXINFLAG:
					driverInfo.setWeixinNumber(newData);
					break;
				case DatumActivity.COMFLAG:
					driverInfo.setCompanyName(newData);
					break;
				default:
					break;
				}
				biz.updateData(driverInfo, C.id.update_data);
			} else if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_OWER) {
				OwnerInfo ownerInfo = (OwnerInfo) obj;
				// Owners have no company case, so with COMFLAG the owner profile is sent back
				// unchanged.
				switch (FLAG) {
				case DatumActivity.QQFLAG:
					ownerInfo.setQqNumber(newData);
					break;
				case DatumActivity.WEIXINFLAG:
					ownerInfo.setWeixinNumber(newData);
					break;
				default:
					break;
				}
				biz.updateData(ownerInfo, C.id.update_data);
			}

			break;
		// Id 2 means the update finished: the saved profile goes back to DatumActivity.
		case C.id.update_data:
			returnResult((Serializable) obj);
			backActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int id, String msg) {
		// Fetch and update failures both land here, and the screen stays open.
		toast("更新失败:" + msg);
	}
}
