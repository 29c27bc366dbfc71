/*
 * Reads a three-level region hierarchy from the area table. getProvince takes the rows whose
 * parent_id is 0, and getCity and getDistrict take the children of a given area id, so a
 * province's id feeds getCity and a city's id feeds getDistrict. Each call opens the database
 * through DBManager.openDatabase, which first copies the bundled file out of the assets if it is
 * missing. It then runs one query, turns each row's name and area_id into an AreaBean, and closes
 * the cursor and database before returning. Only getProvince also fills the static
 * name-to-position map.
 */
package com.brimerex.app.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brimerex.app.bean.AreaBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DBhelper {
	private Context context;
	private DBManager dbm;
	private SQLiteDatabase db;

	// province name -> position in the province list
	public static Map<String, Integer> proNameToPosition = new HashMap<String, Integer>();

	public DBhelper(Context context) {
		this.context = context;
		dbm = new DBManager(context);
	}

	public ArrayList<AreaBean> getProvince() {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<AreaBean> list = new ArrayList<AreaBean>();
		String sql = "select name, area_id from area where parent_id=0";
		Cursor cursor = db.rawQuery(sql, null);

		// The counter is put before the bean is added, so each value equals that province's index
		// in the returned list; the third row maps to 2.
		Integer i = 0;
		while (cursor.moveToNext()) {
			AreaBean areaBean = new AreaBean();
			String areaId = cursor.getString(cursor.getColumnIndex("area_id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			areaBean.setName(name);
			areaBean.setAreaId(areaId);
			proNameToPosition.put(name, i);
			i++;

			list.add(areaBean);
		}
		if (cursor != null) {
			cursor.close();
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}

	public ArrayList<AreaBean> getCity(String areaId) {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<AreaBean> list = new ArrayList<AreaBean>();
		String sql = "select name, area_id from area where parent_id=?";
		// String.valueOf turns a null areaId into the text "null", which is then bound as the
		// parent_id argument.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(areaId) });
		while (cursor.moveToNext()) {
			AreaBean areaBean = new AreaBean();
			String id = cursor.getString(cursor.getColumnIndex("area_id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			areaBean.setName(name);
			areaBean.setAreaId(id);
			list.add(areaBean);
		}
		if (cursor != null) {
			cursor.close();
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}

	public ArrayList<AreaBean> getDistrict(String areaId) {
		dbm.openDatabase();
		db = dbm.getDatabase();
		ArrayList<AreaBean> list = new ArrayList<AreaBean>();
		// Every column is selected, but only area_id and name are read from each row.
		String sql = "select * from area where parent_id=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(areaId) });
		while (cursor.moveToNext()) {
			AreaBean areaBean = new AreaBean();
			String id = cursor.getString(cursor.getColumnIndex("area_id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			areaBean.setName(name);
			areaBean.setAreaId(id);
			list.add(areaBean);
		}
		if (cursor != null) {
			cursor.close();
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}

}
