/*
 * Opens Department.db and builds its single departments table the first time the file is created.
 * The Android helper runs onCreate for a new file and onUpgrade when the stored version is lower
 * than VERSION. ProductsSql reuses the public table and id names for its foreign key.
 */
package com.drarolio.sqldatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DepartmentSql extends SQLiteOpenHelper {

	// - DEPARTMENT table name
	public static final String TABLE_DEPARTMENT = "departments";

	// - DEPARTMENT table columns names
	public static final String DEPT_ID = "dept_id";
	public static final String DEPT_NAME = "dept_name";
	public static final String DESCRIPTION = "description";
	public static final String URL = "url";
	public static final String TS = "tsdisplay";
	public static final String COLUMN_ID = "_id";

	private static final String DATABASENAME = "Department.db";
	/**
	 * dept_id is an integer primary key, so SQLite uses it as the rowid and fills it in when an
	 * insert leaves it out. dept_name defaults to 'blank' but is unique, so if two rows are
	 * inserted without a name, the second fails.
	 */
	private static final String CREATE_TABLE = "create table " + TABLE_DEPARTMENT
			+ "(" 
			+ DEPT_ID + " integer primary key not null, " 
			+ DEPT_NAME + " text not null default 'blank' unique, "
			+ DESCRIPTION + " text default null, " 
			+ URL + " text default null, "
			+ TS + " integer not null default '1'" 
			+ ");";

	private static final int VERSION = 1;

	public DepartmentSql(Context context) {
		super(context, DATABASENAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every stored department is discarded before the empty table is rebuilt.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_DEPARTMENT);      
		onCreate(db);
	}

}
