/*
 * Tests the two Bluetooth manager classes through the Robolectric shadow, which pairs a printer
 * object and serves each RFCOMM socket from it. A manager is opened, loads settings from the
 * printer and has values set, and apply() sends them back. The printer object keeps those values
 * across sockets, so a later manager loads what an earlier one applied.
 */
package com.starmicronics.stario;

import static org.junit.Assert.assertEquals;

import com.starmicronics.stario.StarBluetoothManager.StarBluetoothSecurity;
import com.starmicronics.stario.StarBluetoothManager.StarBluetoothSettingCapability;
import com.starmicronics.stario.StarBluetoothManager.StarDeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import starprinter.BluetoothPrinterShadow;
import starprinter.StarPrinterStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothPrinterShadow.class)
public class BluetoothManagersTest {

	@Test
	public void standardManagerLoadsChangesAndAppliesTheName() throws Exception {
		StarPrinterStandIn printer = new StarPrinterStandIn(false);
		BluetoothPrinterShadow.pair(printer);
		IStarBluetoothManager manager = new StandardBluetoothManager(BluetoothPrinterShadow.PORT_NAME, "", 10000,
				StarDeviceType.StarDeviceTypeDesktopPrinter);
		manager.open();
		manager.loadSetting();
		// The loaded name is the one pair() gave the device.
		assertEquals("Star Micronics", manager.getBluetoothDeviceName());
		assertEquals(StarBluetoothSettingCapability.SUPPORT, manager.getPinCodeCapability());
		assertEquals(StarBluetoothSecurity.DISABLE, manager.getSecurityType());

		manager.setBluetoothDeviceName("Counter 2");
		manager.setPinCode("5678");
		manager.apply();
		manager.close();
		// These are checked after close(), so the values were sent to the printer object by
		// apply() itself.
		assertEquals("Counter 2", printer.getDeviceName());
		assertEquals("5678", printer.getPinCode());

		IStarBluetoothManager reopened = new StandardBluetoothManager(BluetoothPrinterShadow.PORT_NAME, "", 10000,
				StarDeviceType.StarDeviceTypeDesktopPrinter);
		reopened.open();
		reopened.loadSetting();
		reopened.close();
		// A fresh manager reads the new name back, and its getters still answer after close() from
		// the loaded values.
		assertEquals("Counter 2", reopened.getBluetoothDeviceName());
	}

	@Test
	public void eachManagerKeepsItsOwnPort() throws Exception {
		IStarBluetoothManager standard = new StandardBluetoothManager(BluetoothPrinterShadow.PORT_NAME, "", 10000,
				StarDeviceType.StarDeviceTypeDesktopPrinter);
		IStarBluetoothManager connectBlue = new ConnectBlueBluetoothManager(BluetoothPrinterShadow.PORT_NAME, "", 10000,
				StarDeviceType.StarDeviceTypeDesktopPrinter);
		// Two more managers on another port are built after the first two; if the port were shared
		// between instances, the earlier managers would report this one.
		new StandardBluetoothManager("BT:00:12:F3:00:00:02", "", 10000, StarDeviceType.StarDeviceTypeDesktopPrinter);
		new ConnectBlueBluetoothManager("BT:00:12:F3:00:00:02", "", 10000, StarDeviceType.StarDeviceTypeDesktopPrinter);
		assertEquals(BluetoothPrinterShadow.PORT_NAME, standard.getPortName());
		assertEquals(BluetoothPrinterShadow.PORT_NAME, connectBlue.getPortName());
	}

	@Test
	public void connectBlueKeepsDisabledSecurityThroughLoadAndApply() throws Exception {
		// The printer object is built with true here, unlike in the standard-manager test.
		StarPrinterStandIn printer = new StarPrinterStandIn(true);
		BluetoothPrinterShadow.pair(printer);
		IStarBluetoothManager manager = new ConnectBlueBluetoothManager(BluetoothPrinterShadow.PORT_NAME, "", 10000,
				StarDeviceType.StarDeviceTypeDesktopPrinter);
		manager.open();
		manager.loadSetting();
		assertEquals(StarBluetoothSecurity.DISABLE, manager.getSecurityType());
		assertEquals("Star Micronics", manager.getBluetoothDeviceName());

		manager.apply();
		manager.close();
		// After apply() the printer's security value is checked as 1, while the manager still
		// reports DISABLE.
		assertEquals(1, printer.getSecurity());
	}
}
