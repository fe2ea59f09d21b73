package starprinter;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.util.Collections;
import java.util.UUID;

/**
 * Test helper: joins the Star library's Bluetooth port to a StarPrinterStandIn. The printer is
 * paired under a Star address; each RFCOMM socket the library opens is a new one, served by the
 * stand-in through Robolectric's socket streams.
 */
@Implements(BluetoothDevice.class)
public class BluetoothPrinterShadow extends ShadowBluetoothDevice {

	/**
	 * pair() makes this address the only bonded device and names it "Star Micronics", the name the
	 * manager tests read back.
	 */
	public static final String ADDRESS = "00:12:F3:00:00:01";
	public static final String PORT_NAME = "BT:" + ADDRESS;
	/**
	 * Held statically, so every socket opened after pair() reaches the printer passed in last.
	 */
	private static StarPrinterStandIn printer;

	public static void pair(StarPrinterStandIn standIn) {
		printer = standIn;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
		BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
		shadowOf(device).setName("Star Micronics");
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
	}

	@Implementation
	@Override
	protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
		// A new socket per call, so each open by the library gets fresh streams attached to the
		// same printer.
		BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
		ShadowBluetoothSocket link = Shadow.extract(socket);
		printer.attach(link.getOutputStreamSink(), link.getInputStreamFeeder());
		return socket;
	}

	/**
	 * The insecure form returns the same kind of socket, so the library reaches the printer
	 * whichever form it asks for.
	 */
	@Implementation
	protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
		return createRfcommSocketToServiceRecord(uuid);
	}
}
