/*
 * Small file helpers: one reads a meta-data string from the manifest's application entry, one
 * copies an asset to a file path in 1 KB chunks, and one finds or makes a folder named brimerex
 * under the shared Pictures directory. The first two print the stack trace and return null or
 * false on any exception rather than throwing.
 */
package com.brimerex.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import com.brimerex.app.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {

	/**
	 * A meta-data value of the manifest's application, or null when missing.
	 */
	public static String getMetaValue(String key) {
		try {
			// This relies on the static application context; a null context throws inside the try
			// and ends in null.
			Context context = BaseApplication.appContext;
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// metaData is null when the manifest declares no meta-data, and getString gives null
			// for a missing or non-string key.
			return metaData == null ? null : metaData.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Copies an asset to destPath; false when it fails.
	 */
	public static boolean copyAssetFileToStorage(Context context, String assetName, String destPath) {
		try {
			InputStream is = context.getAssets().open(assetName);
			FileOutputStream fos = new FileOutputStream(destPath);
			byte[] buffer = new byte[1024];
			int count;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The app's picture folder, made when missing.
	 */
	public static File getAlbumDir() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "brimerex");
		if (!dir.exists()) {
			// The result of mkdirs is ignored, so the File is returned whether or not creation
			// worked.
			dir.mkdirs();
		}
		return dir;
	}
}
