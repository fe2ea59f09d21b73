/*
 * Runs on a background thread with the address in params[0] and the body in params[1]: it sets 10
 * s connect and 30 s read timeouts, writes the body as UTF-8, then reads the reply into memory.
 * Any exception, including a missing parameter, is printed and gives the empty string.
 */
package com.drarolio.initsetup;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs params[1] as a JSON body to the address params[0] and returns the reply's body. A request
 * that fails returns an empty string.
 */
public class PostRequestTask extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(params[1].getBytes("UTF-8"));
			out.close();
			// For a status of 400 or above the reply body comes from the error stream, which can
			// be null; the body then stays empty.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;)
					body.write(buffer, 0, n);
				in.close();
			}
			connection.disconnect();
			// The status code is not returned, so a caller sees only the body.
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
