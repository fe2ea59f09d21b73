/*
 * Opens modifier_group.db and creates the modifier_group table, where each group has an integer
 * id, a name and a prompt. The table and id column names are public so that
 * Modifier_Groups_ModifiersSql can build its foreign key from them.
 */
package com.drarolio.sqldatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Modifier_GroupSql extends SQLiteOpenHelper {
	
	// - MODIFIER_GROUP table name
	public static final String TABLE_NAME = "modifier_group";
	
	public static final String MODIFIER_GROUP_ID = "modifier_group_id";
	public static final String MODIFIER_GROUP_NAME = "modifier_group_name";
	public static final String MODIFIER_GROUP_PROMPT = "modifier_group_prompt";
	
	private static final String DATABASENAME = "modifier_group.db";
	/**
	 * Name and prompt are not null with no default, so each insert must give both; the id is a
	 * rowid alias that is assigned when left out.
	 */
	public static final String CREATETABLE = "create table " + TABLE_NAME + " ( "
			+ MODIFIER_GROUP_ID + " integer primary key not null, "
			+ MODIFIER_GROUP_NAME + " text not null, " 
			+ MODIFIER_GROUP_PROMPT + " text not null"
			+ ");";
	
	private static final int VERSION = 1;
	
	public Modifier_GroupSql(Context context) {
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
