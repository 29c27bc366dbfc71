package com.brimerex.app.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.brimerex.app.R;
import com.brimerex.app.activity.BaseFragmentActivity;
import com.brimerex.app.util.UriForAbsUtil;

import java.io.File;

/**
 * Bottom sheet "拍照 / 从相册选择 / 取消". The camera and the album are started from the activity,
 * so their results reach its onActivityResult (request codes CODE_CAMERA_IMAGE and
 * CODE_LOCAL_IMAGE). A screen that bound an ImageView hands the result to setImgForResult.
 */
public class SelectPicPopupWindow extends PopupWindow implements View.OnClickListener {

	// longest side the picture is decoded to when the view has no size yet
	private static final int DEFAULT_MAX_SIZE = 480;

	private Activity mActivity;
	private ImageView imageView;
	// the camera's output file, fixed for this popup once made
	private File photoFile;

	public SelectPicPopupWindow(Activity activity) {
		super(activity);
		mActivity = activity;
		View view = LayoutInflater.from(activity).inflate(R.layout.item_popuwinitem, null);
		view.findViewById(R.id.btn_take_photo).setOnClickListener(this);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// focusable with a background: back and a touch outside close the sheet
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFileFromCamera()));
			mActivity.startActivityForResult(camera, BaseFragmentActivity.CODE_CAMERA_IMAGE);
			break;
		case R.id.btn_pick_photo:
			Intent album = new Intent(Intent.ACTION_PICK);
			album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			mActivity.startActivityForResult(album, BaseFragmentActivity.CODE_LOCAL_IMAGE);
			break;
		}
		dismiss();
	}

	/**
	 * The file the camera writes to: in the app's pictures folder, named when first asked for
	 * and the same for every later call on this popup.
	 */
	public File getPhotoFileFromCamera() {
		if (photoFile == null) {
			File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			if (dir == null) {
				// no external storage: the app's own files
				dir = new File(mActivity.getFilesDir(), Environment.DIRECTORY_PICTURES);
			}
			dir.mkdirs();
			photoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		}
		return photoFile;
	}

	/** The view setImgForResult fills. */
	public void bindImagView(ImageView imageView) {
		this.imageView = imageView;
	}

	/**
	 * Shows the taken or picked picture in the bound view and sets the view's tag to the
	 * picture's absolute path. A cancelled pick, or a camera that wrote no file, changes nothing.
	 */
	public void setImgForResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == BaseFragmentActivity.CODE_CAMERA_IMAGE) {
			File file = getPhotoFileFromCamera();
			if (file.exists()) {
				path = file.getAbsolutePath();
			}
		} else if (requestCode == BaseFragmentActivity.CODE_LOCAL_IMAGE) {
			if (data != null && data.getData() != null) {
				path = UriForAbsUtil.getAbsPath(mActivity, data.getData());
			}
		}
		if (path == null) {
			return;
		}
		imageView.setImageBitmap(decode(path));
		imageView.setTag(path);
	}

	/** Decodes the file scaled down by a power of two to about the view's size. */
	private Bitmap decode(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int max = Math.max(imageView.getWidth(), imageView.getHeight());
		if (max <= 0) {
			max = DEFAULT_MAX_SIZE;
		}
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= max && opts.outHeight / (sample * 2) >= max) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
