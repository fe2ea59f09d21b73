/*
 * Builds ZoutReport texts from fixed sales figures and checks the printout rows, each a list whose
 * first string is the padded line. The paperType preference picks narrow 32-character or wide
 * 43-character lines, and the breakdown flag adds department rows. The log flag leaves the rows
 * unchanged.
 */
package com.vellavex.bluetoothprinter.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.drarolio.sirclepos.CornerStorePOS;
import com.drarolio.storemaintenance.SalesTotal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ZoutReportTest {

	private final CornerStorePOS app = (CornerStorePOS) RuntimeEnvironment.getApplication();
	private final ArrayList<SalesTotal> detail = new ArrayList<SalesTotal>();
	private final ArrayList<SalesTotal> depart = new ArrayList<SalesTotal>();
	private final String[] payment = {"100.00", "50.00", "25.00", "10.00", "5.00", "2.00", "1.00"};

	@Before
	public void setUp() {
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(CornerStorePOS.KEY_STORE_NAME, "Corner Mart").putString(CornerStorePOS.KEY_STORE_NO, "12").commit();
		// onCreate() is rerun after the commit, so the application's startup runs with the store
		// name and number already saved.
		app.onCreate();
		for (int i = 1; i <= 16; i++)
			detail.add(new SalesTotal("", i + ".00"));
		depart.add(new SalesTotal("Dept Name", "Total"));
		depart.add(new SalesTotal("Dairy", "125.50"));
		depart.add(new SalesTotal("Bakery", "40.00"));
	}

	private ArrayList<ArrayList<String>> report(boolean wide, boolean breakdown) {
		return report(wide, breakdown, true);
	}

	private ArrayList<ArrayList<String>> report(boolean wide, boolean breakdown, boolean log) {
		// Written before each ZoutReport is built, so the width flag in effect is the one for this
		// call.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("paperType", wide).commit();
		return new ZoutReport(app, detail, depart, payment, breakdown, log, "Z-Out",
				"2026-12-01 08:00", "2026-12-01 21:30").printout;
	}

	@Test
	public void narrowReportWithDepartments() {
		ArrayList<ArrayList<String>> rows = report(false, true);
		assertEquals(Arrays.asList("", "0"), rows.get(0));
		assertEquals(Arrays.asList(String.format("%-32s", "Corner Mart"), "2"), rows.get(2));
		assertEquals(String.format("%-32s", "Store No: 12"), rows.get(3).get(0));
		// The 24-hour start and end times print as 8:00AM and 9:30PM, with the month first.
		assertEquals(String.format("%-32s", "Start: 12/01/2026 8:00AM"), rows.get(4).get(0));
		assertEquals(String.format("%-32s", "End: 12/01/2026 9:30PM"), rows.get(5).get(0));
		assertEquals(String.format("%-25s%7s", "Net Sales", "3.00"), rows.get(9).get(0));
		assertEquals(String.format("%-25s%7s", "NetNon Taxed", "16.00"), rows.get(22).get(0));
		assertEquals(String.format("%-25s%7s", "Dept Name", "Total"), rows.get(24).get(0));
		// Department rows use their own formats, %-42s plus a newline for the name and %32s plus a
		// newline for the amount. That is why rows 25 to 28 are left out of the 32-character check
		// below.
		assertEquals(String.format("%-42s\n", "Dairy"), rows.get(25).get(0));
		assertEquals(String.format("%32s\n", "125.50"), rows.get(26).get(0));
		// Payment amounts follow the payment array: Credit is its second entry and Check its
		// seventh.
		assertEquals(String.format("%-25s%7s", "Credit", "50.00"), rows.get(31).get(0));
		assertEquals(String.format("%-25s%7s", "Check", "1.00"), rows.get(36).get(0));
		for (int i = 1; i < rows.size(); i++)
			if (i < 25 || i > 28)
				assertEquals("row " + i, 32, rows.get(i).get(0).length());
	}

	@Test
	public void wideReportWithoutDepartments() {
		ArrayList<ArrayList<String>> rows = report(true, false);
		// Without the breakdown, the wide report has six rows fewer than the narrow one with it.
		assertEquals(report(false, true).size() - 6, rows.size());
		assertEquals(String.format("%-35s%7s\n", "Net Sales", "3.00"), rows.get(9).get(0));
		assertEquals(String.format("%-35s%7s\n", "Cash", "100.00"), rows.get(24).get(0));
		for (int i = 1; i < rows.size(); i++)
			assertTrue("row " + i, rows.get(i).get(0).length() == 43 && rows.get(i).get(0).endsWith("\n"));
	}

	@Test
	public void reportWithoutLogHasTheSameRows() {
		ArrayList<ArrayList<String>> rows = report(false, true, false);
		assertEquals(String.format("%-32s", "Start: 12/01/2026 8:00AM"), rows.get(4).get(0));
		assertEquals(report(false, true), rows);
	}
}
