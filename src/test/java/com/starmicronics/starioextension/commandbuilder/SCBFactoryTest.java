/*
 * Checks the exact bytes the command builders produce for a bitmap. The Star emulation sends one
 * raster line command per dot row, while ESC/POS sends one image with a width and height header,
 * optionally preceded by an absolute position.
 */
package com.starmicronics.starioextension.commandbuilder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SCBFactoryTest {

	@Test
	public void starBitmapBecomesOneRasterRowPerLine() {
		Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLACK);
		ISCBBuilder builder = SCBFactory.createBuilder(SCBFactory.Emulation.Star);
		builder.appendBitmap(bitmap, false);

		byte[] commands = (byte[]) builder.getBuffer().get(0);
		// 100 dots need 13 bytes per row, since 12 full bytes hold only 96 dots, behind a 9-byte
		// line header; 40 rows give 40 * 22 = 880 bytes.
		byte[] row = new byte[9 + 13];
		System.arraycopy(new byte[] {0x1b, 0x1d, 0x53, 0x01, 13, 0x00, 0x01, 0x00, 0x00}, 0, row, 0, 9);
		Arrays.fill(row, 9, 21, (byte) 0xff);
		row[21] = (byte) 0xf0; // 100 dots: the last byte holds 4
		assertEquals(40 * row.length, commands.length);
		for (int line = 0; line < 40; line++)
			assertArrayEquals(row, Arrays.copyOfRange(commands, line * row.length, (line + 1) * row.length));
	}

	@Test
	public void escPosBitmapBecomesOneRasterImage() {
		Bitmap bitmap = Bitmap.createBitmap(12, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		bitmap.setPixel(0, 0, Color.BLACK);
		bitmap.setPixel(9, 0, Color.BLACK);
		bitmap.setPixel(1, 1, Color.BLACK);
		bitmap.setPixel(11, 3, Color.BLACK);
		ISCBBuilder builder = SCBFactory.createBuilder(SCBFactory.Emulation.EscPos);
		builder.appendBitmap(bitmap, false);
		builder.appendAbsolutePositionBitmap(bitmap, false, 2000);

		// 12 dots need 2 bytes per row for 4 rows. Dot (0,0) is the high bit of the first byte,
		// 0x80, and dot 9 sets 0x40 in the second byte. (1,1) gives 0x40 in row 1, and (11,3)
		// gives 0x10 in the last byte.
		byte[] image = {0x1d, 0x76, 0x30, 0x00, 2, 0, 4, 0,
				(byte) 0x80, 0x40, 0x40, 0x00, 0x00, 0x00, 0x00, 0x10};
		assertArrayEquals(image, (byte[]) builder.getBuffer().get(0));
		// Position bytes go low byte first: 0x00 + 0x04 * 256 = 1024.
		byte[] positioned = new byte[4 + image.length];
		System.arraycopy(new byte[] {0x1b, 0x24, 0x00, 0x04}, 0, positioned, 0, 4); // capped at 1024 dots
		System.arraycopy(image, 0, positioned, 4, image.length);
		assertArrayEquals(positioned, (byte[]) builder.getBuffer().get(1));
	}
}
