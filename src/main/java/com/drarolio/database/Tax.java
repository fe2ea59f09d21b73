package com.drarolio.database;

/**
 * The store's three taxes.
 */
public class Tax {
	/** The names of the store's three taxes; an entry not set yet is null. */
	public static String[] tax_desc = new String[3];
}
