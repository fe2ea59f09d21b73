package starprinter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for a Star printer on Bluetooth (the device is not to be had here). A run attaches a
 * session to the two ends of a Bluetooth link; the stand-in reads what the host sends and answers
 * as the printer would:
 * <ul>
 * <li>ESC ACK SOH: the 9-byte automatic status (offline, cover open and drawer switch from its
 * state); the automatic status setting ESC GS ETX s n1 n2 that comes with it is taken in;</li>
 * <li>a standard Bluetooth module: ESC FS &amp; R n reads a setting (echo, value, NUL), ESC FS
 * &amp; S n len data stages one (answer ESC FS &amp; '0'), ESC FS &amp; W writes the staged ones;</li>
 * <li>a ConnectBlue module: "///" enters AT mode, where AT* lines read and write the settings and
 * are answered with their values and OK (or ERROR), and AT*ADDM goes back to data mode.</li>
 * </ul>
 * Everything else is print data, kept in received().
 */
public class StarPrinterStandIn {

	private static final byte ESC = 0x1b;
	private static final byte[] ASB_REQUEST = {ESC, 0x06, 0x01};
	private static final byte[] ASB_SETTING = {ESC, 0x1d, 0x03};
	private static final byte[] SETTING = {ESC, 0x1c, 0x26};
	private static final byte[] OK_REPLY = {ESC, 0x1c, 0x26, 0x30};

	private final boolean connectBlue;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();

	private boolean coverOpen, offline, drawerOpen;
	private String deviceName = "Star Micronics";
	private String iOSPortName = "Star Micronics";
	private String pinCode = "1234";
	/** '1' disabled, '3' PIN code for a standard module; 1, 2 or 4 (AT*AGSM) for ConnectBlue. */
	private int security;
	private boolean autoConnect;
	private int pairingPermission = 2;
	private String ddcp = "255", nrp = "0";
	private final String[] staged = new String[8];

	/** A printer with a standard Bluetooth module, or with a ConnectBlue one. */
	public StarPrinterStandIn(boolean connectBlue) {
		this.connectBlue = connectBlue;
		this.security = connectBlue ? 1 : '1';
	}

	public synchronized void setCoverOpen(boolean open) {
		coverOpen = open;
	}

	public synchronized void setOffline(boolean offline) {
		this.offline = offline;
	}

	public synchronized void setDrawerOpen(boolean open) {
		drawerOpen = open;
	}

	public synchronized String getDeviceName() {
		return deviceName;
	}

	public synchronized String getPinCode() {
		return pinCode;
	}

	/** The security setting as the module stores it (see the field). */
	public synchronized int getSecurity() {
		return security;
	}

	/** The print data received so far. */
	public synchronized byte[] received() {
		return received.toByteArray();
	}

	/**
	 * Serves one connection: reads what the host writes to fromHost and answers on toHost, on a
	 * thread of its own, until the link closes.
	 */
	public void attach(final InputStream fromHost, final OutputStream toHost) {
		Thread session = new Thread(new Runnable() {
			@Override
			public void run() {
				Session s = new Session(toHost);
				byte[] buffer = new byte[4096];
				try {
					while (true) {
						// available() is polled so that a host thread which wrote and ended does
						// not end the session.
						if (fromHost.available() == 0) {
							Thread.sleep(5);
							continue;
						}
						int n = fromHost.read(buffer);
						if (n < 0)
							return;
						s.feed(Arrays.copyOf(buffer, n));
					}
				} catch (IOException e) {
					// the link closed
				} catch (InterruptedException e) {
					// the run ends
				}
			}
		}, "star-printer-stand-in");
		session.setDaemon(true);
		session.start();
	}

	private class Session {
		private final OutputStream toHost;
		private byte[] pending = new byte[0];
		private boolean atMode;

		Session(OutputStream toHost) {
			this.toHost = toHost;
		}

		void feed(byte[] data) {
			byte[] all = Arrays.copyOf(pending, pending.length + data.length);
			System.arraycopy(data, 0, all, pending.length, data.length);
			pending = all;
			int used;
			while (pending.length > 0 && (used = atMode ? atCommand() : command()) > 0)
				pending = Arrays.copyOfRange(pending, used, pending.length);
		}

		/** Handles what pending starts with in data mode; the bytes used, or 0 to wait for more. */
		private int command() {
			if (startsWith(ASB_REQUEST))
				return answer(status(), ASB_REQUEST.length);
			if (startsWith(ASB_SETTING))
				return pending.length < 6 ? 0 : 6;
			if (!connectBlue && startsWith(SETTING)) {
				if (pending.length < 4)
					return 0;
				if (pending[3] == 'R')
					return pending.length < 5 ? 0 : answer(readSetting(pending[4]), 5);
				if (pending[3] == 'W')
					return answer(writeSettings(), 4);
				if (pending[3] == 'S') {
					if (pending.length < 7)
						return 0;
					int length = (pending[5] & 0xff) + (pending[6] & 0xff) * 256;
					if (pending.length < 7 + length)
						return 0;
					stage(pending[4], new String(pending, 7, length, StandardCharsets.US_ASCII));
					return answer(OK_REPLY, 7 + length);
				}
			}
			if (connectBlue && startsWith("///".getBytes(StandardCharsets.US_ASCII))) {
				atMode = true;
				return 3;
			}
			if (pending[0] == ESC && pending.length < 3)
				return 0; // wait: it may be the start of a command
			synchronized (StarPrinterStandIn.this) {
				received.write(pending[0]);
			}
			return 1;
		}

