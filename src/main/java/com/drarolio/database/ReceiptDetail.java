package com.drarolio.database;

/**
 * The store's name and number printed on receipts and reports; CornerStorePOS loads them from the
 * app's preferences.
 */
public class ReceiptDetail {
	/**
	 * These are static, so every screen reads the same values. Both are empty until loaded.
	 */
	public static String store_name = "";
	public static String store_no = "";
}
