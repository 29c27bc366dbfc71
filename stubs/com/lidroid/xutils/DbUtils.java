// Stand-in for xUtils 2's DbUtils: the queries util/DbCusUtils makes, over SQLiteDatabase.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static DbUtils create(Context context, String dbDir, String dbName) {
		return new DbUtils(SQLiteDatabase.openOrCreateDatabase(new File(dbDir, dbName), null));
	}

	public Cursor execQuery(String sql) {
		return database.rawQuery(sql, null);
	}

	public <T> List<T> findAll(Class<T> entityType) throws Exception {
		return findAll(Selector.from(entityType));
	}

	/**
	 * Each row becomes an entity; a column fills the field of the same name in the class or a
	 * superclass.
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws Exception {
		Class<T> type = (Class<T>) selector.getEntityType();
		Constructor<T> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		List<T> list = new ArrayList<T>();
		// A missing table makes rawQuery throw, unlike xUtils, which returns null from findAll.
		Cursor cursor = database.rawQuery(selector.toString(), null);
		try {
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					Field field = findField(type, cursor.getColumnName(i));
					if (field != null && !cursor.isNull(i)) {
						field.setAccessible(true);
						field.set(entity, readColumn(cursor, i, field.getType()));
					}
				}
				list.add(entity);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private static Field findField(Class<?> type, String name) {
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				int mod = field.getModifiers();
				return Modifier.isStatic(mod) || Modifier.isTransient(mod) ? null : field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	private static Object readColumn(Cursor cursor, int i, Class<?> t) {
		if (t == int.class || t == Integer.class) {
			return cursor.getInt(i);
		} else if (t == long.class || t == Long.class) {
			return cursor.getLong(i);
		} else if (t == double.class || t == Double.class) {
			return cursor.getDouble(i);
		} else if (t == float.class || t == Float.class) {
			return cursor.getFloat(i);
		} else if (t == boolean.class || t == Boolean.class) {
			// xUtils keeps booleans as 1 and 0.
			return cursor.getInt(i) == 1;
		}
		// Every other field type gets the column text, so set() fails unless it is a String,
		// unlike xUtils, whose converters also read Date and byte[].
		return cursor.getString(i);
	}
}
