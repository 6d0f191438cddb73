/*
 * Stores ad records in a local SQLite database through one shared writable handle that is opened
 * lazily. saveADDB copies a HeadPicture's fields into a row, uses the given file name as logoUrl,
 * and inserts the row into the given table or the main ad table. clearTableData empties a table.
 * Both methods open the database from the passed activity on first use only.
 */
package com.net.shop.car.manager.db;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Log;

import com.net.shop.car.manager.api.model.HeadPicture;
import com.net.shop.car.manager.utils.BaseUtils;

public class DBUtiles {
	/**
	 * Opened once by checkDBIsNull and reused by every later call, so the activity passed on later
	 * calls is not used to open anything.
	 */
	private static SQLiteDatabase db;

	/**
	 * Passes "chelian" and a generated file name to BaseUtils.saveImageFile and returns its result
	 * unchanged, so the path can be stored as logoUrl.
	 */
	public static String saveFaviconImage(Activity context, Bitmap favicon) {
		String filename = BaseUtils.getFileName();
		return BaseUtils.saveImageFile(context, "chelian", filename, favicon);
	}

	public static void clearTableData(String table, Activity context) {
		checkDBIsNull(context);
		db.delete(table, null, null);
	}

	private static void saveDB(ContentValues cv, String table, Activity context) {
		checkDBIsNull(context);
		db.insert(table, null, cv);
		Log.e("", "保存成功");
	}

	public static void saveADDB(String filename, HeadPicture pp, String table, Activity context) {
		ContentValues cv = new ContentValues();
		cv.put("id", pp.getId());
		cv.put("beginDate", pp.getBeginDate());
		cv.put("content", pp.getContent());
		cv.put("endDate", pp.getEndDate());
		cv.put("logoUrl", filename);
		cv.put("minPrice", pp.getMinPrice());
		cv.put("title", pp.getTitle());
		// isApply is stored as the text "true" or "false" because the MAINAD column is a varchar.
		cv.put("isApply", new StringBuilder(String.valueOf(pp.isApply())).toString());
		// A null table name falls back to DataBaseHelper.MAINADTABLE.
		saveDB(cv, table == null ? DataBaseHelper.MAINADTABLE : table, context);
	}

	private static void checkDBIsNull(Activity context) {
		if (db == null)
			db = new DataBaseHelper(context).getWritableDatabase();
	}
}
