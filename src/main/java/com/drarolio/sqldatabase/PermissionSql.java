/*
 * Opens permissions.db and creates the permissions table, each row a named role with integer flags
 * such as price change, discount, void invoice and opening the cash drawer. onCreate builds the
 * table for a new file, and onUpgrade drops and recreates it. EmployeesSql points its job_code
 * column at this table's id through the public name constants.
 */
package com.drarolio.sqldatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PermissionSql extends SQLiteOpenHelper {

	public static final String TABLE_PERMISSIONS = "permissions";

	public static final String PERMISSION_ID = "permissions_id";
	public static final String PERMISSION_NAME = "permissions_name";
	public static final String PRICE_CHANGE = "price_change";
	public static final String QTY_CHANGE = "qty_change";
	public static final String DELETE_BUTTON = "delete_button";
	public static final String SHIFTREPORT = "shiftreport_atshiftclose";
	public static final String REQCLOCKIN = "reqclockin";
	public static final String DISCOUNT = "discount";
	public static final String SELL_NON_INVENTORY = "sell_non_inventory";
	public static final String VOID_INVOICE = "void_invoice";
	public static final String OPEN_CASHDRAWER = "open_cashdrawer";
	public static final String NEGATE_INVOICE = "negate_invoice";
	
	/**
	 * Every flag column defaults to 1, so a row inserted with only a name has each flag set.
	 * permissions_name defaults to 'Cashier' and is unique, so only one row can rely on that
	 * default. The quoted '1' defaults are stored as the integer 1 under INTEGER affinity.
	 */
	private static final String CREATE_TABLE = "create table "
			+ TABLE_PERMISSIONS + " (" + PERMISSION_ID
			+ " integer primary key not null, " 
			+ PERMISSION_NAME + " text not null default 'Cashier' unique, "
			+ PRICE_CHANGE + " integer not null default '1', " 
			+ QTY_CHANGE + " integer not null default '1', "
			+ DELETE_BUTTON + " integer not null default '1', " 
			+ SHIFTREPORT + " integer not null default '1', " 
			+ REQCLOCKIN + " integer not null default '1', " 
			+ DISCOUNT + " integer not null default '1', " 
			+ SELL_NON_INVENTORY + " integer not null default '1', " 
			+ VOID_INVOICE + " integer not null default '1', "
			+ OPEN_CASHDRAWER + " integer not null default '1', "
			+ NEGATE_INVOICE + " integer not null default '1'"
			+ ");";


	private static final String DATABASE_NAME = "permissions.db";
	private static final int DATABASE_VERSION = 1;

	public PermissionSql(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// All permission rows are discarded here before the empty table is rebuilt.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PERMISSIONS);
		onCreate(db);
	}

}
