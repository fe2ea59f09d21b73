/*
 * Opens modifier_groups_modifiers.db and creates a link table, each row pairing a modifier group
 * id with a product id. Both foreign keys take their table and column names from Modifier_GroupSql
 * and ProductsSql, so renaming those constants changes this schema too. onCreate builds the table
 * for a new file.
 */
package com.drarolio.sqldatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Modifier_Groups_ModifiersSql extends SQLiteOpenHelper {
	
	public static final String TABLENAME = "modifier_groups_modifiers";
	
	public static final String MODIFIER_GROUPS_MODIFIERS_ID = "modifier_groups_modifiers_id";
	public static final String MODIFIER_GROUP_ID = "modifier_group_id";
	public static final String MODIFIER_ID = "modifier_id";
	
	private static final String DATABASENAME = "modifier_groups_modifiers.db";
	
	/**
	 * Both reference columns are not null with no default, so every insert must give them. Nothing
	 * in this schema stops the same group and product pair from being stored in more than one row.
	 */
	public static final String CREATETABLE = "create table " + TABLENAME + " ( "
			+ MODIFIER_GROUPS_MODIFIERS_ID + " integer primary key not null, "
			+ MODIFIER_GROUP_ID + " integer not null, "
			+ MODIFIER_ID + " integer not null, "
			+ "foreign key ('" + MODIFIER_GROUP_ID + "') references " + Modifier_GroupSql.TABLE_NAME + " ('" + Modifier_GroupSql.MODIFIER_GROUP_ID + "') ON DELETE NO ACTION ON UPDATE NO ACTION, " 
			+ "foreign key ('" + MODIFIER_ID + "') references " + ProductsSql.PRODUCTS_TABLE + " ('" + ProductsSql.PRODUCT_ID + "') ON DELETE NO ACTION ON UPDATE NO ACTION" 
			+ ");";

	private static final int VERSION = 1;
	
	public Modifier_Groups_ModifiersSql(Context context) {
		super(context, DATABASENAME, null, VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATETABLE);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
