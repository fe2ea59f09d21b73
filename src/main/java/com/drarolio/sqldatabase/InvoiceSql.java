/*
 * Opens invoice.db and creates the invoice table, one row per invoice with its subtotals, three
 * tax totals, whole-invoice discount, grand total, payment and card details, cashier and customer.
 * onCreate builds the table for a new file, and onUpgrade drops and rebuilds it, so a version
 * change empties it. The cashier column is tied by foreign key to the employees id named in
 * EmployeesSql.
 */
package com.drarolio.sqldatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class InvoiceSql extends SQLiteOpenHelper {

	// - Invoice table name
	public static final String INVOICE_TABLE = "invoice";

	public static final String INVOICE_ID = "invoice_id";
	public static final String UNDISCOUNT_SUB = "undiscounted_sub_total";
	public static final String SUBTOTAL = "sub_total";
	public static final String TOTAL_TAX1 = "total_tax1";
	public static final String TOTAL_TAX2 = "total_tax2";
	public static final String TOTAL_TAX3 = "total_tax3";
	public static final String WHOLE_INVOICE_DISCOUNT_PERCENT = "whole_invoice_discount_percent";
	public static final String WHOLE_INVOICE_DISCOUNT_AMOUNT = "whole_invoice_discount_amount";
	public static final String GRAND_TOTAL = "grand_total";
	public static final String INVOICE_DATE = "invoice_date";
	public static final String PAYMENT_TYPE = "payment_type";
	public static final String CHANGE_AMT = "change_amt";
	/**
	 * Text, to match the text primary key of the employees table it references.
	 */
	public static final String S_CASHIER_ID = "s_cashier_id";
	public static final String STATION_ID = "station_id";
	/**
	 * Defaults to 'S' when an insert leaves it out.
	 */
	public static final String STATUS = "status";
	public static final String REF_NO = "ref_no";	
	public static final String AUTH_CODE = "auth_code";
	public static final String TRANS_ID = "transaction_id";
	public static final String LAST_FOUR = "last_four";
	public static final String CARD_HOLDER_NAME = "card_holder_name";
	/**
	 * Text column defaulting to '1'; the create statement ties it to customer_id in a customers
	 * table.
	 */
	public static final String CUSTOMER_ID = "customer_id";
	public static final String COLUMN_ID = "_id";

	private static final String DATABASE_NAME = "invoice.db";
	/**
	 * invoice_date, payment_type, change_amt, s_cashier_id, station_id and ref_no are not null
	 * with no default, so every insert must give them or fail. The tax and discount columns are
	 * real, but grand_total and change_amt are declared decimal, which gives NUMERIC affinity, so
	 * 12.0 written there reads back as the integer 12. Quoted defaults such as '0' are converted
	 * to numbers under each column's affinity.
	 */
	private static final String CREATE_TABLE = "create table invoice("
			+ INVOICE_ID + " integer primary key not null, "
			+ UNDISCOUNT_SUB + " real not null default '0', "
			+ SUBTOTAL + " real not null default '0', "
			+ TOTAL_TAX1 + " real not null default '0', "
			+ TOTAL_TAX2 + " real not null default '0', "
			+ TOTAL_TAX3 + " real not null default '0', "
			+ WHOLE_INVOICE_DISCOUNT_PERCENT + " real not null default '0', "
			+ WHOLE_INVOICE_DISCOUNT_AMOUNT + " real not null default '0', "
			+ GRAND_TOTAL + " decimal not null default '0', "
			+ INVOICE_DATE + " text not null, "
			+ PAYMENT_TYPE + " integer not null, "
			+ CHANGE_AMT + " decimal not null, "
			+ S_CASHIER_ID + " text not null, "
			+ STATION_ID + " integer not null, "
			+ STATUS + " text not null  default 'S', "
			+ REF_NO + " text not null, "
			+ AUTH_CODE + " text default null, "
			+ TRANS_ID + " text default null, "
			+ LAST_FOUR + " text default null, "
			+ CARD_HOLDER_NAME + " text default null, "
			+ CUSTOMER_ID + " text not null default '1', "
			+ "foreign key ('" + S_CASHIER_ID + "') references " + EmployeesSql.TABLE_EMPLOYEES + " ('" + EmployeesSql.EMPLOYEES_ID + "') ON DELETE NO ACTION ON UPDATE NO ACTION,"
			+ "foreign key ('" + CUSTOMER_ID + "') references customers ('customer_id') ON DELETE NO ACTION ON UPDATE NO ACTION" 
			+ ");";

	private static final int VERSION = 1;

	public InvoiceSql(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Drops every stored invoice before onCreate recreates the empty table.
		db.execSQL("DROP TABLE IF EXISTS " + INVOICE_TABLE);
		onCreate(db);
	}

}
