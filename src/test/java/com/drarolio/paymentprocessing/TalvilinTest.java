/*
 * Tests the talvilin payment flow against a local GatewayServer. The gateway URL is passed in
 * through a system property, and the gateway credentials and card reader address come from default
 * preferences. swipe() starts a transaction, feeds the card data to MagTekSCRA, and polls the main
 * looper until the listener has stored the result. Other tests check that gateway SDK objects
 * survive a Parcel round trip, currency division, and that nothing is sent when no reader address
 * is set.
 */
package com.drarolio.paymentprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import com.drarolio.cornerstorepos.R;
import com.drarolio.mysharedpreferences.CSSharedPreferences;
import com.magtek.mobile.android.scra.MagTekSCRA;
import com.talvilin.sdk.Gateway;
import com.talvilin.sdk.classes.CreditCardData;
import com.talvilin.sdk.classes.CurrencyAmount;
import com.talvilin.sdk.classes.OnGatewayResultListener;
import com.talvilin.sdk.classes.PaymentMethod;
import com.talvilin.sdk.classes.Product;
import com.talvilin.sdk.classes.Transaction;
import com.talvilin.sdk.classes.TransactionRequest;
import com.talvilin.sdk.classes.TransactionResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import gatewayserver.GatewayServer;

@RunWith(RobolectricTestRunner.class)
public class TalvilinTest {

	/**
	 * The swipe data fed to the reader in every transaction.
	 */
	private static final String CARD = "%B4111111111111111^DOE/JOHN^2512101000000000?;4111111111111111=25121010000000000000?|9011880B12345600001";

	private GatewayServer server;
	private Activity activity;
	private Bundle result;
	/**
	 * Stays -1 until the listener has run once.
	 */
	private int resultCode = -1;

	/**
	 * Records the last result code and bundle for swipe() and the assertions to read.
	 */
	private final OnGatewayResultListener listener = new OnGatewayResultListener() {
		@Override
		public void onGatewayResult(int requestCode, int code, Bundle data) {
			resultCode = code;
			result = data;
		}
	};

	@Before
	public void start() throws Exception {
		server = GatewayServer.start(0);
		// Points the SDK at the local server. stop() clears the property so no later test inherits
		// a dead address.
		System.setProperty("talvilin.gateway.url", server.url());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString(CSSharedPreferences.KEY_GATEWAY, "talvilin")
				.putString(CSSharedPreferences.KEY_GATEWAY_ID, "SOURCEKEY")
				.putString(CSSharedPreferences.KEY_GATEWAY_PASSWORD, "1234").commit();
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty("talvilin.gateway.url");
	}

	private void setReader(String address) {
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString("list_bluetooth_card_reader", address).commit();
	}

	private TransactionResponse swipe(String type, String amount) throws Exception {
		// Cleared first so a previous transaction's answer cannot end the wait early.
		result = null;
		new talvilin(activity, new ProgressDialog(activity), listener).runTransaction(type, new BigDecimal(amount));
		// True only while a transaction is waiting for a card; with no reader address the swipe
		// returns false.
		assertTrue(MagTekSCRA.swipe(CARD));
		// Up to 500 polls of 20 ms. The looper is drained each time because the gateway answer
		// arrives on another thread.
		for (int i = 0; i < 500 && result == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(Gateway.RESULT_OK, resultCode);
		return result.getParcelable(Gateway.KEY_RESPONSE);
	}

	@Test
	public void swipedSaleIsApprovedByTheGateway() throws Exception {
		setReader("00:11:22:33:44:55");
		TransactionResponse response = swipe("sale", "12.50");
		assertEquals("Approved", response.getResult());
		assertFalse(response.getAuthCode().isEmpty());
		// The server's record of the sale under its reference number matches the amount charged.
		assertEquals(new BigDecimal("12.50"), server.saleAmount(response.getRefNum()));
	}

	@Test
	public void saleOfZeroIsDeclined() throws Exception {
		setReader("00:11:22:33:44:55");
		// An amount of zero reaches the gateway and comes back declined with that error text.
		TransactionResponse response = swipe("sale", "0.00");
		assertEquals("Declined", response.getResult());
		assertEquals("Amount must be above zero", response.getError());
	}

	@Test
	public void eachSaleSendsItsOwnPinHashAndEmptyUnsetFields() throws Exception {
		setReader("00:11:22:33:44:55");
		swipe("sale", "12.50");
		String seed = server.lastRequestText("Seed");
		String hash = server.lastRequestText("HashValue");
		assertEquals("", server.lastRequestText("Clerk"));
		swipe("sale", "12.50");
		assertNotEquals(seed, server.lastRequestText("Seed"));
		assertNotEquals(hash, server.lastRequestText("HashValue"));
	}

	@Test
	public void returnIsSentAsACreditNotASale() throws Exception {
		setReader("00:11:22:33:44:55");
		TransactionResponse response = swipe("return", "12.50");
		// A return goes out with the credit command rather than a sale command.
		assertEquals("cc:credit", server.lastRequestText("Command"));
		assertEquals("Declined", response.getResult());
		assertNull(server.saleAmount(1001));
	}

	@SuppressWarnings("unchecked")
	private static <T extends Parcelable> T throughParcel(T object) throws Exception {
		Parcel parcel = Parcel.obtain();
		object.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		return ((Parcelable.Creator<T>) object.getClass().getField("CREATOR").get(null)).createFromParcel(parcel);
	}

	@Test
	public void gatewayObjectsKeepTheirFieldsThroughAParcel() throws Exception {
		CreditCardData card = new CreditCardData();
		card.setTerminalType("POS");
		assertEquals("POS", throughParcel(card).getTerminalType());
		TransactionRequest request = new TransactionRequest();
		request.setClerk("Ann");
		request.setTerminal("2");
		request.setReceiptTemplateName("short");
		request.setShipping(new CurrencyAmount("1.25"));
		request.setDiscount(new CurrencyAmount("0.50"));
		TransactionRequest copy = throughParcel(request);
		assertEquals("Ann 2 short 1.25 0.50", copy.getClerk() + " " + copy.getTerminal() + " "
				+ copy.getReceiptTemplateName() + " " + copy.getShipping() + " " + copy.getDiscount());
		// Objects whose dates were never set must come back with null dates.
		assertNull(throughParcel(new PaymentMethod()).getDateCreated());
		assertNull(throughParcel(new Product()).getDateAvailable());
		assertNull(throughParcel(new Transaction()).getDateTime());
	}

	@Test
	public void divisionKeepsTheDividendsPrecision() {
		// 3.00 / 1.5 gives "2.00": the result keeps the two decimals of the dividend, not the one
		// of the divisor.
		assertEquals("2.00", new CurrencyAmount("3.00").divide(new CurrencyAmount("1.5")).toString());
	}

	@Test
	public void withoutReaderAddressNothingIsSent() throws Exception {
		// An empty address means no reader can be reached, so the cantBTC toast is shown.
		setReader("");
		new talvilin(activity, new ProgressDialog(activity), listener).runTransaction("sale", new BigDecimal("12.50"));
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.cantBTC)));
		assertFalse(MagTekSCRA.swipe(CARD));
		// Waits a little and drains the looper so any late callback would have arrived before
		// checking that none did.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(result);
		assertNull(server.saleAmount(1001));
	}
}
