package POSAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for a printer on a port (the device is not to be had here): the bytes written to it
 * are appended to a file the run names, and a status request (DLE EOT n) is answered as by a
 * ready printer.
 */
public class FilePOSPort implements POSInterfaceAPI {

	/** DLE EOT n answer: online, no error, paper present, drawer closed. */
	private static final byte READY = 0x12;

	private final File file;
	private int pendingReplies;

	public FilePOSPort(File file) {
		this.file = file;
	}

	@Override
	public synchronized int WriteBuffer(byte[] buffer, int offset, int length, int timeout) {
		try (FileOutputStream out = new FileOutputStream(file, true)) {
			out.write(buffer, offset, length);
		} catch (IOException e) {
			return -1;
		}
		for (int i = offset; i + 2 < offset + length; i++)
			if (buffer[i] == 0x10 && buffer[i + 1] == 0x04)
				pendingReplies++;
		return length;
	}

	@Override
	public synchronized int ReadBuffer(byte[] buffer, int offset, int length, int timeout) {
		int n = Math.min(length, pendingReplies);
		for (int i = 0; i < n; i++)
			buffer[offset + i] = READY;
		pendingReplies -= n;
		return n;
	}
}
