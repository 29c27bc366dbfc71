/*
 * Shows the signed-in user's profile and lets them change it. initView fills the fields from
 * BrimeRexApp.driverInfo or BrimeRexApp.ownerInfo, chosen by BrimeRexApp.currountRoles, and picks
 * the matching biz. The text rows open DatumDateActivity with the old value and the static FLAG
 * set, and the saved profile comes back through resetDataAndUI. The photo passes through a chain
 * of results: pick or capture, crop, write to a local file, upload, then store the returned URL in
 * the profile and update it. Each network step ends in onSuccess.
 */
package com.brimerex.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.C;
import com.brimerex.app.R;
import com.brimerex.app.biz.BaseBiz;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.DriverInfoBiz;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.OwnerInfoBiz;
import com.brimerex.app.util.FileUtils;
import com.brimerex.app.util.LogUtils;
import com.brimerex.app.util.UriForAbsUtil;
import com.brimerex.app.view.CircleImageView;
import com.brimerex.app.view.SelectPicPopupWindow;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * Profile screen for the current user. Role 1 reads and writes BrimeRexApp.driverInfo, and role 2
 * uses BrimeRexApp.ownerInfo. QQ, WeChat and company name are edited in DatumDateActivity. The photo
 * is picked or captured, cropped, then uploaded.
 */
