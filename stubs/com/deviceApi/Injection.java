package com.deviceApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the PT100's native device layer (the device is not to be had here). The printer
 * and display device paths it is given are files under the folder named by the JVM system
 * property pt100.device.dir (default: java.io.tmpdir/pt100), so a run can read the bytes each
 * device received. Status reads are answered as by a ready printer with paper.
 */
public class Injection {

	public static final String DEVICE_DIR_PROPERTY = "pt100.device.dir";
	/** DLE EOT n and GS r n answer: online, no error, paper present, drawer closed. */
	private static final byte READY = 0x12;

	private OutputStream printer;
	private OutputStream serial;
	private int reply = -1;

	/** The file a device path is kept in. */
	public static File deviceFile(String path) {
		String dir = System.getProperty(DEVICE_DIR_PROPERTY, new File(System.getProperty("java.io.tmpdir"), "pt100").getPath());
		return new File(dir, path.startsWith("/") ? path.substring(1) : path);
	}

	private static OutputStream open(String path) throws IOException {
		File file = deviceFile(path);
		file.getParentFile().mkdirs();
		return new FileOutputStream(file, true);
	}

	/** Nonzero when the printer device opened. */
	public int LocalPrnOpen(String path) {
		try {
			printer = open(path);
			return 1;
		} catch (IOException e) {
			return 0;
		}
	}

	/** 0 when the printer device closed. */
	public int LocalPrnClose() {
		try {
			if (printer != null)
				printer.close();
			printer = null;
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	private int write(OutputStream device, byte[] data, int length) {
		if (device == null)
			return -1;
		try {
			device.write(data, 0, length);
			device.flush();
			if (length >= 3 && (data[0] == 0x10 && data[1] == 0x04 || data[0] == 0x1d && data[1] == 0x72))
				reply = data[0] == 0x10 ? READY : 0x00;
			return length;
		} catch (IOException e) {
			return -1;
		}
	}

	public int LocalPrnWrite(byte[] data) {
		return write(printer, data, data.length);
	}

	public int LocalPrnWriteLength(byte[] data, int length) {
		return write(printer, data, length);
	}

	/** The answer to the last status request, if any: the number of bytes read. */
	public int LocalPrnRead(byte[] buffer, int length, int waitTime) {
		if (reply < 0 || length < 1)
			return 0;
		buffer[0] = (byte) reply;
		reply = -1;
		return 1;
	}

	/** Feeds n lines (ESC d n); 0 on success. */
	public int LocalFeedLines(int lines) {
		return write(printer, new byte[] {0x1b, 0x64, (byte) lines}, 3) > 0 ? 0 : 1;
	}

	public int LocalPortPrintData(byte[] data, int length) {
		return write(printer, data, length);
	}

	/** Sends a command and reads its answer into response: the number of bytes answered. */
	public int LocalPortSendAndReceiveCommand(byte[] command, int length, byte[] response) {
		if (write(printer, command, length) <= 0)
			return -1;
		return LocalPrnRead(response, response.length, 0);
	}

	/** Nothing to set up on the port; 0. */
	public int LocalPortInitPrinter() {
		return printer == null ? -1 : 0;
	}

	/** The printer's status byte: a ready printer with paper. */
	public int LocalPortPrnGetStatus() {
		return printer == null ? -1 : READY;
	}

	/** Nonzero when the serial device (the customer display) opened. */
	public int SerialLocalPortopen(String path, int baudRate, int dataBits, int stopBits, int parity, int flowControl, int flags) {
		try {
			serial = open(path);
			return 1;
		} catch (IOException e) {
			return 0;
		}
	}

	public int SerialLocalPortclose() {
		try {
			if (serial != null)
				serial.close();
			serial = null;
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	public int SerialLocalPortwrite(byte[] data) {
		return write(serial, data, data.length);
	}

	public int SerialLocalPortwriteLength(byte[] data, int length) {
		return write(serial, data, length);
	}

	/** The display sends nothing back: 0 bytes. */
	public int SerialLocalPortread(byte[] buffer, int length, int timeout) {
		return 0;
	}
}
