/*
 * Labelled photo field. When editable, it lets the user pick an image through
 * SelectPicPopupWindow. When read-only, it opens the stored URL in ImageShower. Taps only act
 * inside a BaseFragmentActivity: the popup is shown at the bottom of its root view and this view
 * is passed to the activity's setTag. setPhotoFromCamera and setPhotoFromLocal then take the
 * chosen image, store its file path for getPhotoAbsolutePath() and display it, while
 * setPhoto(String) loads a remote image and remembers its URL.
 */
package com.brimerex.app.view;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimerex.app.R;
import com.brimerex.app.activity.BaseFragmentActivity;
import com.brimerex.app.activity.ImageShower;
import com.brimerex.app.util.UtilsManager;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;

public class GetPhotoView extends FrameLayout{
	private TextView tvText;
	private ImageView ivPhoto;
	private String photoAbsolutePath;
	private SelectPicPopupWindow popupWindow;
	private boolean updateable = true;
	private String url;
	private Context context;
	public GetPhotoView(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		View.inflate(context, R.layout.view_get_photo, this);
		tvText = (TextView) findViewById(R.id.tv_text);
		ivPhoto = (ImageView) findViewById(R.id.iv_photo);
		
		TypedArray a1 = context.obtainStyledAttributes(attrs, R.styleable.GeneralAttrs, defStyle, 0);
		String text = a1.getString(1);
		if (!TextUtils.isEmpty(text)) {
			tvText.setText(text);
		}
		a1.recycle();
		
		ivPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With any other Context, taps have no effect.
				if(context instanceof BaseFragmentActivity) {
					BaseFragmentActivity activity = (BaseFragmentActivity) context;
					if(updateable) {
						popupWindow = new SelectPicPopupWindow(activity);
						popupWindow.showAtLocation((View) activity.findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						activity.setTag(GetPhotoView.this);
					} else if(url != null) {
						Intent intent = new Intent(context, ImageShower.class);
						intent.putExtra("uri", url);
						activity.scrollActivity(intent);
					}
				}
			}
		});
	}

	public GetPhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GetPhotoView(Context context) {
		this(context, null, 0);
	}
	
	/**
	 * Requires the popup from an earlier tap, since popupWindow is only created there; a missing
	 * file leaves the path and image unchanged.
	 */
	public void setPhotoFromCamera() {
		File photoFile = popupWindow.getPhotoFileFromCamera();
		if (photoFile.exists()) {
			photoAbsolutePath = photoFile.getAbsolutePath();
			// 显示图片
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			// Decoding for display is capped at 40 by 40 pixels, while photoAbsolutePath keeps
			// pointing at the full-size file.
			bitmapUtils.configDefaultBitmapMaxSize(40, 40);
			bitmapUtils.display(ivPhoto, photoAbsolutePath);
		}
	}
	
	public void setPhotoFromLocal(Intent data) {
		Uri uri = data.getData();
		ContentResolver cr = context.getContentResolver();
		// Asks the content provider for the DATA column of the picked image and reads the first
		// row as a file path; the cursor is closed in finally even if reading fails.
		Cursor c = cr.query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
		try {
			c.moveToNext();
			photoAbsolutePath = c.getString(0);
			//显示图片
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(ivPhoto, photoAbsolutePath);
		} finally {
			c.close();
		}
	}
	
	public String getPhotoAbsolutePath() {
		return photoAbsolutePath;
	}
	
	public void setUpdateable(boolean updateable) {
		this.updateable = updateable;
	}
	
	public void setPhoto(Bitmap bm) {
		ivPhoto.setImageBitmap(bm);
	}
	
	public void setPhoto(String url) {
		if(!TextUtils.isEmpty(url)) {
			// Remembering the URL lets a read-only view open it in ImageShower; an empty URL
			// changes nothing.
			this.url = url;
			BitmapUtils bitmapUtils = UtilsManager.getBitmapUtils(context);
			bitmapUtils.display(ivPhoto, url);
			
		}
	}
}
