package JALDAZA;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The record of the bytes sent to the printer: once init names a folder, what POSCommand writes
 * is appended to its communication.dat; before that nothing is kept.
 */
public class RecordData {

	private static File recordFile;

	public static synchronized void init(Context context, String folder) {
		File dir = new File(folder);
		dir.mkdirs();
		// Calling init again sends later records to the new folder's file.
		recordFile = new File(dir, "communication.dat");
	}

	static synchronized void record(byte[] data, int offset, int length) {
		// A zero or negative count writes nothing, so a port that took no bytes leaves the record
		// unchanged.
		if (recordFile == null || length <= 0)
			return;
		// The file is opened in append mode on each call, so nothing stays open between writes.
		try (FileOutputStream out = new FileOutputStream(recordFile, true)) {
			out.write(data, offset, length);
		} catch (IOException e) {
			// recording never stops printing
		}
	}
}
