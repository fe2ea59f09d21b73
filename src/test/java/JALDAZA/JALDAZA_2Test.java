/*
 * Checks the JALDAZA_2 printer driver by giving it a FilePOSPort over a fresh temporary file and
 * comparing the bytes written there with expected command sequences. Each driver call returns a
 * status code. The tests cover normal output, out-of-range arguments that write nothing, a failed
 * call that must not block another thread, and raster image scaling.
 */
package JALDAZA;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import POSAPI.FilePOSPort;

import testsupport.Bytes;

@RunWith(RobolectricTestRunner.class)
public class JALDAZA_2Test {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private File portFile;
	private JALDAZA_2 printer;

	@Before
	public void setUp() throws Exception {
		// A new file for each test means sent() sees only this test's output.
		portFile = folder.newFile("port.bin");
		printer = new JALDAZA_2(new FilePOSPort(portFile));
	}

	private byte[] sent() throws Exception {
		// Reads everything written so far, so one comparison checks a whole sequence of calls in
		// their order.
		return Files.readAllBytes(portFile.toPath());
	}

	@Test
	public void resetPrintFeedAndCut() throws Exception {
		assertEquals(JALDAZA_2.POS_SUCCESS, printer.systemReset());
		assertEquals(JALDAZA_2.POS_SUCCESS, printer.textPrint("HELLO".getBytes(), 5));
		assertEquals(JALDAZA_2.POS_SUCCESS, printer.systemFeedLine(3));
		assertEquals(JALDAZA_2.POS_SUCCESS, printer.systemCutPaper(0, 0));
		assertArrayEquals(Bytes.of(0x1b, 0x40, 0x1d, 0x61, 0, "HELLO", 0x0a, 0x0a, 0x0a, 0x1d, 0x56, 0x41, 0), sent());
	}

	@Test
	public void barcodesAreWrittenWithTheirLengths() throws Exception {
		assertEquals(JALDAZA_2.POS_SUCCESS, printer.barcodePrintQR("ABC", 3, 0, 4, 2, 0));
		assertEquals(JALDAZA_2.POS_SUCCESS, printer.barcodePrint1Dimension("No.123", 6, 73, 2, 80, 0, 2));
		// Both barcodes appear in call order, and the QR data and the one-dimensional text each
		// come with the length passed in the call (3 and 6).
		assertArrayEquals(Bytes.of(0x1b, 0x24, 0, 0,
				0x1d, 0x28, 0x6b, 4, 0, 0x31, 0x41, 0x32, 0, 0x1d, 0x28, 0x6b, 3, 0, 0x31, 0x43, 4,
				0x1d, 0x6b, 76, 3, 0, "ABC",
				0x1d, 0x77, 2, 0x1d, 0x68, 80, 0x1d, 0x66, 0, 0x1d, 0x48, 2, 0x1d, 0x6b, 73, 6, "No.123"), sent());
	}

	@Test
	public void parametersOutOfRangeWriteNothing() throws Exception {
		assertEquals(JALDAZA_2.ERR_PARAM, printer.systemFeedLine(300));
		assertEquals(JALDAZA_2.ERR_PARAM, printer.barcodePrint1Dimension("1234567890", 10, 65, 2, 80, 0, 2));
		assertEquals(JALDAZA_2.ERR_PARAM, printer.barcodePrintQR("ABC", 3, 0, 11, 2, 0));
		assertEquals(JALDAZA_2.ERR_PARAM, printer.imageStandardModePrint(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 0, 0, 32));
		assertEquals(JALDAZA_2.ERR_PARAM, printer.cashdrawerOpen(2, 100, 100));
		// An empty file shows that every rejected call returned ERR_PARAM before writing a single
		// byte.
		assertEquals(0, sent().length);
	}

	@Test
	public void aFailedFlashDownloadLeavesThePrinterToOtherThreads() throws Exception {
		try {
			// With a one-bitmap array this call throws, and fail() catches the case where it
			// returns instead.
			printer.imageDownloadToPrinterFlash(2, new Bitmap[] {Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)}, 8);
			fail();
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
		// Runs a feed on another thread. If the failed download had left the printer held, get
		// would time out after five seconds and fail the test.
		FutureTask<Integer> feed = new FutureTask<Integer>(() -> printer.systemFeedLine(1));
		new Thread(feed).start();
		assertEquals(JALDAZA_2.POS_SUCCESS, (int) feed.get(5, TimeUnit.SECONDS));
	}

	@Test
	public void fontStyleBitsSelectTheStyles() throws Exception {
		// smooth is bit 3 of the high byte; the low byte (bold in bit 3) is empty
		assertEquals(JALDAZA_2.POS_SUCCESS, printer.textSelectFont(1, 0x0800));
		assertArrayEquals(Bytes.of(0x1b, 0x4d, 1, 0x1d, 0x42, 0, 0x1d, 0x62, 1, 0x1b, 0x45, 0, 0x1b, 0x7b, 0, 0x1b, 0x2d, 0), sent());
	}

	@Test
	public void imageIsScaledAndPrintedAsRaster() throws Exception {
		// A 128 by 32 black image printed at width 64 is halved to 16 rows. Each row of 64 dots
		// packs into 8 bytes, so the output is 11 header bytes plus 8 * 16 = 128 data bytes, all
		// 0xff.
		Bitmap image = Bitmap.createBitmap(128, 32, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.BLACK);
		assertEquals(JALDAZA_2.POS_SUCCESS, printer.imageStandardModePrint(image, 0, 1, 64));
		// Scaling must leave the caller's bitmap usable.
		assertTrue(!image.isRecycled());
		byte[] sent = sent();
		assertArrayEquals(Bytes.of(0x1b, 0x61, 1, 0x1d, 0x76, 0x30, 0, 8, 0, 16, 0), java.util.Arrays.copyOf(sent, 11));
		assertEquals(11 + 8 * 16, sent.length);
		for (int i = 11; i < sent.length; i++)
			assertEquals((byte) 0xff, sent[i]);
	}
}
