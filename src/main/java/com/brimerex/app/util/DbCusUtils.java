/*
 * A single shared wrapper around an xUtils DbUtils that works on a copy of the bundled database
 * kept in the app's cache directory. The first getInstance call builds it. The database file is
 * copied from the assets only when it is missing, and DbUtils is then opened on it. Every query
 * method catches any exception, logs it and returns null.
 */
package com.brimerex.app.util;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.io.File;
import java.util.List;

public class DbCusUtils {
	private DbUtils mDbUtils;
 

	/**
	 * If the copy or DbUtils.create throws, mDbUtils stays null. Later queries then fail inside
	 * their own try blocks and return null.
	 */
	private DbCusUtils(Context context) {
		try {
			String dbPath = context.getCacheDir().getAbsolutePath();
			File file = new File(dbPath + File.separator+Config.DB_NAME);
			if (!file.exists()) {
				boolean isCppy = FileUtils.copyAssetFileToStorage(context, Config.DB_NAME,
						dbPath + File.separator+Config.DB_NAME);
				LogUtils.i(Config.DB_NAME+" isCppy:" + isCppy);
			}
			mDbUtils = DbUtils.create(context, dbPath, Config.DB_NAME);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private static DbCusUtils instance;

	/**
	 * The context from the first call builds the instance; the contexts passed on later calls are
	 * ignored.
	 */
	public static DbCusUtils getInstance(Context context) {
		if (instance == null)
			instance = new DbCusUtils(context);

		return instance;
	}

	public Cursor execQuery(String sql) {
		Cursor cursor = null;
		try {
			cursor = mDbUtils.execQuery(sql);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("数据操作失败execQuery(String sql)");
		}
		return cursor;
	}

	public <T> List<T> findAll(Selector selector) {
		List<T> list = null;
		try {
			list = mDbUtils.findAll(selector);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("数据操作失败findAll(Selector selector)");
		}
		return list;
	}

	public <T> List<T> findAll(Class<T> entityType) {
		List<T> tlist = null;
		try {
			tlist = mDbUtils.findAll(entityType);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("数据操作失败findAll(Class<T> entityType)");
		}
		return tlist;
	}
	
}
