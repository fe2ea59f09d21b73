/*
 * Sends a runTransaction SOAP request and hands the parsed reply back. Each call starts a new
 * thread, which builds the envelope from the security token's XML, the command, any card swipe
 * data and the quick-transaction fields. It posts this to the sandbox or live base URL plus the
 * SOAP path, then parses the answer. Whatever happens, one Runnable is posted to the main looper,
 * so the listener is called there once per call.
 */
package com.talvilin.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talvilin.sdk.classes.CreditCardData;
import com.talvilin.sdk.classes.OnGatewayResultListener;
import com.talvilin.sdk.classes.TransactionRequest;
import com.talvilin.sdk.classes.TransactionResponse;
import com.talvilin.sdk.exception.GatewayException;
import com.talvilin.sdk.exception.SoapFaultException;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Runs transactions on the gateway's SOAP service with a source key and pin. Each call runs off
 * the main thread; its result reaches the listener on the main thread: RESULT_OK with the
 * TransactionResponse under KEY_RESPONSE, or RESULT_ERROR with the failure's message under
 * KEY_ERROR.
 */
public class Gateway {

	public static final int REQUEST_RUN_TRANSACTION = 1;
	/**
	 * RESULT_OK and REQUEST_RUN_TRANSACTION share the value 1; listeners tell them apart by
	 * argument position, not by value.
	 */
	public static final int RESULT_OK = 1;
	public static final int RESULT_ERROR = 0;
	public static final String KEY_RESPONSE = "response";
	public static final String KEY_ERROR = "error";

	private static final String SOAP_PATH = "/soap/gate";

	private final SecurityToken mToken;
	private final OnGatewayResultListener mListener;
	/**
	 * Read by the worker thread when it builds the URL, not at construction, so a change applies
	 * to calls made after it.
	 */
	private boolean mSandboxMode;

	public Gateway(String sourceKey, String pin, OnGatewayResultListener listener) {
		mToken = new SecurityToken(sourceKey, pin);
		mListener = listener;
	}

	public void setSandboxMode(boolean sandboxMode) {
		mSandboxMode = sandboxMode;
	}

	public void runTransaction(final TransactionRequest request) {
		// The Handler is created on the calling thread but bound to the main looper, so delivery
		// goes to the main thread whichever thread called.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bundle data = new Bundle();
				int result;
				try {
					String answer = post(UrlHandler.getUrl(mSandboxMode) + SOAP_PATH, buildRunTransaction(request));
					data.putParcelable(KEY_RESPONSE, parseTransactionResponse(answer));
					result = RESULT_OK;
				} catch (Exception e) {
					data.putString(KEY_ERROR, e.getMessage());
					result = RESULT_ERROR;
				}
				// A final copy is needed because the inner Runnable can capture only final locals,
				// and result is assigned on two paths.
				final int resultCode = result;
				main.post(new Runnable() {
					@Override
					public void run() {
						mListener.onGatewayResult(REQUEST_RUN_TRANSACTION, resultCode, data);
					}
				});
			}
		}).start();
	}

	private String buildRunTransaction(TransactionRequest request) {
		StringBuilder builder = new StringBuilder();
		builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		builder.append("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"")
				.append(" xmlns:ns1=\"urn:gateway\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"")
				.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
		builder.append("<SOAP-ENV:Body><ns1:runTransaction>");
		builder.append(mToken.getXml());
		builder.append("<Parameters xsi:type=\"ns1:TransactionRequestObject\">");
		builder.append("<Command xsi:type=\"xsd:string\">").append(request.getCommand().code()).append("</Command>");
		CreditCardData card = request.getCreditCardData();
		// Card data is optional: with none, the CreditCardData element is left out, and inside it
		// MagStripe and MagSupport each appear only when set.
		if (card != null) {
			builder.append("<CreditCardData xsi:type=\"ns1:CreditCardData\">");
			if (card.getSwipeData() != null)
				builder.append("<MagStripe xsi:type=\"xsd:string\">").append(card.getSwipeData()).append("</MagStripe>");
			if (card.getMagSupport() != null)
				builder.append("<MagSupport xsi:type=\"xsd:string\">").append(card.getMagSupport()).append("</MagSupport>");
			builder.append("</CreditCardData>");
		}
		builder.append(XmlBuilder.forQuickTransaction(request));
		builder.append("</Parameters></ns1:runTransaction></SOAP-ENV:Body></SOAP-ENV:Envelope>");
		return builder.toString();
	}

	private static TransactionResponse parseTransactionResponse(String answer) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(answer)));
		// A fault is checked first, so a fault reports the server's faultstring rather than the
		// generic unexpected-response error; the tag is matched by its full prefixed name.
		if (document.getElementsByTagName("SOAP-ENV:Fault").getLength() > 0)
			throw new SoapFaultException(SoapParser.findString("faultstring", document));
		NodeList nl = document.getElementsByTagName("runTransactionReturn");
		if (nl.getLength() == 0)
			throw new GatewayException("Unexpected response from server.");
		// Only the first runTransactionReturn element is read.
		return SoapParser.getTransactionResponse((Element) nl.item(0));
	}

	private static String post(String url, String body) throws Exception {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		httppost.setHeader("Content-Type", "text/xml; charset=utf-8");
		httppost.setEntity(new StringEntity(body, "UTF-8"));
		HttpResponse response = httpclient.execute(httppost);
		// A SOAP fault comes with an error status; its body is read and parsed all the same.
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
