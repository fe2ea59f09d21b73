package JALDAZA;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The trace of the printer API's calls: once init names a folder, each writeLog appends a line to
 * its trace.log; before that nothing is written.
 */
public class LogManager {

	private static File logFile;

	/**
	 * Calling init again sends later lines to the new folder's trace.log; mkdirs leaves an
	 * existing folder as it is.
	 */
	public static synchronized void init(Context context, String folder) {
		File dir = new File(folder);
		dir.mkdirs();
		logFile = new File(dir, "trace.log");
	}

	public static synchronized void writeLog(String level, String message) {
		if (logFile == null)
			return;
		// The file is opened in append mode for each line, so nothing stays open between calls and
		// a failed write loses only that line.
		try (FileWriter out = new FileWriter(logFile, true)) {
			// Each line is the local time with milliseconds, the level and the message, separated
			// by single spaces and ended by \n.
			out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
					+ " " + level + " " + message + "\n");
		} catch (IOException e) {
			// tracing never stops printing
		}
	}
}
