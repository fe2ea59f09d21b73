/*
 * Runs a three-step device session exchange with the gateway over form-encoded HTTP POSTs and
 * collects the source key, PIN and software key it hands out. open must come first, since it
 * stores the session key and challenge that authenticate and register hash into their handshake;
 * authenticate may replace the challenge, so a later register hashes the new one. Each step parses
 * an ampersand-separated key=value reply and throws GatewayException on an E response, a missing
 * required key or any IOException, and getCredential packages what register stored.
 */
package com.talvilin.sdk;

import com.talvilin.sdk.classes.Credential;
import com.talvilin.sdk.exception.GatewayException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

final class Session
{
	private String mUsername;
	private String mPassword;
	private String mSessionKey;
	private String mChallenge;
	private String mSoftwareKey;
	private String mSourceKey;
	private String mSourcePin;
	private String mSoftwareName;
	private boolean mSandboxMode;

	Session(String username, String password, String softwareName, boolean sandboxMode)
	{
		mUsername = username;
		mPassword = password;
		mSoftwareName = softwareName;
		mSandboxMode = sandboxMode;
	}
	
	void open() throws GatewayException
	{
		try
		{
			String response = null;
			String errormessage = "";
			String requestBody = "softwarekey=";
						
			// Pairs split on & and then on =, so only the text up to a second = is kept and a key
			// with no = gets an empty value; only message is URL-decoded, e.g. message=Bad+key
			// becomes Bad key.
			String[] pairs = postToUrl(getSessionUrl("startsession"), requestBody).split("&");
			for (String s : pairs)
			{
				String[] keyValue = s.split("=");
				String key = keyValue[0];
				String value = (keyValue.length > 1) ? keyValue[1] : "";
				if (key.equals("sessionkey"))
					mSessionKey = value;
				else if (key.equals("challenge"))
					mChallenge = value;
				else if (key.equals("response"))
					response = value;
				else if (key.equals("message"))
					errormessage = URLDecoder.decode(value, "UTF-8");
			}
			
			// A reply with no response key gets the connection message, checked before the E and A
			// tests.
			if (response == null)
				throw new GatewayException("Unexpected response from server. Please check your Internet connection and try again.");
			
			// For E the decoded message is thrown when present, else the generic text; any value
			// other than A, or an A without both session key and challenge, fails too.
			if (response.equals("E"))
			{
				if (errormessage.length() == 0)
					throw new GatewayException("Unexpected response from server. Please check your Internet connection and try again.");
				else
					throw new GatewayException(errormessage);
			}
			else if (!response.equals("A") || mSessionKey == null || mChallenge == null)
				throw new GatewayException("Unable to open session. Please try again in a minute.");
		}
		catch (IOException e)
		{
			throw new GatewayException(e);
		}
	}
	
	void authenticate() throws GatewayException
	{
		try
		{
			String response = null;
			String errormessage = "";
			String format = "sessionkey=%s&handshake=%s&username=%s&password=%s";
			// Username and password are form-encoded while the session key and handshake go in as
			// they are; before open has run, the session key prints as null.
			String requestBody = String.format(format, mSessionKey, generateHandshake(), encode(mUsername), encode(mPassword));
			
			String[] pairs = postToUrl(getSessionUrl("authenticate"), requestBody).split("&");			
			for (String s : pairs)
			{
				String[] keyValue = s.split("=");
				String key = keyValue[0];
				String value = (keyValue.length > 1) ? keyValue[1] : "";
				// A new challenge overwrites the one from open; the check below only needs a
				// challenge to be set, which the value from open already meets.
				if (key.equals("challenge"))
					mChallenge = value;
				else if (key.equals("response"))
					response = value;
				else if (key.equals("message"))
					errormessage = URLDecoder.decode(value, "UTF-8");
			}
			
			if (response == null)
				throw new GatewayException("Unexpected response from server. Please check your Internet connection and try again.");
			
			if (response.equals("E"))
			{
				if (errormessage.length() == 0)
					throw new GatewayException("Unexpected response from server. Please check your Internet connection and try again.");
				else
					throw new GatewayException(errormessage);
			}
			else if (!response.equals("A") || mChallenge == null)
				throw new GatewayException("Unable to authenticate session. Please try again in a minute.");
		}
		catch (IOException e)
		{
			throw new GatewayException(e);
		}
	}
	
	void register() throws GatewayException
	{
		try
		{
			String response = null;
			String errormessage = "";
			String format = "sessionkey=%s&handshake=%s&softwarename=%s";
			String requestBody = String.format(format, mSessionKey, generateHandshake(), encode(mSoftwareName));
			
			String[] pairs = postToUrl(getSessionUrl("registerSoftware"), requestBody).split("&");
			for (String s : pairs)
			{
				String[] keyValue = s.split("=");
				String key = keyValue[0];
				String value = (keyValue.length > 1) ? keyValue[1] : "";
				// This is the step that fills the three credential values; all three plus response
				// A are required below.
				if (key.equals("softwarekey"))
					mSoftwareKey = value;
				else if (key.equals("sourcekey"))
					mSourceKey = value;
				else if (key.equals("sourcepin"))
					mSourcePin = value;
				else if (key.equals("response"))
					response = value;
				else if (key.equals("message"))
					errormessage = URLDecoder.decode(value, "UTF-8");
			}
			
			if (response == null)
				throw new GatewayException("Unexpected response from server. Please check your Internet connection and try again.");
			
			if (response.equals("E"))
			{
				if (errormessage.length() == 0)
					throw new GatewayException("Unexpected response from server. Please check your Internet connection and try again.");
				else
					throw new GatewayException(errormessage);
			}
			else if (!response.equals("A") || mSoftwareKey == null || mSourceKey == null || mSourcePin == null)
				throw new GatewayException("Unable to register software. Please try again in a minute.");
		}
		catch (IOException e)
		{
			throw new GatewayException(e);
		}
	}
	
	Credential getCredential()
	{
		// Before a successful register these fields are null, so the Credential is built from
		// nulls.
		return new Credential(mSourceKey, mSourcePin, mSoftwareKey);
	}

	private String generateHandshake()
	{
		// MD5 of session key, challenge and the same fixed suffix sent in the ueSoftwareSig
		// header, joined with no separators.
		return SecurityToken.generateMD5(String.format("%s%sSOFTWARE_SIG_PLACEHOLDER", mSessionKey, mChallenge));
	}

	// Form-encodes a value for the request body; null stays the literal "null" as String.format would write it
	private static String encode(String value) throws UnsupportedEncodingException
	{
		return value == null ? "null" : URLEncoder.encode(value, "UTF-8");
	}
	
    private static String postToUrl(String url, String requestBody) throws IOException
	{
    	// A new DefaultHttpClient is made for every call, so no connection state is kept between
    	// steps.
    	HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);       
        httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httppost.setHeader("ueSoftwareSig", "SOFTWARE_SIG_PLACEHOLDER");
        httppost.setEntity(new StringEntity(requestBody));
        HttpResponse response = httpclient.execute(httppost);
        BasicResponseHandler br = new BasicResponseHandler();
        // BasicResponseHandler returns the body as a string and throws HttpResponseException, an
        // IOException, for status 300 or above, which the callers turn into GatewayException.
        return br.handleResponse(response);
    }

	private String getSessionUrl(String action)
	{
		// Joins the base from UrlHandler for the chosen mode with /interface/deviceapi/ and the
		// action, e.g. base B and startsession give B/interface/deviceapi/startsession.
		return String.format("%s%s%s", UrlHandler.getUrl(mSandboxMode), "/interface/deviceapi/", action);
	}
}
