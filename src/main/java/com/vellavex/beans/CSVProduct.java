package com.vellavex.beans;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * One product of a CSV inventory import, from a row in the order item_no, item_name, cost, price,
 * item_stock, tax_rate1..3, department_name, re_order_level, date_created. A row whose cost,
 * price or stock is not a number, or that is too short, is refused with an exception.
 */
public class CSVProduct {
	private String item_no;
	private String item_name;
	private BigDecimal cost;
	private BigDecimal price;
	private BigDecimal item_stock;
	private boolean tax_rate1;
	private boolean tax_rate2;
	private boolean tax_rate3;
	private String department_name;
	private String re_order_level;
	private String date_created;

	/**
	 * Needs at least 11 columns, or row.get throws IndexOutOfBoundsException.
	 */
	public CSVProduct(ArrayList<String> row) {
		item_no = row.get(0);
		item_name = row.get(1);
		// Trimmed first because BigDecimal refuses surrounding spaces. A value that is not a
		// number throws NumberFormatException.
		cost = new BigDecimal(row.get(2).trim());
		price = new BigDecimal(row.get(3).trim());
		item_stock = new BigDecimal(row.get(4).trim());
		// Anything other than "true", in any case, reads as false, so these never throw.
		tax_rate1 = Boolean.parseBoolean(row.get(5).trim());
		tax_rate2 = Boolean.parseBoolean(row.get(6).trim());
		tax_rate3 = Boolean.parseBoolean(row.get(7).trim());
		department_name = row.get(8);
		re_order_level = row.get(9).trim();
		date_created = row.get(10);
	}

	public String getItem_name() {
		return item_name;
	}
}
