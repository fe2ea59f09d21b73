/*
 * Drives the US sales tax screen of Settings under Robolectric against a local StoreServer. open()
 * stores the primary and backup URLs and store id 7 in preferences, reruns the application's
 * onCreate, and fakes Wi-Fi as connected or not. It then opens Settings and taps the tax button.
 * submit() fills the form and taps submit. awaitQuestion() waits for the dialog that appears once
 * a server has answered. The tests check what reaches the server, the toasts, and which screen
 * follows each answer.
 */
package com.drarolio.initsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.drarolio.cornerstorepos.R;
import com.drarolio.database.Tax;
import com.drarolio.sirclepos.CornerStorePOS;
import com.drarolio.sirclepos.EmployeeLogin;
import com.drarolio.sirclepos.Settings;
import com.drarolio.sirclepos.WifiPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class USSalesTaxTest {

	private StoreServer server;
	private Settings settings;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server take any free port, and url() reports it.
		server = StoreServer.start(0, null);
		// Tax.tax_desc is static, so it is reset here; otherwise names saved by one test would
		// show up in the next.
		Tax.tax_desc = new String[3];
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void open(String url, String backupUrl, boolean wifi) {
		CornerStorePOS app = (CornerStorePOS) RuntimeEnvironment.getApplication();
		// The preferences are committed before onCreate runs again, so anything onCreate reads
		// from them sees this test's URLs.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(CornerStorePOS.KEY_URL, url).putString(CornerStorePOS.KEY_BACKUP_URL, backupUrl)
				.putString(CornerStorePOS.KEY_STORE_ID, "7").commit();
		app.onCreate();
		// The same Wi-Fi record is given to the shadow connectivity manager, so a connectivity
		// query sees Wi-Fi as connected or disconnected.
		NetworkInfo info = ShadowNetworkInfo.newInstance(
				wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true,
				wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
		settings = Robolectric.buildActivity(Settings.class).setup().get();
		settings.findViewById(R.id.tax).performClick();
		// Runs the tasks posted on the main looper so the tax screen is in place before the test
		// touches its views.
		idle();
	}

	/**
	 * A fresh Settings is built so its form shows what was stored, not what the first activity
	 * still holds.
	 */
	private Settings reopen() {
		Settings launcher = Robolectric.buildActivity(Settings.class).setup().get();
		launcher.findViewById(R.id.tax).performClick();
		idle();
		return launcher;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fills the form and taps submit; the click returns before any server answers. */
	private void submit(String name1, String rate1) {
		((EditText) settings.findViewById(R.id.tax1Name)).setText(name1);
		((EditText) settings.findViewById(R.id.tax1Value)).setText(rate1);
		((EditText) settings.findViewById(R.id.tax3Value)).setText("1.5");
		settings.findViewById(R.id.ussubmit).performClick();
	}

	/** Waits for the question that follows a server's answer. */
	private AlertDialog awaitQuestion() throws InterruptedException {
		// Up to 500 tries of 20 ms each, about ten seconds. The main looper is drained each time
		// because the server's answer comes back on another thread. Returns null if no dialog
		// appeared in that time.
		for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			idle();
			Thread.sleep(20);
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void savesOnServerThenAsksToAddInventory() throws Exception {
		// The backup URL is an address this test does not serve, so a save can only come from the
		// primary.
		open(server.url(), "http://127.0.0.1:1/", true);
		submit("STATE", "6.25");
		// No dialog yet, because submitting returns before the server answers.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		AlertDialog question = awaitQuestion();
		assertEquals("Tax details saved", ShadowToast.getTextOfLatestToast());
		assertEquals("STATE", server.taxesOf("7").getString("tax_desc1"));
		assertEquals("6.25", server.taxesOf("7").getString("tax_rate1"));
		assertEquals("1.5", server.taxesOf("7").getString("tax_rate3"));

		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(settings.getFragmentManager().findFragmentById(R.id.frag_container) instanceof AddInventory);
		assertEquals("STATE", ((EditText) reopen().findViewById(R.id.tax1Name)).getText().toString());

		// Back on the same setup screen, whose view is made again, a second submit reaches the server.
		settings.getFragmentManager().popBackStackImmediate();
		// The old dialog is cleared so awaitQuestion waits for a new one instead of returning the
		// first.
		ShadowAlertDialog.reset();
		submit("CITY", "6.25");
		awaitQuestion();
		assertEquals("CITY", server.taxesOf("7").getString("tax_desc1"));
	}

	@Test
	public void answeringNoOpensEmployeeLogin() throws Exception {
		// Both URLs point to the running server, so the save does not depend on fallback.
		open(server.url(), server.url(), true);
		submit("STATE", "6.25");
		awaitQuestion().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(EmployeeLogin.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// Answering no starts EmployeeLogin and finishes Settings.
		assertTrue(settings.isFinishing());
	}

	@Test
	public void refusesLongRatesLongNamesAndForbiddenCharactersBeforeSending() {
		open(server.url(), server.url(), true);
		String[] check = settings.getResources().getStringArray(R.array.taxCheck);
		// A rate with five decimals gets the first message of taxCheck. An 11-character name and a
		// name containing + are refused next.
		submit("STATE", "12.34567");
		assertEquals(check[0], ShadowToast.getTextOfLatestToast());
		submit("STATETAXES1", "6.25");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Tax Description 1 exceeds 10 characters"));
		submit("STATE+CITY", "6.25");
		assertEquals("+ is not allowed in STATE+CITY", ShadowToast.getTextOfLatestToast());
		idle();
		// No taxes are stored for store 7, showing that none of the three submits was sent.
		assertNull(server.taxesOf("7"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void unreachablePrimaryFallsBackToBackup() throws Exception {
		// The primary cannot be reached and only the backup is the live server, so the saved
		// values prove the fallback.
		open("http://127.0.0.1:1/", server.url(), true);
		submit("STATE", "6.25");
		awaitQuestion();
		assertEquals("Tax details saved", ShadowToast.getTextOfLatestToast());
		assertEquals("STATE", server.taxesOf("7").getString("tax_desc1"));
	}

	@Test
	public void withoutWifiShowsWifiPopup() {
		open(server.url(), server.url(), false);
		submit("STATE", "6.25");
		idle();
		// Without Wi-Fi a WifiPopup tagged "hello" is shown, and nothing reaches the server.
		assertTrue(settings.getFragmentManager().findFragmentByTag("hello") instanceof WifiPopup);
		assertNull(server.taxesOf("7"));
	}
}
