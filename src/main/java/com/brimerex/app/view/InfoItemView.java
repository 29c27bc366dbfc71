/*
 * Builds one labelled form row from XML attributes: a head line holding a date or free text, an
 * optional money field, a hint label and a photo slot. The constructor reads two styled attribute
 * sets and decides which child views are visible. It also picks which editor is scrolled into view
 * and wires the date and photo taps. The updateable flag is read on every tap, so setUpdateable
 * changes what later taps do: in edit mode the date text opens MyDatePickerDialog and the photo
 * opens SelectPicPopupWindow. In read-only mode a photo tap shows the remote image set by
 * setPhoto. Camera and gallery results come back through the two setPhoto methods, which fill
 * photoAbsolutePath.
 */
package com.brimerex.app.view;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brimerex.app.R;
import com.brimerex.app.activity.BaseFragmentActivity;
import com.brimerex.app.activity.ImageShower;
import com.brimerex.app.util.UiUtils;
import com.brimerex.app.util.UtilsManager;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;

public class InfoItemView extends FrameLayout {
	private RelativeLayout rlHead;
	private TextView tvHeadTitle;
	private TextView tvHeadContent;
	private EditText etHeadContent;
	private TextView tvTitle;
	private EditText etMoney;
	private TextView tvMoney;
	private View diMoney;
	private TextView tvHint;
	private TextView tvPhoto;
	private ImageView ivPhoto;
	private Context context;
	private SelectPicPopupWindow popupWindow;
	/**
	 * Local path of the photo last taken or picked; it stays null until setPhotoFromCamera or
	 * setPhotoFromLocal succeeds.
	 */
	private String photoAbsolutePath;
	/**
	 * The date and photo listeners read this on each tap, so setUpdateable takes effect without
	 * rebinding them.
	 */
	private boolean updateable = true;
	/**
	 * Remote address from setPhoto; in read-only mode a photo tap opens it full screen only when
	 * it is non-null.
	 */
	private String url;
	/**
	 * The editor that movelayoutBottom scrolls into view: the money field when it is shown,
	 * otherwise the head editor.
	 */
	private EditText showEdit;

	public InfoItemView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View.inflate(context, R.layout.item_info, this);

		rlHead = (RelativeLayout) findViewById(R.id.rl_head);

		tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		tvHeadContent = (TextView) findViewById(R.id.tv_head_content);
		etHeadContent = (EditText) findViewById(R.id.et_head_content);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		etMoney = (EditText) findViewById(R.id.et_money);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		tvHint = (TextView) findViewById(R.id.tv_hint);
		tvPhoto = (TextView) findViewById(R.id.tv_photo);
		ivPhoto = (ImageView) findViewById(R.id.iv_photo);
		diMoney = findViewById(R.id.di_money);
		// GeneralAttrs index 0 is the row title and index 2 the hint; the hint label is hidden
		// when no hint is given.
		TypedArray generalAttrs = context.obtainStyledAttributes(attrs,
				R.styleable.GeneralAttrs, 0, 0);
		String title = generalAttrs
				.getString(0);
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}
		String hint = generalAttrs.getString(2);
		if (!TextUtils.isEmpty(hint)) {
			tvHint.setHint(hint);
			tvHint.setVisibility(VISIBLE);
		} else {
			tvHint.setVisibility(GONE);
		}

		generalAttrs.recycle();
		TypedArray infoAttrs = context.obtainStyledAttributes(attrs,
				R.styleable.InfoItemView, 0, 0);
		// InfoItemView index 0 is the head title; without it the whole head row is hidden and
		// index 1, the head editor hint, is never read.
		String str = infoAttrs.getString(0);
		if (TextUtils.isEmpty(str)) {
			rlHead.setVisibility(View.GONE);
		} else {
			tvHeadTitle.setText(str);
			str = infoAttrs.getString(1);
			etHeadContent.setHint(str);
		}
		// Index 2 defaults to true and shows a tappable date text; false swaps it for the
		// free-text head editor.
		boolean show = infoAttrs.getBoolean(2, true);
		if (show) {
			tvHeadContent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (updateable) {
						MyDatePickerDialog myDatePickerDialog = new MyDatePickerDialog(
								context);
						myDatePickerDialog.startDatePickerDialog(tvHeadContent);
					}
				}
			});
		} else {
			tvHeadContent.setVisibility(View.GONE);
			etHeadContent.setVisibility(View.VISIBLE);
		}

		// Index 3 defaults to false and decides both the money widgets' visibility and which
		// editor showEdit points to; index 4 shows the photo label.
		show = infoAttrs.getBoolean(3, false);
		if (show) {
			etMoney.setVisibility(View.VISIBLE);
			tvMoney.setVisibility(View.VISIBLE);
			diMoney.setVisibility(View.VISIBLE);
			showEdit = etMoney;
		} else {
			etMoney.setVisibility(View.GONE);
			tvMoney.setVisibility(View.GONE);
			diMoney.setVisibility(View.GONE);
			showEdit = etHeadContent;
		}

		show = infoAttrs.getBoolean(4, false);
		if (show) {
			tvPhoto.setVisibility(View.VISIBLE);
		} else {
			tvPhoto.setVisibility(View.GONE);
		}

		infoAttrs.recycle();

		ivPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only a BaseFragmentActivity host reacts; with any other context the tap does
				// nothing.
				if (context instanceof BaseFragmentActivity) {
					final BaseFragmentActivity activity = (BaseFragmentActivity) context;
					InputMethodManager mInput = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Forcing the keyboard up and then hiding it from this window closes any open
					// soft keyboard before the popup or viewer opens.
					mInput.showSoftInput(view, InputMethodManager.SHOW_FORCED);
					mInput.hideSoftInputFromWindow(view.getWindowToken(), 0);
					if (updateable) {
						popupWindow = new SelectPicPopupWindow(activity);
						popupWindow.showAtLocation((View) activity.findViewById(R.id.root),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						activity.setTag(InfoItemView.this);
					} else {
						if (url != null) {
							Intent intent = new Intent(context, ImageShower.class);
							intent.putExtra("uri", url);
							activity.scrollActivity(intent);
						}
					}

				}
			}
		});
	}

	/**
	 * 动态调整EditText所在的位置
	 */
	public void movelayoutBottom(ScrollView scrollView) {
		UiUtils.moveLayoutBottom(context, showEdit, scrollView);
	}

	public void setPhotoFromCamera() {
		// Needs popupWindow from an earlier photo tap in updateable mode; the image is shown only
		// if the camera file exists.
		File photoFile = popupWindow.getPhotoFileFromCamera();
		if (photoFile.exists()) {
			photoAbsolutePath = photoFile.getAbsolutePath();
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(ivPhoto, photoAbsolutePath);
		}
	}

	// 获取图片路径
	public void setPhotoFromLocal(Intent data) {
		// Looks up the file path for the returned content Uri in the MediaStore DATA column;
		// moveToNext steps from before the first row onto the first, whose path is kept and
		// displayed.
		Uri uri = data.getData();
		ContentResolver cr = context.getContentResolver();
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = cr.query(uri, filePathColumn, null, null, null);
		try {
			// 获取游标
			cursor.moveToNext();
			// 移动到下一位
			photoAbsolutePath = cursor.getString(0);
			// 获取图片路径
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(ivPhoto, photoAbsolutePath);
		} finally {
			cursor.close();
		}
	}

	public String getPhotoAbsolutePath() {
		return photoAbsolutePath;
	}

	/**
	 * Only the two editors are disabled here; the date and photo taps check the flag themselves.
	 */
	public void setUpdateable(boolean updateable) {
		this.updateable = updateable;
		etHeadContent.setEnabled(updateable);
		etMoney.setEnabled(updateable);
	}

	/**
	 * Empty input is ignored and keeps any earlier url; remote images use the shared BitmapUtils
	 * from UtilsManager, while local photos use a fresh instance.
	 */
	public void setPhoto(String url) {
		if (!TextUtils.isEmpty(url)) {
			this.url = url;
			BitmapUtils utils = UtilsManager.getBitmapUtils(context);
			utils.display(ivPhoto, url);
		}
	}

	public void setHeadText(String str) {
		etHeadContent.setText(str);
	}

	public String getHeadText() {
		return etHeadContent.getText().toString();
	}

	public String getMoney() {
		return etMoney.getText().toString();
	}

	public void setMoney(String str) {
		etMoney.setText(str);
	}

	/**
	 * Returns what the date picker last wrote into the head text, or what setDate set.
	 */
	public String getDate() {
		return tvHeadContent.getText().toString();
	}

	public void setDate(String date) {
		tvHeadContent.setText(date);
	}
}