public class DatumActivity extends BaseFragmentActivity implements
		View.OnClickListener, OnDoneListener {
	/* 请求识别码 */
	public static final int CODE_RESULT_REQUEST = 3;
	/**
	 * Request codes used when DatumDateActivity is launched for the QQ, WeChat and company name
	 * edits.
	 */
	public final static int REQUSETQQ = 100;
	public final static int REQUSETWEIXIN = 101;
	public final static int REQUSETCOM = 102;
	/**
	 * Values stored in the static DatumDateActivity.FLAG to tell that screen which field to edit.
	 * It switches on them to set its title and label, and to choose the setter it calls on save.
	 */
	public final static int QQFLAG = 103;
	public final static int WEIXINFLAG = 104;
	public final static int COMFLAG = 105;
	// 裁剪后图片的宽﹒

	private static int output_X = 60;

	// 裁剪后图片高﹒

	private static int output_Y = 60;

	@ViewInject(R.id.ll_user_name)
	LinearLayout llUserName;
	@ViewInject(R.id.tv_user_name)
	TextView tvUserName;

	@ViewInject(R.id.tv_phone)
	TextView tvPhone;

	@ViewInject(R.id.ll_qq)
	LinearLayout llQQ;
	@ViewInject(R.id.tv_qq)
	TextView tvQQ;

	@ViewInject(R.id.ll_weixin)
	LinearLayout llWeixin;
	@ViewInject(R.id.tv_weixin)
	TextView tvWeixin;

	@ViewInject(R.id.ll_compay_name)
	LinearLayout llCompayName;
	@ViewInject(R.id.tv_compay_name)
	TextView tvCompayName;
	@ViewInject(R.id.civ_photo)
	CircleImageView civPhoto;

	private SelectPicPopupWindow menuWindow;

	@Override
	public int getLayoutId() {
		return R.layout.activity_datum;
	}

	BitmapUtils bitmapUtils;

	@Override
	public void initView() {
		// A new BitmapUtils is made on every call, including the repeat call from resetDataAndUI,
		// and display loads the stored picture URL into the round view.
		bitmapUtils = new BitmapUtils(mActivity);
		civPhoto.setOnClickListener(this);
		llUserName.setOnClickListener(this);
		llQQ.setOnClickListener(this);
		llCompayName.setOnClickListener(this);
		llWeixin.setOnClickListener(this);
		// Only the two roles are handled. With any other role, biz stays unset on the first call
		// and the fields keep their layout defaults. The block reruns after an edit, so the view
		// shows the updated global profile.
		if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_DRIVER) {
			biz = BizFactory.getBiz(mActivity, DriverInfoBiz.class, this);
			tvUserName.setText(BrimeRexApp.driverInfo.getUserName());
			tvQQ.setText(BrimeRexApp.driverInfo.getQqNumber());
			tvWeixin.setText(BrimeRexApp.driverInfo.getWeixinNumber());
			tvPhone.setText(BrimeRexApp.driverInfo.getPhone());
			tvCompayName.setText(BrimeRexApp.driverInfo.getCompanyName());
			bitmapUtils.display(civPhoto, BrimeRexApp.driverInfo.getUserPicUrl());

		} else if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_OWER) {
			biz = BizFactory.getBiz(mActivity, OwnerInfoBiz.class, this);
			tvUserName.setText(BrimeRexApp.ownerInfo.getUserName());
			tvQQ.setText(BrimeRexApp.ownerInfo.getQqNumber());
			tvWeixin.setText(BrimeRexApp.ownerInfo.getWeixinNumber());
			tvPhone.setText(BrimeRexApp.ownerInfo.getPhone());
			tvCompayName.setText(BrimeRexApp.ownerInfo.getCompanyName());
			bitmapUtils.display(civPhoto, BrimeRexApp.ownerInfo.getUserPicUrl());

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.civ_photo:
			// The popup is kept in menuWindow because the camera result later asks it for the file
			// it captured into. The camera path therefore relies on this click having happened
			// first.
			menuWindow = new SelectPicPopupWindow(mActivity);
			menuWindow.showAtLocation(
					(View) mActivity.findViewById(R.id.datum1frag_ll), Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.ll_user_name:
			mActivity.scrollActivity(IdentifyActivity.class);
			break;
		case R.id.ll_qq:
			Intent intent1 = new Intent(this, DatumDateActivity.class);
			intent1.putExtra("data", tvQQ.getText().toString());
			// DatumDateActivity.initView reads the static FLAG, so it must be set before the
			// launch. The current text goes along as the old value that edits are compared
			// against.
			DatumDateActivity.FLAG = QQFLAG;
			scrollActivityForResult(intent1, REQUSETQQ);
			break;
		case R.id.ll_weixin:
			Intent intent2 = new Intent(this, DatumDateActivity.class);
			DatumDateActivity.FLAG = WEIXINFLAG;
			intent2.putExtra("data", tvWeixin.getText().toString());
			scrollActivityForResult(intent2, REQUSETWEIXIN);
			break;
		case R.id.ll_compay_name:
			// Only drivers edit the company name on that screen; owners are sent to
			// IdentifyActivity. This matches DatumDateActivity having no company case for owners.
			if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_DRIVER) {
				Intent intent3 = new Intent(this, DatumDateActivity.class);
				DatumDateActivity.FLAG = COMFLAG;
				intent3.putExtra("data", tvCompayName.getText().toString());
				scrollActivityForResult(intent3, REQUSETCOM);
			} else if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_OWER) {
				mActivity.scrollActivity(IdentifyActivity.class);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// DatumDateActivity hands the saved profile back through resetDataAndUI.
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, capture or crop stops the chain here, so no crop, upload or update
		// follows.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case CODE_LOCAL_IMAGE:
			// The gallery result carries the chosen image's URI, which goes straight to the
			// cropper.
			cropRawPhoto(data.getData());
			break;
		case CODE_CAMERA_IMAGE:
			if (hasSdcard()) {
				// The camera wrote into a file the popup holds, and that file's URI is cropped the
				// same way as a gallery image.
				File tempFile = menuWindow.getPhotoFileFromCamera();
				cropRawPhoto(Uri.fromFile(tempFile));
			} else {
				toast("没有SDCard!");
			}
			break;
		case CODE_RESULT_REQUEST:
			// With return-data set, the crop returns the bitmap in its extras. setImageToHeadView
			// saves it and sets path, then that local path is uploaded and onSuccess continues
			// with C.id.request_upload.
			if (data != null) {
				setImageToHeadView(data);
				biz.requestUploadPic(new String[] { path },C.id.request_upload);
			}
			break;
		}
	}

	/**
	 * 裁剪原始的图片
	 */
	public void cropRawPhoto(Uri uri) {

		// Asks whatever activity handles the camera CROP action to crop to a 1:1 square scaled to
		// output_X by output_Y (60 by 60). The bitmap comes back in the result extras rather than
		// as a file, under CODE_RESULT_REQUEST.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		// 设置裁剪

		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高

		intent.putExtra("outputX", output_X);
		intent.putExtra("outputY", output_Y);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CODE_RESULT_REQUEST);
	}

	/**
	 * Absolute path of the saved cropped image. setImageToHeadView sets it, and the upload request
	 * reads it right afterwards.
	 */
	private String path;

	// 将裁剪好的图片设置成圆形接着设置到Imageview中
	private void setImageToHeadView(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			Bitmap bitmap = extras.getParcelable("data");
			civPhoto.setImageBitmap(bitmap);
			String imgName = "tempCorp.jpg";
			// The same file name is used for every crop, so each new photo overwrites the previous
			// one in the album directory.
			File f = new File(FileUtils.getAlbumDir(), imgName);
			Uri uri = Uri.fromFile(f);
			path = UriForAbsUtil.getAbsPath(mActivity, uri);
			LogUtils.i("头像绝对路径:" + path);
			FileOutputStream out = null;

			try {
				out = new FileOutputStream(f);
				// Quality 100 at the cropped size. The stream is flushed here and closed in
				// finally even when compress throws.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); // 把数据写入文件
				out.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Set in initView to a DriverInfoBiz or OwnerInfoBiz according to role, and used only through
	 * BaseBiz calls.
	 */
	private BaseBiz biz;

	@Override
	protected void resetDataAndUI(Serializable data) {
		// The returned profile is stored globally first, because initView reads the fields back
		// from BrimeRexApp, not from data.
		BrimeRexApp.setUserInfo(data);
		initView();
	}

	@Override
	public void onSuccess(int id, Object obj) {
		switch (id) {
		case C.id.request_upload:
			// The upload result is cast to a list, and its first entry is taken as the picture
			// URL; an empty list would throw at get(0). This local path holds the remote URL and
			// shadows the field that holds the local file path.
			List<String> paths = (List<String>) obj;
			String path = paths.get(0);
			if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_DRIVER) {
				BrimeRexApp.driverInfo.setUserPicUrl(path);
				// The new URL is written into the global profile before the update, so the shown
				// data already matches when C.id.update_data comes back.
				biz.updateData(BrimeRexApp.driverInfo, C.id.update_data);
			} else if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_OWER) {
				BrimeRexApp.ownerInfo.setUserPicUrl(path);
				biz.updateData(BrimeRexApp.ownerInfo, C.id.update_data);
			}
			break;
		case C.id.update_data:
			toast("头像上传成功");
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int id, String msg) {
		// The upload and the update both report failures here, so either one shows the same toast
		// with its message.
		toast("失败:" + msg);
	}
}
