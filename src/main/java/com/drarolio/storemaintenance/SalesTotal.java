package com.drarolio.storemaintenance;

/**
 * One row of a sales report: a label and its total.
 */
public class SalesTotal {

	private String sales;
	private String total;

	/**
	 * Both values are kept as the strings given. Nothing here parses or formats them.
	 */
	public SalesTotal(String sales, String total) {
		this.sales = sales;
		this.total = total;
	}

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
