/*
 * Drives the printer and display managers against files in a temporary folder. The
 * device-directory system property points the device paths there, so every byte sent to a device
 * can be read back and compared with the exact expected command stream. setUp opens the printer,
 * and tearDown closes it and clears the property. Return codes are 0 on success and nonzero for
 * refused sizes, refused barcodes and failed writes.
 */
package com.galvofen.pt100;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.deviceApi.Injection;
import com.galvofen.pt100.display.DisplayManager;
import com.galvofen.pt100.printer.PrinterManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import testsupport.Bytes;

@RunWith(RobolectricTestRunner.class)
public class PT100Test {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final PrinterManage printer = new PrinterManage();

	@Before
	public void setUp() {
		// Set before open(), so the device paths resolve inside this test's own folder.
		System.setProperty(Injection.DEVICE_DIR_PROPERTY, folder.getRoot().getPath());
		assertEquals(0, printer.open());
	}

	@After
	public void tearDown() {
		printer.close();
		System.clearProperty(Injection.DEVICE_DIR_PROPERTY);
	}

	private static byte[] received(String device) throws Exception {
		// Reads everything written so far to the file for the named device.
		return Files.readAllBytes(Injection.deviceFile(device).toPath());
	}

	private static Bitmap black(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLACK);
		return bitmap;
	}

	@Test
	public void printsTextFeedImageAndBarcode() throws Exception {
		assertEquals(0, printer.printData("HELLO"));
		assertEquals(0, printer.feedLines(3));
		assertEquals(0, printer.printImage(black(200, 100), 0));
		assertEquals(0, printer.printBarcode(4, "ABC123".getBytes()));

		// 200 dots wide gives 200 / 8 = 25 bytes per row, times 100 rows. Every dot is black, so
		// every byte is 0xff. The 25 and 100 also appear as width and height fields after the
		// image prefix.
		byte[] rows = new byte[25 * 100];
		Arrays.fill(rows, (byte) 0xff);
		assertArrayEquals(Bytes.of("HELLO", 0x1b, 0x64, 3, 0x1d, 0x76, 0x30, 0, 25, 0, 100, 0, rows,
				0x1d, 0x6b, 4, "ABC123", 0), received("/dev/usb/lp0"));
	}

	@Test
	public void imageSizeRules() {
		// 600 dots wide scales to 384, so 5000 high becomes 3201: within 4095
		assertEquals(0, printer.printImage(black(600, 5000), 0));
		// Height 4096 at full width is past the 4095 limit, so the image is refused with 104.
		assertEquals(104, printer.printImage(black(384, 4096), 0));
		assertEquals(0, printer.downLoadImage(black(200, 100)));
		// 384 by 384 needs more blocks than the 1536 allowed, as noted below, so it is also
		// refused with 104.
		assertEquals(104, printer.downLoadImage(black(384, 384)));
		// 768 dots wide scales to 384: 48 x 17 blocks fit within 1536
		assertEquals(0, printer.downLoadImage(black(768, 256)));
	}

	@Test
	public void refusedBarcodesSendNothing() throws Exception {
		assertEquals(112, printer.printBarcode(4, "ABC1234".getBytes()));
		assertEquals(106, printer.printBarcode(4, "abc".getBytes()));
		assertEquals(105, printer.printBarcode(0, "123".getBytes()));
		assertEquals(0, printer.setBarcodeWidth(1));
		StringBuilder pairsAndLetters = new StringBuilder();
		for (int i = 0; i < 85; i++)
			pairsAndLetters.append("12A");
		assertEquals(112, printer.printBarcode('I', pairsAndLetters.toString().getBytes()));
		// Only the width setting reached the device, so none of the refused barcodes wrote a byte;
		// the last one was 255 characters built from 85 repeats.
		assertArrayEquals(Bytes.of(0x1d, 0x77, 1), received("/dev/usb/lp0"));
	}

	@Test
	public void failedWritesAreReported() throws Exception {
		// A second manager shares the open flag, but no device was opened for it, so its writes fail.
		PrinterManage unopened = new PrinterManage();
		assertEquals(1, unopened.printBarcode('I', "12AB".getBytes()));
		assertEquals(1, unopened.downLoadNVImage(new Bitmap[] {black(8, 8)}));
		File image = folder.newFile("logo.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			black(8, 8).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertEquals(1, unopened.downLoadNVImage(new String[] {image.getPath()}));
	}

	@Test
	public void displayShowsALineAndClears() throws Exception {
		DisplayManager display = new DisplayManager();
		assertEquals(0, display.open());
		assertEquals(0, display.lineDisplay(1, "TOTAL 12.50"));
		assertEquals(0, display.clearText());
		display.close();
		assertArrayEquals(Bytes.of(0x1b, 0x51, 0x41, "TOTAL 12.50", 0x0d, 0x0c), received("/dev/ttyACM10"));
		// After close() the display no longer accepts lines, so a nonzero code comes back.
		assertTrue(display.lineDisplay(1, "late") != 0);
	}
}
