/*
 * Caches one BitmapUtils and rebuilds it whenever a Context other than the last one is passed, so
 * alternating contexts creates a new instance on each switch.
 */
package com.brimerex.app.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * 管理utils单例类
 * 
 */
public class UtilsManager {
	private static BitmapUtils bitmapUtils;
	private static Context context = null;

	public static BitmapUtils getBitmapUtils(Context context) {
		/**
		 * 判断当前界面是否和原来的相同，如果不同 就修改当前界面，并且刷新bitmapUtils
		 */
		if (UtilsManager.context != context) {
			UtilsManager.context = context;
			bitmapUtils = new BitmapUtils(context);
		}

		return bitmapUtils;
	}
}
