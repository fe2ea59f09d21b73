package com.drarolio.database;

/**
 * The employee using the app.
 */
public class Employee {
	/**
	 * It starts empty rather than null, so callers can read it before it is set.
	 */
	public String employees_id = "";
}
