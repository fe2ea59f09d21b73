/*
 * Tests CSV product import in Settings against a StoreServer that serves files from a temporary
 * folder. A URL is typed and preview tapped, the download runs off the main thread, and the rows
 * appear in csvlistview. Submitting sends the rows as store 7's products. waitFor polls the main
 * looper because results arrive from other threads. Helpers serve files, hold a response back,
 * wait for rows and toasts, and read shown rows past the list's header view.
 */
package com.drarolio.sirclepos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import com.drarolio.cornerstorepos.R;
import com.drarolio.initsetup.AddInventory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class PreviewFragmentTest {

	/**
	 * The header row the importer expects, with ten columns in this order.
	 */
	private static final String HEADER = "item_no,item_name,cost,price,item_stock,tax_rate1,tax_rate2,tax_rate3,department_name,re_order_level\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StoreServer server;
	private ActivityController<Settings> controller;
	private Settings settings;

	@Before
	public void start() throws Exception {
		// The folder root is the server's file directory, so serve() only needs to write a file.
		server = StoreServer.start(0, folder.getRoot());
		CornerStorePOS app = (CornerStorePOS) RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(CornerStorePOS.KEY_URL, server.url()).putString(CornerStorePOS.KEY_STORE_ID, "7").commit();
		app.onCreate();
		// The controller is kept so a test can recreate the activity later.
		controller = Robolectric.buildActivity(Settings.class).setup();
		settings = controller.get();
	}

	@After
	public void stop() {
		server.stop();
	}

	private String serve(String name, String csv) throws Exception {
		Files.write(new File(folder.getRoot(), name).toPath(), csv.getBytes("UTF-8"));
		// Files written to the folder are reachable under files/ on the server.
		return server.url() + "files/" + name;
	}

	/** Serves csv at a URL that answers only once release is counted down. */
	private static String heldCsv(final String csv, final CountDownLatch release) throws Exception {
		// A one-connection server on loopback. It reads request lines up to the blank line, waits
		// for release, then writes an HTTP/1.0 answer without a Content-Length. The body therefore
		// ends when the socket closes.
		final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread(new Runnable() {
			public void run() {
				try (ServerSocket server = socket; Socket client = server.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
					while (!request.readLine().isEmpty())
						;
					release.await();
					client.getOutputStream().write(("HTTP/1.0 200 OK\r\n\r\n" + csv).getBytes("UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		return "http://127.0.0.1:" + socket.getLocalPort() + "/held.csv";
	}

	private void open(String url) {
		((EditText) settings.findViewById(R.id.getUrl)).setText(url);
		settings.findViewById(R.id.preview).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void preview(String url) throws Exception {
		open(url);
		waitForRows();
	}

	private void waitForRows() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) settings.findViewById(R.id.csvlistview)).getAdapter() != null;
			}
		});
	}

	/**
	 * Up to 500 polls of 20 ms each, then asserts the condition, so a timeout fails the test.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}

	private void submitAndWaitForToast() throws Exception {
		// Counts toasts before the click so an earlier toast cannot end the wait.
		final int toasts = ShadowToast.shownToastCount();
		settings.findViewById(R.id.submit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > toasts;
			}
		});
	}

	@SuppressWarnings("unchecked")
	private ArrayList<String> shownRow(int row) {
		ListView list = (ListView) settings.findViewById(R.id.csvlistview);
		// The list has header views, so row 0 means the first data row after them.
		return (ArrayList<String>) list.getAdapter().getItem(row + list.getHeaderViewsCount());
	}

	@Test
	public void previewsWithDefaultsAndSubmitsToServer() throws Exception {
		preview(serve("items.csv", HEADER
				+ "100,Milk,1.00,2.49,10,true,false,false,Dairy,5\n"
				+ "101,\"Bread, white\",0.80,1.99,4,true,true,false,Bakery,3\n"
				+ "102,Gum,,,,,,,\n"));
		// Subtracting the one header view leaves three data rows.
		assertEquals(3, ((ListView) settings.findViewById(R.id.csvlistview)).getAdapter().getCount() - 1);
		// A quoted field containing a comma stays one field.
		assertEquals("Bread, white", shownRow(1).get(1));
		// Gum's row has only nine fields, mostly empty. Empty and missing fields are shown with
		// defaults: 0.00 for cost, price and stock, true/false/false for the tax flags, "none" for
		// department and "10" for reorder level.
		assertEquals(Arrays.asList("0.00", "0.00", "0.00", "true", "false", "false", "none", "10"), shownRow(2).subList(2, 10));
		// An eleventh column holds a date string beginning "/Date(".
		assertTrue(shownRow(2).get(10).startsWith("/Date("));

		submitAndWaitForToast();
		assertEquals("CSV File Import Successful!", ShadowToast.getTextOfLatestToast());
		assertEquals(3, server.productsOf("7").size());
		JSONObject gum = server.productsOf("7").get(2);
		assertEquals("Gum", gum.getString("item_name"));
		assertEquals("10", gum.getString("re_order_level"));
	}

	@Test
	public void downloadRunsBehindTheScreenAndSurvivesARecreation() throws Exception {
		CountDownLatch release = new CountDownLatch(1);
		open(heldCsv(HEADER + "100,Milk,1.00,2.49,10,true,false,false,Dairy,5\n", release));
		// The list is still empty while the server holds its answer, so the click did not wait for
		// the download.
		assertNull(((ListView) settings.findViewById(R.id.csvlistview)).getAdapter());
		release.countDown();
		waitForRows();
		assertEquals("Milk", shownRow(0).get(1));

		preview(serve("bread.csv", HEADER + "101,Bread,0.80,1.99,4,true,true,false,Bakery,3\n"));
		// Recreating the activity right after a preview must still end with that file's rows
		// shown.
		settings = controller.recreate().get();
		waitForRows();
		assertEquals("Bread", shownRow(0).get(1));
	}

	@Test
	public void oneProductWithABlankLastLineIsShownAndSubmitted() throws Exception {
		// A trailing blank line triggers the format toast, but the one product is still shown and
		// submitted.
		preview(serve("one.csv", HEADER + "100,Milk,1.00,2.49,10,true,false,false,Dairy,5\n\n"));
		assertEquals("Data is not in correct format.", ShadowToast.getTextOfLatestToast());
		assertEquals("Milk", shownRow(0).get(1));
		submitAndWaitForToast();
		assertEquals("CSV File Import Successful!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.productsOf("7").size());
	}

	@Test
	public void submitAfterAFailedDownloadSendsNoProducts() throws Exception {
		// The file does not exist, so the download fails and a later submit sends zero products.
		open(server.url() + "files/missing.csv");
		submitAndWaitForToast();
		assertEquals(0, server.productsOf("7").size());
	}

	@Test
	public void wrongHeaderAndRejectedRowShowTheFormatToast() throws Exception {
		preview(serve("header.csv", "number,name\n100,Milk\n"));
		assertEquals("Data is not in correct format.", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// The row with price "cheap" is rejected while the other two are kept, so only two
		// products are imported.
		preview(serve("row.csv", HEADER
				+ "100,Milk,1.00,2.49,10,true,false,false,Dairy,5\n"
				+ "101,Bread,0.80,cheap,4,true,true,false,Bakery,3\n"
				+ "102,Gum,0.10,0.50,4,true,true,false,Candy,3\n"));
		assertEquals("Data is not in correct format.", ShadowToast.getTextOfLatestToast());
		submitAndWaitForToast();
		assertEquals("CSV File Import Successful!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.productsOf("7").size());
	}

	@Test
	public void importPastSixThousandProductsIsRefused() throws Exception {
		// 5998 stored plus 3 imported makes 6001, which is over the 6000 limit, so the import is
		// refused and the count stays 5998.
		for (int i = 0; i < 5998; i++)
			server.productsOf("7").add(new JSONObject());
		preview(serve("items.csv", HEADER + "100,Milk,,,,,,,,\n101,Bread,,,,,,,,\n102,Gum,,,,,,,,\n"));
		submitAndWaitForToast();
		assertEquals("Product list cannot more than 6000", ShadowToast.getTextOfLatestToast());
		assertEquals(5998, server.productsOf("7").size());
	}

	@Test
	public void finishGoesToSettingsOrBackToSetup() throws Exception {
		String url = serve("items.csv", HEADER + "100,Milk,,,,,,,,\n101,Bread,,,,,,,,\n");
		preview(url);
		// When preview is opened from Settings, finish closes the activity and starts Settings
		// again.
		settings.findViewById(R.id.finish).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(Settings.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		settings = Robolectric.buildActivity(Settings.class).setup().get();
		settings.findViewById(R.id.additem).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AddInventory addInventory = (AddInventory) settings.getFragmentManager().findFragmentById(R.id.frag_container);
		((EditText) addInventory.getView().findViewById(R.id.getUrl)).setText(url);
		// When the preview is opened from AddInventory, finish returns to AddInventory without
		// finishing the activity.
		addInventory.getView().findViewById(R.id.opencsv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(settings.getFragmentManager().findFragmentById(R.id.frag_container) instanceof PreviewFragment);
		settings.findViewById(R.id.finish).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(settings.getFragmentManager().findFragmentById(R.id.frag_container) instanceof AddInventory);
		assertTrue(!settings.isFinishing());
	}
}
