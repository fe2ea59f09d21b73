/*
 * Runs card payments and undos through a Velocity processor client and passes the result to a
 * PaymentListener. The constructor reads the stored payment settings, picks a workflow by gateway
 * name and builds the processor once. runTransaction then does one of two things: it waits for a
 * card reader callback, fills the shared transaction object and calls return or
 * authorize-and-capture, or it sends an undo for an earlier transaction id. Both paths end in
 * checkResponse, which copies the status message, transaction id and amount into one five-slot
 * response array that is both handed to the listener and returned.
 */
package com.drarolio.paymentprocessing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.android.velocity.VelocityPaymentTransaction;
import com.android.velocity.VelocityProcessor;
import com.drarolio.database.ReceiptDetail;
import com.drarolio.mysharedpreferences.CSSharedPreferences;
import com.drarolio.mysharedpreferences.PaymentProcessing;
import com.drarolio.sirclepos.CornerStorePOS;
import com.velocity.verify.response.VelocityResponse;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class velocity {

    private PaymentListener listener;
    private Context context;
    /**
     * Five slots: status message, transaction id, amount, and two more that this class only ever
     * sets to "0". The array is created once, so later calls start from what the last call left
     * rather than from the defaults.
     */
    String[] response;
    private VelocityResponse velocityResponse;

    private VelocityProcessor velocityProcessor = null;
    /**
     * One transaction object is reused for every call, so fields set by an earlier call, such as a
     * transaction id from an undo, remain set on later ones.
     */
    private VelocityPaymentTransaction velocityPaymentTransaction = null;
    private String sessionToken = null;
    String merchantProfileId;
    private String state;

    ProgressDialog progressDialog;
    CornerStorePOS app;

    /**
     * Needs an Activity as context, since the cast to Activity for the application object fails
     * for any other Context.
     */
    public velocity(Context context, ProgressDialog progressDialog, PaymentListener listener) {
        this.listener = listener;
        this.context = context;
        this.progressDialog = progressDialog;
        velocityPaymentTransaction = new VelocityPaymentTransaction();

        PaymentProcessing payment = CSSharedPreferences.getPayment();
        merchantProfileId = payment.getId();
        app = (CornerStorePOS) ((Activity) context).getApplication();
        String gateway = payment.getGateway();
        // Only the gateway names "velocity" and "velocityemv" build a processor, and the two
        // differ just in workflow id; any other gateway leaves velocityProcessor null.
        if (gateway.equals("velocity")) {
            String identityToken = "YOUR_IDENTITY_TOKEN";
            String appProfileId = "YOUR_APP_PROFILE_ID";
            String workflowId = "BBBAAA0001";
            boolean isTestAccount = false;
            this.velocityProcessor = new VelocityProcessor(identityToken, appProfileId, merchantProfileId, workflowId, isTestAccount, sessionToken);

        } else if (gateway.equals("velocityemv")) {
            String identityToken = "YOUR_IDENTITY_TOKEN";
            String appProfileId = "YOUR_APP_PROFILE_ID";
            String workflowId = "8D9DE00001";
            boolean isTestAccount = false;
            this.velocityProcessor = new VelocityProcessor(identityToken, appProfileId, merchantProfileId, workflowId, isTestAccount, sessionToken);

        }
        Log.d("velocity constructor", "IN");
        response = new String[]{"failed", "failed", "0", "0", "0"};
        // The stored password field of the payment settings is what is later sent as the state or
        // province.
        state = payment.getPassword();
    }

    public String[] runTransaction(final String transactionType, final BigDecimal amount, final String transactionId) {
        try {
            // Undo needs only the earlier transactionId; it never reads a card.
            if (!transactionType.equalsIgnoreCase("Undo")) {

                // The card transaction is built only inside the reader callback, after connect has
                // delivered the reader's result; result[1] and result[2] carry the encrypted
                // account data and its key id.
                ReaderService readerService = new ReaderService(this.context, this.progressDialog, new ReaderListener() {

                    @Override
                    public void onResult(String[] result) {

                        velocityPaymentTransaction.setTransactionName(transactionType);
                        velocityPaymentTransaction.setAmount(amount.toString());
                        velocityPaymentTransaction.setAmountfordjust(amount.toString());
                        velocityPaymentTransaction.setCountryCode("USA");
                        velocityPaymentTransaction.setStateProvince(state);
                        Log.d("state", state);
                        velocityPaymentTransaction.setEmployeeId(app.employee.employees_id);
                        velocityPaymentTransaction.setCurrencyCode("USD");
                        velocityPaymentTransaction.setTipAmount("0.00");
                        velocityPaymentTransaction.setEntryMode("TrackDataFromMSR");
                        velocityPaymentTransaction.setSecurePaymentAccountData(result[1]);
                        velocityPaymentTransaction.setEncryptionKeyId(result[2]);


                        SimpleDateFormat tf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Calendar calobj = Calendar.getInstance();
                        // Produces an ISO-style local timestamp of the form yyyy-MM-ddTHH:mm:ss,
                        // with no zone offset.
                        String transactionDate = tf.format(calobj.getTime()).replace(' ', 'T');

                        velocityPaymentTransaction.setTransactionDateTime(transactionDate);
                        velocityPaymentTransaction.setCustomerPresent("Present");
                        velocityPaymentTransaction.setCvDataProvided("Provided");
                        velocityPaymentTransaction.setBusinnessName(ReceiptDetail.store_name);
                        velocityPaymentTransaction.setIndustryType("Retail");
                        velocityPaymentTransaction.setCashBackAmount("0.0");
                        velocityPaymentTransaction.setGoodsType("NotSet");
                        velocityPaymentTransaction.setFeeAmount("0.0");
                        velocityPaymentTransaction.setPartialApprovalCapable("NotSet");
                        velocityPaymentTransaction.setQuasiCash(false);
                        velocityPaymentTransaction.setPartialShipment(false);
                        velocityPaymentTransaction.setSignatureCaptured(false);
                        velocityPaymentTransaction.setAccountType("NotSet");

                        // Any other transactionType leaves velocityResponse unchanged, so
                        // checkResponse reports the previous transaction's response, or nothing if
                        // there was none.
                        switch (transactionType) {
                            case "P2PE ReturnUnlinked":
                                velocityResponse = velocityProcessor.returnUnLinked(velocityPaymentTransaction);
                                break;
                            case "P2PE AuthorizeAndCapture":
                                velocityResponse = velocityProcessor.authorizeAndCapture(velocityPaymentTransaction);
                                break;
                        }

                        checkResponse();

                    }

                });
                readerService.connect();
            } else {
                // Only the transaction id is set here; the other fields on the shared object keep
                // whatever a previous call put there.
                velocityPaymentTransaction.setTransactionId(transactionId);

                velocityResponse = velocityProcessor.undo(velocityPaymentTransaction);
                checkResponse();
            }

        } catch (Exception e) {
            // The caller learns of the failure through the listener, with the failed defaults.
            if (listener != null)
                listener.onResult(response);
        }

        // Returns the shared array itself, the same object passed to the listener, so later writes
        // by checkResponse show up in it too.
        return response;
    }

    private void checkResponse() {
        // With no response yet, nothing is copied and the listener is not called.
        if (velocityResponse != null) {

            Log.d("velocity result IN", "status code-" + this.velocityResponse.getStatusCode());

            // When the status message is null, the earlier values stay in slots 0 to 2, yet the
            // listener below is still called with them.
            if (this.velocityResponse.getBankcardTransactionResponse().getStatusMessage() != null) {
                response[0] = velocityResponse.getBankcardTransactionResponse().getStatusMessage();
                response[1] = velocityResponse.getBankcardTransactionResponse().getTransactionId();
                response[2] = velocityResponse.getBankcardTransactionResponse().getAmount();
            }
            Log.d("velocity result IN", " status message-" + response[0] + " transaction id-" + response[1] + " Amount-" + response[2]);

            if (listener != null) {
                listener.onResult(response);

            }

        }
    }
}
