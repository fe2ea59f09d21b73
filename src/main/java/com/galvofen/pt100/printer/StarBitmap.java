package com.galvofen.pt100.printer;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A bitmap made ready for the printer: scaled down to at most the given width and made one bit
 * deep (dark dots print), by threshold or by error diffusion. It gives the image in the byte forms
 * PrinterManage sends.
 */
public class StarBitmap {

	private final int width;
	private final int height;
	/** dots[y][x]: true where a dot prints. */
	private final boolean[][] dots;

	public StarBitmap(Bitmap picture, boolean dithering, int maxWidth) {
		Bitmap bitmap = picture;
		// Only shrinks. An image no wider than maxWidth keeps its size.
		if (picture.getWidth() > maxWidth) {
			// Keeps the aspect ratio and leaves at least one row. For example, 1000x300 scaled to
			// 576 wide gives 576x173.
			int scaledHeight = Math.max(1, Math.round((float) picture.getHeight() * maxWidth / picture.getWidth()));
			bitmap = Bitmap.createScaledBitmap(picture, maxWidth, scaledHeight, true);
		}
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		float[][] grey = new float[height][width];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++) {
				int pixel = bitmap.getPixel(x, y);
				// Weighted luminance, from 0 for black to 255 for white.
				float luminance = 0.299f * Color.red(pixel) + 0.587f * Color.green(pixel) + 0.114f * Color.blue(pixel);
				// transparent parts are paper
				float alpha = Color.alpha(pixel) / 255f;
				// Half-transparent black gives 0 * 0.5 + 255 * 0.5 = 127.5, just under 128, so it
				// prints.
				grey[y][x] = luminance * alpha + 255 * (1 - alpha);
			}
		dots = new boolean[height][width];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++) {
				// Anything darker than mid-grey prints.
				dots[y][x] = grey[y][x] < 128;
				if (dithering) {
					// Floyd-Steinberg: the rounding error goes to the dots not yet decided
					float error = grey[y][x] - (dots[y][x] ? 0 : 255);
					spread(grey, x + 1, y, error * 7 / 16);
					spread(grey, x - 1, y + 1, error * 3 / 16);
					spread(grey, x, y + 1, error * 5 / 16);
					spread(grey, x + 1, y + 1, error / 16);
				}
			}
	}

	private void spread(float[][] grey, int x, int y, float error) {
		// y is never below 0 because error only goes right or down. x can be -1 on the left edge.
		if (x >= 0 && x < width && y < height)
			grey[y][x] += error;
	}

	private boolean dot(int x, int y) {
		// Padding past the right or bottom edge reads as no dot.
		return x < width && y < height && dots[y][x];
	}

	/** Row-major raster: (width + 7) / 8 bytes a row, most significant bit leftmost. */
	private byte[] raster(byte[] header) {
		// A 10-dot-wide image gives 2 bytes per row, with the last 6 bits of each row left blank.
		int rowBytes = (width + 7) / 8;
		byte[] data = new byte[header.length + rowBytes * height];
		System.arraycopy(header, 0, data, 0, header.length);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < rowBytes * 8; x++)
				if (dot(x, y))
					data[header.length + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
		return data;
	}

	/**
	 * Column-major data in 8x8 blocks, as GS * and FS q take it: for each of the (width + 7) / 8 *
	 * 8 columns, (height + 7) / 8 bytes from top to bottom, most significant bit topmost.
	 */
	private byte[] columns(byte[] header) {
		int blocksWide = (width + 7) / 8, blocksHigh = (height + 7) / 8;
		// Both sizes round up to whole 8-dot blocks. For example, 20x10 gives 24 columns of 2
		// bytes each.
		byte[] data = new byte[header.length + blocksWide * 8 * blocksHigh];
		System.arraycopy(header, 0, data, 0, header.length);
		int index = header.length;
		for (int x = 0; x < blocksWide * 8; x++)
			for (int block = 0; block < blocksHigh; block++, index++)
				for (int bit = 0; bit < 8; bit++)
					if (dot(x, block * 8 + bit))
						data[index] |= (byte) (0x80 >> bit);
		return data;
	}

	/**
	 * GS v 0 m xL xH yL yH and the raster: the image printed at once. mode 0 is normal size, 1
	 * double width, 2 double height, 3 both.
	 */
	public byte[] getImageForPrinting(int mode) {
		int rowBytes = (width + 7) / 8;
		// Width is given in bytes and height in dots, each low byte first. For example, 576x300
		// gives 72, 0 and 44, 1.
		return raster(new byte[] {0x1d, 0x76, 0x30, (byte) mode,
				(byte) (rowBytes % 256), (byte) (rowBytes / 256), (byte) (height % 256), (byte) (height / 256)});
	}

	/** GS * x y and the column data: the image downloaded, printed later with GS / m. */
	public byte[] getImageESCPOSRasterDataForPrinting() {
		// Each size is a single byte counting 8-dot blocks, so neither may exceed 255 blocks.
		return columns(new byte[] {0x1d, 0x2a, (byte) ((width + 7) / 8), (byte) ((height + 7) / 8)});
	}

	/** xL xH yL yH and the column data: one image of an FS q n download to non-volatile memory. */
	public byte[] getImageNVForPrinting() {
		// Sizes are in 8-dot blocks, low byte first.
		int blocksWide = (width + 7) / 8, blocksHigh = (height + 7) / 8;
		return columns(new byte[] {(byte) (blocksWide % 256), (byte) (blocksWide / 256),
				(byte) (blocksHigh % 256), (byte) (blocksHigh / 256)});
	}
}
