package storeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the store server's web services (the app's "...svc/..." addresses), for runs and
 * tests on this machine: a small HTTP server on 127.0.0.1 that keeps what it is sent in memory,
 * per store, and answers from it. It also serves the files of a folder under /files/.
 */
public class StoreServer {

	private final HttpServer server;
	/** Saved taxes per store id: tax_desc1..3 and tax_rate1..3. */
	private final Map<String, JSONObject> taxes = new HashMap<String, JSONObject>();
	/** Imported products per store id. */
	private final Map<String, List<JSONObject>> products = new HashMap<String, List<JSONObject>>();

	public static final int MAX_PRODUCTS = 6000;

	private StoreServer(int port, final File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/companymaintenence/taxservice.svc/savetaxdetail", new Service() {
			@Override
			JSONObject answer(JSONObject request) throws JSONException {
				return new JSONObject().put("resultString", saveTaxDetail(request));
			}
		});
		server.createContext("/InventoryImport/ImportService.svc/getproductscount", new Service() {
			@Override
			Object answer(JSONObject request) throws JSONException {
				return productsOf(request.getJSONObject("storedetail").optString("store_id")).size();
			}
		});
		server.createContext("/InventoryImport/ImportService.svc/importinventory", new Service() {
			@Override
			Object answer(JSONObject request) throws JSONException {
				return new JSONObject().put("result", importInventory(request));
			}
		});
		server.createContext("/files/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(folder, exchange.getRequestURI().getPath().substring("/files/".length()));
				if (folder == null || !file.isFile() || !file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					byte[] bytes = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, bytes.length);
					exchange.getResponseBody().write(bytes);
				}
				exchange.close();
			}
		});
		server.start();
	}

	/**
	 * Starts a server on 127.0.0.1 at the given port, or at a free one for 0, serving the files of
	 * the given folder (or none for null).
	 */
	public static StoreServer start(int port, File folder) throws IOException {
		return new StoreServer(port, folder);
	}

	/** The base address the app's store server URLs are set to, ending in '/'. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The taxes saved for a store, or null. */
	public synchronized JSONObject taxesOf(String storeId) {
		return taxes.get(storeId);
	}

	/** The products imported for a store. */
	public synchronized List<JSONObject> productsOf(String storeId) {
		if (!products.containsKey(storeId))
			products.put(storeId, new ArrayList<JSONObject>());
		return products.get(storeId);
	}

	private synchronized boolean importInventory(JSONObject request) throws JSONException {
		List<JSONObject> held = productsOf(request.getJSONObject("storedetail").optString("store_id"));
		JSONArray list = request.getJSONArray("inventorylist");
		if (held.size() + list.length() > MAX_PRODUCTS)
			return false;
		for (int i = 0; i < list.length(); i++) {
			JSONObject product = list.getJSONObject(i);
			if (product.optString("item_no").isEmpty() || product.optString("item_name").isEmpty())
				return false;
		}
		for (int i = 0; i < list.length(); i++)
			held.add(list.getJSONObject(i));
		return true;
	}

	private synchronized String saveTaxDetail(JSONObject request) throws JSONException {
		String storeId = request.getJSONObject("storedetail").optString("store_id");
		if (storeId.isEmpty())
			return "Store not found";
		JSONObject tax = request.getJSONObject("tax");
		JSONObject saved = new JSONObject();
		for (int i = 1; i <= 3; i++) {
			String desc = tax.optString("tax_desc" + i);
			if (desc.isEmpty())
				return "Tax description " + i + " is empty";
			BigDecimal rate;
			try {
				rate = new BigDecimal(tax.optString("tax_rate" + i));
			} catch (NumberFormatException e) {
				return "Tax rate " + i + " is not a number";
			}
			if (rate.signum() < 0 || rate.compareTo(new BigDecimal(100)) > 0)
				return "Tax rate " + i + " must be between 0 and 100";
			saved.put("tax_desc" + i, desc);
			saved.put("tax_rate" + i, rate.toPlainString());
		}
		taxes.put(storeId, saved);
		return "Tax details saved";
	}

	/** A JSON service: reads the POSTed JSON body and answers with JSON. */
	abstract static class Service implements HttpHandler {

		abstract Object answer(JSONObject request) throws JSONException;

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			int status = 200;
			String body;
			try {
				body = String.valueOf(answer(new JSONObject(read(exchange.getRequestBody()))));
			} catch (JSONException e) {
				status = 400;
				body = "{\"resultString\": " + JSONObject.quote("Bad request: " + e.getMessage()) + "}";
			}
			byte[] bytes = body.getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(status, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;)
			body.write(buffer, 0, n);
		return body.toString("UTF-8");
	}
}
