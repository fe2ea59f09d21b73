/*
 * Runs on a background thread: doInBackground opens the stored URL with 10 s connect and 30 s read
 * timeouts, treats any status of 400 or above as a failure, and streams the UTF-8 body through
 * parse. The reader is closed and the connection dropped in the finally block, whether parse
 * returns or throws.
 */
package com.drarolio.WCFAccess;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads the CSV at a URL: one list per line, one string per field. Quoted fields keep their
 * commas and line breaks, a doubled quote inside them stands for one, and empty fields stay empty.
 * A download that fails gives null.
 */
public class GetSampleCSV extends AsyncTask<Void, Void, ArrayList<ArrayList<String>>> {

	private String url;

	public GetSampleCSV(String url, Context context) {
		this.url = url;
	}

	@Override
	protected ArrayList<ArrayList<String>> doInBackground(Void... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() >= 400)
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			Reader in = new InputStreamReader(connection.getInputStream(), "UTF-8");
			try {
				return parse(in);
			} finally {
				in.close();
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static ArrayList<ArrayList<String>> parse(Reader in) throws IOException {
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		ArrayList<String> row = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false, started = false;
		// quoted is true while inside quotes; started is true once the current line has read any
		// character, so a last line with no newline is still kept.
		for (int c = in.read(); c != -1; c = in.read()) {
			started = true;
			if (quoted) {
				// A quote inside quotes is either doubled, as in "x""y" giving x"y, or it closes
				// the field; the character after a closing quote falls through to the unquoted
				// branch, so a following comma or newline ends the field.
				if (c == '"') {
					int next = in.read();
					if (next == '"') {
						field.append('"');
					} else {
						quoted = false;
						// End of input right after a closing quote stops the loop, and the tail
						// step adds the field.
						if (next == -1)
							break;
						c = next;
					}
				} else {
					field.append((char) c);
				}
				if (quoted)
					continue;
			}
			// A quote opens quoting even in the middle of an unquoted field.
			if (c == '"') {
				quoted = true;
			} else if (c == ',') {
				row.add(field.toString());
				field.setLength(0);
			} else if (c == '\n') {
				row.add(field.toString());
				field.setLength(0);
				rows.add(row);
				row = new ArrayList<String>();
				started = false;
			} else if (c != '\r') {
				field.append((char) c);
			}
		}
		// For "a,b" with no final newline, started is true and the row is [a, b]; input ending in
		// \n leaves no extra empty row, and empty input gives an empty list.
		if (started || !row.isEmpty()) {
			row.add(field.toString());
			rows.add(row);
		}
		return rows;
	}
}
