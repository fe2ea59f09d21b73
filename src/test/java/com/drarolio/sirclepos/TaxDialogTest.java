/*
 * Exercises TaxDialog, which shows each tax rate of a TaxExempt item next to a checkbox for
 * exempting it. Each test opens a dialog on a Settings activity, toggles boxes and reads back
 * getTaxes() as per-tax exempt flags and getTaxRates() as rates. keep() copies those answers into
 * the item, so a second dialog on the same item opens in the kept state.
 */
package com.drarolio.sirclepos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarolio.cornerstorepos.R;
import com.drarolio.database.Tax;
import com.drarolio.database.TaxExempt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class TaxDialogTest {

	private Settings activity;

	@Before
	public void setUp() {
		// The static tax labels must be set before any dialog is built; they give the prefixes in
		// texts such as STATE : 1.50.
		Tax.tax_desc = new String[] {"STATE", "CITY", "COUNTY"};
		activity = Robolectric.buildActivity(Settings.class).setup().get();
	}

	private TaxDialog open(TaxExempt exempt) {
		TaxDialog dialog = new TaxDialog(activity, exempt);
		dialog.show();
		return dialog;
	}

	private static String text(TaxDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** What the caller does on OK to keep the answer for the next opening. */
	private static void keep(TaxExempt exempt, TaxDialog dialog) {
		// The previous rates must be saved before setTax overwrites them, since a reopened dialog
		// restores a rechecked tax from them, as the 1.50 in the reopening test shows.
		exempt.setPrevious_tax(exempt.getTax());
		exempt.setTax(dialog.getTaxRates());
		exempt.setIsTaxExempt(dialog.getTaxes());
		exempt.setChanged(true);
		dialog.dismiss();
	}

	private static TaxExempt item(int position) {
		// Rates 1.50, 0.00 and 0.75: because the middle one is zero, its checkbox is hidden and
		// its exempt flag stays null.
		return new TaxExempt(new BigDecimal[] {new BigDecimal("1.50"), new BigDecimal("0.00"), new BigDecimal("0.75")}, position);
	}

	@Test
	public void firstOpeningHidesZeroTaxAndUncheckingExempts() {
		TaxDialog dialog = open(item(0));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.tax1Check).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.tax2Check).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.tax3Check).getVisibility());
		assertEquals("STATE : 1.50", text(dialog, R.id.tax1));
		assertEquals("CITY : 0.00", text(dialog, R.id.tax2));

		((CheckBox) dialog.findViewById(R.id.tax1Check)).setChecked(false);
		assertEquals("STATE : 0.00", text(dialog, R.id.tax1));
		// TRUE marks the unchecked, exempted tax, null marks the zero-rate tax that has no box,
		// and FALSE marks the tax still applied.
		assertEquals(Boolean.TRUE, dialog.getTaxes()[0]);
		assertEquals(null, dialog.getTaxes()[1]);
		assertEquals(Boolean.FALSE, dialog.getTaxes()[2]);
	}

	@Test
	public void reopeningShowsTheKeptAnswer() {
		TaxExempt exempt = item(0);
		TaxDialog first = open(exempt);
		((CheckBox) first.findViewById(R.id.tax1Check)).setChecked(false);
		keep(exempt, first);

		TaxDialog again = open(exempt);
		assertFalse(((CheckBox) again.findViewById(R.id.tax1Check)).isChecked());
		assertEquals("STATE : 0.00", text(again, R.id.tax1));
		assertEquals(View.GONE, again.findViewById(R.id.tax2Check).getVisibility());
		assertTrue(((CheckBox) again.findViewById(R.id.tax3Check)).isChecked());
		assertEquals("COUNTY : 0.75", text(again, R.id.tax3));

		((CheckBox) again.findViewById(R.id.tax1Check)).setChecked(true);
		assertEquals("STATE : 1.50", text(again, R.id.tax1));
		assertEquals(Boolean.FALSE, again.getTaxes()[0]);
		assertEquals(new BigDecimal("1.50"), again.getTaxRates()[0]);
	}

	@Test
	public void reopeningAnAppliedTaxWithAZeroedRateKeepsThePreviousRate() {
		TaxExempt exempt = item(0);
		exempt.setPrevious_tax(exempt.getTax());
		exempt.setTax(new BigDecimal[] {new BigDecimal("0.00"), new BigDecimal("0.00"), new BigDecimal("0.75")});
		exempt.setIsTaxExempt(new Boolean[] {false, null, false});
		exempt.setChanged(true);

		TaxDialog dialog = open(exempt);
		// The stored rate is 0.00 but its flag says applied, so the dialog falls back to the
		// previous 1.50 instead of showing zero.
		assertEquals("STATE : 1.50", text(dialog, R.id.tax1));
		assertEquals(new BigDecimal("1.50"), dialog.getTaxRates()[0]);
	}

	@Test
	public void positionThousandShowsTheRealRateWhileExempt() {
		TaxExempt exempt = item(1000);
		TaxDialog first = open(exempt);
		((CheckBox) first.findViewById(R.id.tax1Check)).setChecked(false);
		keep(exempt, first);

		TaxDialog again = open(exempt);
		assertFalse(((CheckBox) again.findViewById(R.id.tax1Check)).isChecked());
		// Unlike position 0, where the exempted tax reads 0.00, an item at position 1000 shows the
		// real rate while still unchecked.
		assertEquals("STATE : 1.50", text(again, R.id.tax1));
	}
}
