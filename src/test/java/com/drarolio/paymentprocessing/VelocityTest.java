/*
 * Tests the velocity payment class with gateway settings and a reader address in preferences.
 * card() starts a transaction, feeds the swipe, and drains the main looper once. undo() reads its
 * result right after runTransaction returns. Each result array holds the status first, then the
 * transaction id, then the amount, and an undo is matched to a capture by that id.
 */
package com.drarolio.paymentprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.drarolio.mysharedpreferences.CSSharedPreferences;
import com.magtek.mobile.android.scra.MagTekSCRA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class VelocityTest {

	private static final String CARD = "%B4111111111111111^DOE/JOHN^2512101000000000?;4111111111111111=25121010000000000000?|9011880B12345600001";

	private Activity activity;
	private String[] result;

	private final PaymentListener listener = new PaymentListener() {
		@Override
		public void onResult(String[] values) {
			// Cloned so later changes to the caller's array cannot change what the test checks.
			result = values.clone();
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString(CSSharedPreferences.KEY_GATEWAY, "velocity")
				.putString(CSSharedPreferences.KEY_GATEWAY_ID, "MERCHANT")
				.putString(CSSharedPreferences.KEY_GATEWAY_PASSWORD, "NY")
				.putString("list_bluetooth_card_reader", "00:11:22:33:44:55").commit();
	}

	private String[] card(String type, String amount) {
		result = null;
		// Card transactions pass null as the id; only an undo passes one.
		new velocity(activity, new ProgressDialog(activity), listener).runTransaction(type, new BigDecimal(amount), null);
		assertTrue(MagTekSCRA.swipe(CARD));
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	private String[] undo(String id) {
		result = null;
		// An undo needs no swipe and no looper pass, so its result must already be set when
		// runTransaction returns.
		new velocity(activity, new ProgressDialog(activity), listener).runTransaction("Undo", new BigDecimal("0"), id);
		return result;
	}

	@Test
	public void captureThenUndo() {
		String[] capture = card("P2PE AuthorizeAndCapture", "20.00");
		assertEquals("APPROVED", capture[0]);
		assertFalse(capture[1].isEmpty());
		assertEquals("20.00", capture[2]);

		String[] undone = undo(capture[1]);
		assertEquals("Undone", undone[0]);
		assertEquals(capture[1], undone[1]);
	}

	@Test
	public void unlinkedReturnIsApprovedAndUnknownUndoFails() {
		String[] refund = card("P2PE ReturnUnlinked", "5.00");
		assertEquals("APPROVED", refund[0]);
		assertEquals("5.00", refund[2]);

		String[] unknown = undo("NO-SUCH-ID");
		// An undo with an id the gateway never issued reports that the transaction was not found.
		assertEquals("Transaction NO-SUCH-ID not found", unknown[0]);
	}
}
