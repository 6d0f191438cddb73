/*
 * Opens the "chelian" SQLite database at version 1 and builds its schema. The framework calls
 * onCreate when the database file is first created, and onCreate runs the MAINAD statement.
 * DBUtiles uses MAINADTABLE as its default insert table.
 */
package com.net.shop.car.manager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {
	private static String DBNAME = "chelian";
	/**
	 * Raising this makes the framework call onUpgrade on existing installs, and onUpgrade changes
	 * nothing, so existing tables keep their schema.
	 */
	private static int VERSION = 1;
	public static String MAINADTABLE = "MAINAD";
	
	public static String EXPRESSIONTABLE = "expression";
	private static String DBFaviconSQL = "create table IF NOT EXISTS favicon ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"// 表情图表ID
			+ "name VARCHAR(255)," + "icon_path VARCHAR(255) ,"// 图片路径
			+ "background VARCHAR(255) not null DEFAULT '0.png'," + "hair1 VARCHAR(255) not null DEFAULT '0.png',"
			+ "body VARCHAR(255) not null DEFAULT '0.png'," + "face VARCHAR(255) not null DEFAULT '0.png',"
			+ "eyebrow VARCHAR(255) not null DEFAULT '0.png'," + "eye VARCHAR(255) not null DEFAULT '0.png',"
			+ "mouse VARCHAR(255) not null DEFAULT '0.png'," + "cheek VARCHAR(255) not null DEFAULT '0.png',"
			+ "mustache VARCHAR(255) not null DEFAULT '0.png'," + "glass VARCHAR(255) not null DEFAULT '0.png',"
			+ "hair VARCHAR(255) not null DEFAULT '0.png'," + "headwear1 VARCHAR(255) not null DEFAULT '0.png',"
			+ "headwear VARCHAR(255) not null DEFAULT '0.png'," + "hand VARCHAR(255) not null DEFAULT '0.png',"
			+ "sex int not null DEFAULT 0," + "default_favicon int not null DEFAULT 0" + ")";

	private static String ExpressionSQL = "create table IF NOT EXISTS expression ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"// 表情图表ID
			+ "favicon_id INTEGER," + "expression_name VARCHAR(255) not null," + // 描述
			"expression_path VARCHAR(1000) not null" + // 图片路径
			")";
	/**
	 * Declares eight text columns with no primary key, so duplicate ids are accepted. Every column
	 * except logoUrl is not null, so a row missing one of those values is rejected;
	 * SQLiteDatabase.insert reports that by returning -1 rather than throwing.
	 */
	private static String MAINADSQL = "create table if not exists " + MAINADTABLE + " ("
			+ "id varchar(255) not null," + "content varchar(255) not null," + "title varchar(255) not null, "
			+ "minPrice varchar(255) not null, " + "beginDate varchar(255) not null, "
			+ "endDate varchar(255) not null," + "isApply varchar(10) not null," + "logoUrl varchar(255) )";

	public DataBaseHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(MAINADSQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
