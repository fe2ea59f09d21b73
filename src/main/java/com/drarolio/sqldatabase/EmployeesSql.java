/*
 * Opens employees.db and creates the employees table the first time the file is made. onUpgrade
 * runs when the stored version is below DATABASE_VERSION, and it rebuilds the table from scratch.
 * The job_code column is declared as a foreign key to the permissions id, using the table and
 * column names that PermissionSql exposes.
 */
package com.drarolio.sqldatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EmployeesSql extends SQLiteOpenHelper {
	
	public static final String TABLE_EMPLOYEES = "employees";
	
	public static final String EMPLOYEES_ID = "employees_id";
	public static final String EMAIL_ID = "email_id";
	public static final String ACCESS_ID = "access_id";
	public static final String CARD_SWIPEID = "card_swipeid";
	public static final String DISABLED = "disabled";
	public static final String FIRSTNAME = "first_name";
	public static final String MIDDLENAME = "middle_name";
	public static final String LASTNAME = "last_name";
	public static final String CONTACT_NO = "contact_no";
	public static final String BIRTHDAY = "birthday";
	public static final String PICTURE = "picture";
	public static final String RESET_PASSFLAG = "reset_passflag";
	public static final String LAST_PASSCHANGE = "last_passchange";
	public static final String ACCESS_TO_POS = "access_to_pos";
	public static final String ACCESS_TO_BACKOFFICE = "access_to_backoffice";
	public static final String ADMIN_ACCESS = "admin_access";
	public static final String JOBCODE = "job_code";
	
	private static final String DATABASE_NAME = "employees.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * employees_id is a text primary key, so unlike an integer one it is not a rowid alias, and
	 * each insert must supply it. email_id must be unique. access_id is also unique but defaults
	 * to null, and SQLite lets several rows hold null in a unique column. first_name and last_name
	 * have no default, so inserts without them fail. job_code defaults to 1.
	 */
	private static final String DATABASE_CREATE = "create table " + TABLE_EMPLOYEES + "("
			+ EMPLOYEES_ID + " text primary key not null, "
			+ EMAIL_ID + " text not null unique, "
			+ ACCESS_ID + " text default null unique, "
			+ CARD_SWIPEID + " text default null, "
			+ DISABLED + " integer not null default '0', "
			+ FIRSTNAME + " text not null, "
			+ MIDDLENAME + " text default null, " 
			+ LASTNAME + " text not null, "
			+ CONTACT_NO + " text default null, " 
			+ BIRTHDAY + " text default null, "
			+ PICTURE + " text default null, "
			+ RESET_PASSFLAG + " integer default 0, "
			+ LAST_PASSCHANGE + " text default null default '0', "
			+ ACCESS_TO_POS + " integer not null default '0', "
			+ ACCESS_TO_BACKOFFICE + " integer not null default '0', "
			+ ADMIN_ACCESS + " integer not null default '1', "
			+ JOBCODE + " integer default '1', "
			+ "foreign key ('" + JOBCODE + "') references " + PermissionSql.TABLE_PERMISSIONS + " ('" + PermissionSql.PERMISSION_ID + "') ON DELETE NO ACTION ON UPDATE NO ACTION " 
			+ ");";

	public EmployeesSql(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
			// SQLite keeps foreign-key enforcement per connection and starts with it off; this
			// turns it on for the connection passed to onCreate.
			db.execSQL("PRAGMA foreign_keys = ON;");  
			db.execSQL(DATABASE_CREATE);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		    // All employee rows are lost here, before onCreate runs again on the same connection.
		    db.execSQL("DROP TABLE IF EXISTS "+TABLE_EMPLOYEES);        
		    onCreate(db);  
	}
	
	
}
