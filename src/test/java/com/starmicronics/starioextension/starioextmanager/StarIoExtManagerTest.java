/*
 * Connects a StarIoExtManager to a paired printer object over the Bluetooth shadow and records
 * listener callbacks by name. It then flips the printer's cover state and checks that the manager
 * reports the change through both the listener and its status getters.
 */
package com.starmicronics.starioextension.starioextmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import starprinter.BluetoothPrinterShadow;
import starprinter.StarPrinterStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothPrinterShadow.class)
public class StarIoExtManagerTest {

	private final List<String> events = new ArrayList<String>();

	private void waitFor(String event) throws InterruptedException {
		// Polls up to 300 times, each time idling the main looper so posted callbacks run and then
		// sleeping 20 ms. After about 6 seconds the assertion fails, listing the events seen.
		for (int i = 0; i < 300 && !events.contains(event); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(events + " lacks " + event, events.contains(event));
	}

	@Test
	public void reportsOnlineThenCoverOpen() throws Exception {
		StarPrinterStandIn printer = new StarPrinterStandIn(false);
		BluetoothPrinterShadow.pair(printer);
		StarIoExtManager manager = new StarIoExtManager(StarIoExtManager.Type.Standard,
				BluetoothPrinterShadow.PORT_NAME, "", 10000, RuntimeEnvironment.getApplication());
		manager.setListener(new StarIoExtManagerListener() {
			@Override
			public void didAccessoryConnectSuccess() {
				events.add("connect");
			}

			@Override
			public void didPrinterOnline() {
				events.add("online");
			}

			@Override
			public void didPrinterCoverOpen() {
				events.add("cover open");
			}
		});
		assertTrue(manager.connect());
		waitFor("connect");
		waitFor("online");
		assertEquals(StarIoExtManager.Status.PrinterOnline, manager.getPrinterOnlineStatus());

		printer.setCoverOpen(true);
		waitFor("cover open");
		assertEquals(StarIoExtManager.Status.PrinterCoverOpen, manager.getPrinterCoverOpenStatus());
		manager.disconnect();
	}
}
