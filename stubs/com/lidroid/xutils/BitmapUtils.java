// Stand-in for xUtils 2's BitmapUtils: shows a picture from a local path or a "file://" URL in a view.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

public class BitmapUtils {
	private static final String FILE_SCHEME = "file://";

	private final Context context;
	private int maxWidth;
	private int maxHeight;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	/**
	 * Decoded pictures are subsampled to at most this size; until it is set, the screen size.
	 */
	public BitmapUtils configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		return this;
	}

	/**
	 * Decodes on the calling thread. An ImageView gets the bitmap as its image, any other view
	 * as its background; an empty uri or an unreadable picture clears it, as xUtils does with
	 * no failure drawable set.
	 */
	public <T extends View> void display(T container, String uri) {
		if (container == null) {
			return;
		}
		Bitmap bitmap = TextUtils.isEmpty(uri) ? null : decode(toPath(uri));
		if (container instanceof ImageView) {
			if (bitmap != null) {
				((ImageView) container).setImageBitmap(bitmap);
			} else {
				((ImageView) container).setImageDrawable(null);
			}
		} else {
			container.setBackground(bitmap == null ? null : new BitmapDrawable(
					container.getResources(), bitmap));
		}
	}

	private static String toPath(String uri) {
		return uri.startsWith(FILE_SCHEME) ? uri.substring(FILE_SCHEME.length()) : uri;
	}

	private Bitmap decode(String path) {
		int width = maxWidth;
		int height = maxHeight;
		if (width <= 0 || height <= 0) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			width = dm.widthPixels;
			height = dm.heightPixels;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		// Powers of two, which the decoder honours exactly.
		int sample = 1;
		while (options.outWidth / sample > width || options.outHeight / sample > height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
