/*
 * Runs a card payment through the gateway SDK. The constructor reads the gateway credentials from
 * the stored payment settings. runTransaction opens a card reader, and the reader's swipe callback
 * builds and sends the gateway request. Every outcome reaches the caller asynchronously through
 * the OnGatewayResultListener, both gateway responses and exceptions thrown while the reader is
 * being set up. total is kept in a field so that the reader callback, which runs later, can read
 * it.
 */
package com.drarolio.paymentprocessing;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.drarolio.cornerstorepos.R;
import com.drarolio.mysharedpreferences.CSSharedPreferences;
import com.drarolio.mysharedpreferences.PaymentProcessing;
import com.talvilin.sdk.Gateway;
import com.talvilin.sdk.classes.CreditCardData;
import com.talvilin.sdk.classes.CurrencyAmount;
import com.talvilin.sdk.classes.OnGatewayResultListener;
import com.talvilin.sdk.classes.TransactionRequest;
import com.talvilin.sdk.enums.Command;

import java.math.BigDecimal;

public class talvilin {
	boolean SANDBOX_MODE = false;
	String source_key, PIN, gateway;
	OnGatewayResultListener listener;
	Context context;
	private CurrencyAmount total;
	ProgressDialog progressDialog;

	public talvilin(Context context, ProgressDialog pd,
			OnGatewayResultListener mlistener) {
		listener = mlistener;
		this.context = context;
		progressDialog = pd;

		// read the gateway credentials from the shared preferences
		PaymentProcessing payment = CSSharedPreferences.getPayment();
		gateway = payment.getGateway();
		PIN = payment.getPassword();
		source_key = payment.getId();

	}

	public String[] runTransaction(final String transactionType, BigDecimal amount) {
		// No code below writes to this array, so callers always get these values back; the real
		// outcome arrives only through the listener.
		String result[] = { "failed", "failed", "0", "0" };

		total = new CurrencyAmount(amount.toString());
		try {
			ReaderService readerService = new ReaderService(context,
					progressDialog, new ReaderListener() {

						@Override
						public void onResult(String[] result) {

							// Index 0 is the reader's full response data, not track 2, because
							// ReaderService orders the array as response data, track 2, KSN.
							String cardData = result[0];
							TransactionRequest request = new TransactionRequest();
							switch (transactionType) {
							case "sale":
								request.setCommand(Command.CC_SALE);
								break;
							case "return":
								request.setCommand(Command.CC_CREDIT);
								break;
							case "void":
								request.setCommand(Command.CC_VOID);
								break;
							default:
								// Any other transaction type is sent as a sale.
								request.setCommand(Command.CC_SALE);
								break;
							}

							request.setTotal(total);
							CreditCardData ccd = new CreditCardData();
							ccd.setMagSupport("yes");
							// base 64 encode the full track data received from
							// the card reader
							String converted = Base64.encodeToString(
									cardData.getBytes(), Base64.DEFAULT);
							ccd.setSwipeData("enc://" + converted);
							request.setCreditCardData(ccd);
							// Supply the Gateway object with your source key and
							// pin.
							Gateway gateway = new Gateway(source_key, PIN,
									listener);
							gateway.setSandboxMode(SANDBOX_MODE);

							gateway.runTransaction(request);

							progressDialog.setMessage(context.getResources()
									.getString(R.string.transProcess));

						}
					});
			// The boolean from connect is not checked; ReaderService shows its own toast when
			// opening fails.
			readerService.connect();

		} catch (Exception e) {
			// Setup exceptions are sent to the listener as RESULT_ERROR, with the exception
			// message under KEY_ERROR.
			Bundle data = new Bundle();
			data.putString(Gateway.KEY_ERROR, e.getMessage());
			listener.onGatewayResult(Gateway.REQUEST_RUN_TRANSACTION, Gateway.RESULT_ERROR, data);
		}

		return result;
	}

}
