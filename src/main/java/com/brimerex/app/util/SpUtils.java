/*
 * Static wrappers over one private preferences file; every write uses commit, which writes before
 * returning, so a saved value can be read at once.
 */
package com.brimerex.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brimerex.app.BaseApplication;

/**
 * The app's preferences ("config").
 */
public class SpUtils {
	private static final String NAME = "config";

	public static SharedPreferences get() {
		return BaseApplication.appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void save(String key, boolean value) {
		get().edit().putBoolean(key, value).commit();
	}

	public static void save(String key, int value) {
		get().edit().putInt(key, value).commit();
	}

	/** A null value removes the key. */
	public static void save(String key, String value) {
		get().edit().putString(key, value).commit();
	}

	/**
	 * Removes every key, the location keys included.
	 */
	public static void clear() {
		get().edit().clear().commit();
	}
}
