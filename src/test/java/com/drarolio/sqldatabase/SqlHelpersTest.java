package com.drarolio.sqldatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SqlHelpersTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static List<String> columns(SQLiteOpenHelper helper, String table) {
		List<String> names = new ArrayList<String>();
		Cursor cursor = helper.getReadableDatabase().rawQuery("PRAGMA table_info(" + table + ")", null);
		while (cursor.moveToNext())
			names.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
		cursor.close();
		return names;
	}

	@Test
	public void eachHelperCreatesItsTable() {
		// A new helper is built for each check; opening its database creates the table on first
		// use.
		assertTrue(columns(new ProductsSql(context), ProductsSql.PRODUCTS_TABLE).contains(ProductsSql.PRODUCT_POSITION));
		assertTrue(columns(new ProductsSql(context), ProductsSql.PRODUCTS_TABLE).contains(ProductsSql.PROMPT_PRICE));
		assertTrue(columns(new InvoiceSql(context), InvoiceSql.INVOICE_TABLE).contains(InvoiceSql.CUSTOMER_ID));
		assertTrue(columns(new EmployeesSql(context), EmployeesSql.TABLE_EMPLOYEES).contains(EmployeesSql.ADMIN_ACCESS));
		assertTrue(columns(new PermissionSql(context), PermissionSql.TABLE_PERMISSIONS).contains(PermissionSql.NEGATE_INVOICE));
		assertTrue(columns(new DepartmentSql(context), DepartmentSql.TABLE_DEPARTMENT).contains(DepartmentSql.DEPT_NAME));
		assertTrue(columns(new Modifier_GroupSql(context), Modifier_GroupSql.TABLE_NAME).contains(Modifier_GroupSql.MODIFIER_GROUP_ID));
		assertTrue(columns(new Modifier_Groups_ModifiersSql(context), Modifier_Groups_ModifiersSql.TABLENAME)
				.contains(Modifier_Groups_ModifiersSql.MODIFIER_ID));
	}

	private static Cursor insertAndRead(SQLiteOpenHelper helper, String table, ContentValues values) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// insertOrThrow returns the new rowid and throws if a NOT NULL column without a default is
		// left out, so each insert below also proves its values cover the required columns.
		long id = db.insertOrThrow(table, null, values);
		Cursor cursor = db.rawQuery("select * from " + table + " where rowid = ?", new String[] {String.valueOf(id)});
		// moveToFirst positions the cursor on the single matching row so the getters can read it
		// at once.
		cursor.moveToFirst();
		return cursor;
	}

	private static String value(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndexOrThrow(column));
	}

	@Test
	public void rowsWithOnlyRequiredValuesGetTheDefaults() {
		ContentValues product = new ContentValues();
		product.put(ProductsSql.ITEM_NAME, "Milk");
		product.put(ProductsSql.DATE_CREATED, "2026-12-01");
		Cursor row = insertAndRead(new ProductsSql(context), ProductsSql.PRODUCTS_TABLE, product);
		// Schema defaults for a product given only a name and creation date: reorder level 10,
		// item number blank and position -1.
		assertEquals(10, row.getInt(row.getColumnIndexOrThrow(ProductsSql.REORDER_LEVEL)));
		assertEquals("blank", value(row, ProductsSql.ITEM_NO));
		assertEquals(-1, row.getInt(row.getColumnIndexOrThrow(ProductsSql.PRODUCT_POSITION)));

		ContentValues invoice = new ContentValues();
		invoice.put(InvoiceSql.INVOICE_DATE, "2026-12-01");
		invoice.put(InvoiceSql.PAYMENT_TYPE, 1);
		invoice.put(InvoiceSql.CHANGE_AMT, 0);
		invoice.put(InvoiceSql.S_CASHIER_ID, "E1");
		invoice.put(InvoiceSql.STATION_ID, 1);
		invoice.put(InvoiceSql.REF_NO, "R1");
		row = insertAndRead(new InvoiceSql(context), InvoiceSql.INVOICE_TABLE, invoice);
		// Six invoice values are enough; status and customer id come from defaults and read back
		// as the texts S and 1.
		assertEquals("S", value(row, InvoiceSql.STATUS));
		assertEquals("1", value(row, InvoiceSql.CUSTOMER_ID));

		ContentValues permission = new ContentValues();
		permission.put(PermissionSql.PERMISSION_NAME, "Manager");
		row = insertAndRead(new PermissionSql(context), PermissionSql.TABLE_PERMISSIONS, permission);
		// Both permission flags default to 1 when only the name is given.
		assertEquals(1, row.getInt(row.getColumnIndexOrThrow(PermissionSql.PRICE_CHANGE)));
		assertEquals(1, row.getInt(row.getColumnIndexOrThrow(PermissionSql.NEGATE_INVOICE)));

		ContentValues employee = new ContentValues();
		employee.put(EmployeesSql.EMPLOYEES_ID, "E1");
		employee.put(EmployeesSql.EMAIL_ID, "e1@example.com");
		employee.put(EmployeesSql.FIRSTNAME, "Ann");
		employee.put(EmployeesSql.LASTNAME, "Lee");
		row = insertAndRead(new EmployeesSql(context), EmployeesSql.TABLE_EMPLOYEES, employee);
		assertEquals(1, row.getInt(row.getColumnIndexOrThrow(EmployeesSql.ADMIN_ACCESS)));
		assertEquals(1, row.getInt(row.getColumnIndexOrThrow(EmployeesSql.JOBCODE)));
	}
}
