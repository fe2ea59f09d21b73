/*
 * Opens products.db and creates the products table: item number and name, price, cost, stock and
 * reorder level, three tax-rate flags, modifier flags, bulk pricing, and an optional department id
 * that references the departments table. onCreate builds the table for a new file, and onUpgrade
 * drops and rebuilds it empty. Modifier_Groups_ModifiersSql references PRODUCTS_TABLE and
 * PRODUCT_ID for its modifier link.
 */
package com.drarolio.sqldatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ProductsSql extends SQLiteOpenHelper {

	public static final String PRODUCTS_TABLE = "products";

	/**
	 * SQLite matches column names without regard to case, so product_Id and product_id name the
	 * same column.
	 */
	public static final String PRODUCT_ID = "product_Id";
	public static final String ITEM_NO = "item_no";
	public static final String ITEM_NAME = "item_name";
	public static final String PRICE = "price";
	public static final String COST = "cost";
	public static final String ITEM_STOCK = "item_stock";
	public static final String REORDER_LEVEL = "re_order_level";
	public static final String TAX_RATE1 = "tax_rate1";
	public static final String TAX_RATE2 = "tax_rate2";
	public static final String TAX_RATE3 = "tax_rate3";
	public static final String PRODUCT_TSDISPLAY = "product_tsdisplay";
	public static final String PROMPT_ITEMS_ID = "prompt_items_id";
	/**
	 * This name contains a space, so the create statement wraps it in double quotes; any SQL that
	 * names this column must quote it the same way.
	 */
	public static final String PROMPT_PRICE = "prompt price";
	public static final String PICTURE = "picture";
	public static final String FOODSTAMPABLE = "foodstampable";
	public static final String DEPT_ID = "department_id";
	public static final String TAXINCLUSIVE = "tax_inclusive";
	public static final String HASMODS = "hasmodifier";
	public static final String ISMODS = "ismodifier";
	public static final String BULK_PRICE = "bulk_price";
	public static final String BULK_QTY = "bulk_qty";
	public static final String CHECKIDELEVEL = "checkidelevel";
	public static final String TAG_ALONG_ITEMS = "tag_along_items";
	public static final String DATE_CREATED = "date_created";
	public static final String DISABLE_STOCK_COUNT = "disable_stock_count";
	public static final String PRODUCT_POSITION = "product_position";

	/**
	 * item_name and date_created are not null with no default, so every insert must give them.
	 * Left out, re_order_level becomes 10, tax_rate1 1, tax_rate2 and tax_rate3 0, and
	 * product_position -1. Columns declared string, such as picture, bulk_price and date_created,
	 * get NUMERIC affinity rather than TEXT in SQLite, so a value like '0012' written to one of
	 * them reads back as the integer 12. product_Id is a rowid alias and is assigned when left
	 * out.
	 */
	public static final String CREATE = "create table " + PRODUCTS_TABLE + " ("
			+ PRODUCT_ID + " integer primary key not null, "
			+ ITEM_NO + " text not null default 'blank', " + ITEM_NAME
			+ " text not null, " + PRICE
			+ " real not null default '0', " + COST
			+ " real not null default '0', " + ITEM_STOCK
			+ " real not null default '0', " + REORDER_LEVEL
			+ " real not null default '10', " + TAX_RATE1
			+ " integer not null default '1', " + TAX_RATE2
			+ " integer not null default '0'," + TAX_RATE3
			+ " integer not null default '0', " + PRODUCT_TSDISPLAY
			+ " integer not null default '1', " + PROMPT_ITEMS_ID
			+ " string default null, \"" + PROMPT_PRICE + "\" integer not null default '0', " 
			+ PICTURE + " string default null, " 
			+ FOODSTAMPABLE + " integer default '0', "
			+ DEPT_ID + " integer default null, "
            + TAXINCLUSIVE + " integer not null default '0', "
            + HASMODS + " not null default '0', "
            + ISMODS + " integer not null default '0', "
            + BULK_PRICE + " string, "
            + BULK_QTY + " decimal not null default '0', "
		    + CHECKIDELEVEL + " integer not null default '0', "
		    + TAG_ALONG_ITEMS + " integer not null default '0', "
		    + DATE_CREATED + " string not null, "
		    + DISABLE_STOCK_COUNT + " integer not null default '0', "
		    + PRODUCT_POSITION + " integer not null default '-1', "
            + "foreign key ('" + DEPT_ID + "') references " + DepartmentSql.TABLE_DEPARTMENT + " ('" + DepartmentSql.DEPT_ID + "')"
            + ");";

	private static final int VERSION_NUMBER = 1;
	private static final String DATABASE_NAME = "products.db";

	public ProductsSql(Context context) {
		super(context, DATABASE_NAME, null, VERSION_NUMBER);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every product row is lost when the table is dropped; onCreate then recreates it empty on
		// the same connection.
		db.execSQL("DROP TABLE IF EXISTS " + PRODUCTS_TABLE);
		onCreate(db);
	}

}
