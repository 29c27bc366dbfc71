package com.brimerex.app.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {
	public static final String PACKAGE_NAME = "com.brimerex.app";
	/**
	 * "/data" plus the data directory plus the package; a data directory of "/data" gives
	 * "/data/data/com.brimerex.app".
	 */
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME;
	public static final String DB_NAME = Config.DB_NAME;

	private final int BUFFER_SIZE = 1024;

	private SQLiteDatabase database;
	private Context context;
	private File file = null;

	DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		new File(DB_PATH).mkdirs();
		this.database = this.openDatabase(DB_PATH + "/" + DB_NAME);
	}

	public SQLiteDatabase getDatabase() {
		return this.database;
	}

	/**
	 * Returns null and leaves this.database unchanged when any exception is thrown.
	 */
	private SQLiteDatabase openDatabase(String dbfile) {
		SQLiteDatabase database = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			file = new File(dbfile);
			// The asset is copied only when no file exists, so an existing database is never
			// overwritten.
			if (!file.exists()) {
				// copy the bundled database out of the assets on first use
				is = this.context.getAssets().open(
						Config.DB_NAME);
				fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// read returns -1 at the end of the stream, so the loop stops after the last chunk
				// of up to 1024 bytes.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
					fos.flush();
				}
				fos.close();
				is.close();
			}
			// If the copy did not happen, this creates an empty database at the path.
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			this.database = database;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// A copy cut short is closed and removed, so the next opening copies the asset again.
			try {
				if (fos != null) fos.close();
			} catch (IOException ignored) {
			}
			try {
				if (is != null) is.close();
			} catch (IOException ignored) {
			}
			file.delete();
			e.printStackTrace();
		} catch (Exception e) {
		}

		return database;
	}

	/**
	 * Can be called even if opening failed, because database is then null.
	 */
	public void closeDatabase() {
		if (this.database != null) {
			this.database.close();
		}
	}
}