		/** Handles one AT line; the bytes used, or 0 to wait for the rest of the line. */
		private int atCommand() {
			int end = indexOf('\r');
			if (end < 0)
				return 0;
			String line = new String(pending, 0, end, StandardCharsets.US_ASCII);
			send(("\r\n" + at(line)).getBytes(StandardCharsets.US_ASCII));
			return end + 1;
		}

		private int answer(byte[] reply, int used) {
			send(reply);
			return used;
		}

		private void send(byte[] reply) {
			try {
				toHost.write(reply);
				toHost.flush();
			} catch (IOException e) {
				// the host stopped reading
			}
		}

		private boolean startsWith(byte[] prefix) {
			if (pending.length < prefix.length)
				return false;
			for (int i = 0; i < prefix.length; i++)
				if (pending[i] != prefix[i])
					return false;
			return true;
		}

		private int indexOf(char c) {
			for (int i = 0; i < pending.length; i++)
				if (pending[i] == c)
					return i;
			return -1;
		}

		private String at(String line) {
			synchronized (StarPrinterStandIn.this) {
				if (line.equals("AT*ADDM")) {
					atMode = false;
					return "OK\r\n";
				}
				if (line.endsWith("?")) {
					String tag = line.substring(2, line.length() - 1);
					String value;
					if (tag.equals("*AILBA"))
						value = "0012F3000001";
					else if (tag.equals("*AGSM"))
						value = String.valueOf(security);
					else if (tag.equals("*AGLN"))
						value = "\"" + deviceName + "\"";
					else if (tag.equals("*ADIPS"))
						value = "\"" + iOSPortName + "\"";
					else if (tag.equals("*ADDCP"))
						value = ddcp;
					else if (tag.equals("*ADNRP"))
						value = nrp;
					else if (tag.equals("*AGPM"))
						value = String.valueOf(pairingPermission);
					else
						return "ERROR\r\n";
					return tag + ":" + value + "\r\n\r\nOK\r\n";
				}
				int equals = line.indexOf('=');
				if (equals < 0 || !line.endsWith(",1"))
					return "ERROR\r\n";
				String tag = line.substring(2, equals);
				String value = line.substring(equals + 1, line.length() - 2);
				if (tag.equals("*AGSM") && value.matches("[124]"))
					security = Integer.parseInt(value);
				else if (tag.equals("*AGLN"))
					deviceName = unquote(value);
				else if (tag.equals("*ADIPS"))
					iOSPortName = unquote(value);
				else if (tag.equals("*AGFP"))
					pinCode = unquote(value);
				else if (tag.equals("*ADDCP"))
					ddcp = value;
				else if (tag.equals("*ADNRP"))
					nrp = value;
				else if (tag.equals("*AGPM") && value.matches("[12]"))
					pairingPermission = Integer.parseInt(value);
				else if (!tag.equals("*ADWDRP"))
					return "ERROR\r\n";
				return "OK\r\n";
			}
		}

		private String unquote(String value) {
			return value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2 ? value.substring(1, value.length() - 1) : value;
		}
	}

	private synchronized byte[] status() {
		byte[] status = {0x23, (byte) 0x86, 0, 0, 0, 0, 0, 0, 0};
		if (drawerOpen)
			status[2] |= 0x04;
		if (offline)
			status[2] |= 0x08;
		if (coverOpen)
			status[2] |= 0x20;
		return status;
	}

	/** The reply to ESC FS &amp; R n: the request echoed, the value, NUL. */
	private synchronized byte[] readSetting(byte n) {
		String value;
		switch (n) {
		case '1': value = pinCode; break;
		case '2': value = deviceName; break;
		case '3': value = String.valueOf((char) security); break;
		case '4': value = iOSPortName; break;
		case '5': value = autoConnect ? "0" : "1"; break;
		default: value = ""; break; // not supported: the echo and NUL alone
		}
		byte[] bytes = value.getBytes(StandardCharsets.US_ASCII);
		byte[] reply = new byte[5 + bytes.length + 1];
		System.arraycopy(new byte[] {ESC, 0x1c, 0x26, 'R', n}, 0, reply, 0, 5);
		System.arraycopy(bytes, 0, reply, 5, bytes.length);
		return reply;
	}

	private synchronized void stage(byte n, String value) {
		if (n >= '1' && n <= '6')
			staged[n - '0'] = value;
	}

	/** ESC FS &amp; W: the staged settings take effect. */
	private synchronized byte[] writeSettings() {
		if (staged[1] != null)
			pinCode = staged[1];
		if (staged[2] != null)
			deviceName = staged[2];
		if (staged[3] != null)
			security = staged[3].charAt(0);
		if (staged[4] != null)
			iOSPortName = staged[4];
		if (staged[5] != null)
			autoConnect = staged[5].equals("0");
		Arrays.fill(staged, null);
		return OK_REPLY;
	}
}
