/*
 * Turns an Android bitmap into a grid of ARGB dots that callers query one at a time with isDark,
 * within the bounds from getHeight and getWidth. All work happens in the constructor. It scales
 * the bitmap, copies its pixels into dots in an order set by the Rotation and, when halftone is
 * set, turns each dot in range pure black or white.
 */
package com.starmicronics.starioextension.commandbuilder.Bitmap;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.lang.reflect.Array;

public class SCBBitmapConverter
{
	public enum Rotation {
		Normal,
		Right90,
		Left90,
		Rotate180,
	}

	private int width;
	private int height;
	private int[][] dots;

	public SCBBitmapConverter(Bitmap bitmap, boolean halftone, int width, boolean adjustWidth, Rotation rotation)
	{
		Bitmap rotatedBitmap;

		// Right90 and Left90 set the bitmap height to width, while Normal and Rotate180 set its
		// width. With adjustWidth the other side keeps the aspect ratio: a 200x100 bitmap with
		// width 400 in Normal becomes 400x200.
		switch(rotation) {
			case Right90:
			case Left90:
				if (width <= 0) {
					width = bitmap.getHeight();
				}
				if (adjustWidth) {
					rotatedBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * width / bitmap.getHeight(),  width, false);
				} else {
					rotatedBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(),  width, false);
				}
				break;
			case Normal:
			case Rotate180:
			default:
				if (width <= 0) {
					width = bitmap.getWidth();
				}
				if (adjustWidth) {
					rotatedBitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), false);
				} else {
					rotatedBitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight(), false);
				}
				break;
		}

		// Sets both fields so that in dots[i][j], i stays below height and j below width; in
		// Normal and Rotate180 the first index follows bitmap columns.
		switch(rotation) {
			case Right90:
			case Left90:
				this.width  = rotatedBitmap.getWidth();
				this.height = rotatedBitmap.getHeight();
				break;
			case Normal:
			case Rotate180:
			default:
				this.width  = rotatedBitmap.getHeight();
				this.height = rotatedBitmap.getWidth();
				break;
		}
		// The seven spare rows and columns stay 0, and their alpha of 0 makes isDark and
		// getLuminance treat them as light.
		dots = (int[][])Array.newInstance(Integer.TYPE, new int[]{height + 7, this.width + 7});

		switch(rotation) {
			case Right90:
				// Reads bitmap rows bottom to top into the first index; Left90 mirrors columns
				// instead, and Rotate180 mirrors both.
				for (int x = 0;x < this.width;x++)
				{
					for (int y = 0, rotatedY = rotatedBitmap.getHeight() - 1;y < height;y++, rotatedY--)
					{
						dots[y][x] = rotatedBitmap.getPixel(x, rotatedY);
					}
				}
				break;

			case Left90:
				for (int x = 0, rotatedX = this.width - 1;x < this.width;x++, rotatedX--)
				{
					for (int y = 0;y < height;y++)
					{
						dots[y][x] = rotatedBitmap.getPixel(rotatedX, y);
					}
				}
				break;

			case Rotate180:
				for (int x = 0, rotatedX = this.width - 1;x < this.width;x++, rotatedX--)
				{
					for (int y = 0, rotatedY = rotatedBitmap.getWidth() - 1;y < height;y++, rotatedY--)
					{
						dots[y][x] = rotatedBitmap.getPixel(rotatedY, rotatedX);
					}
				}
				break;

			case Normal:
			default:
				for (int y = 0;y < this.width;y++)
				{
					for (int x = 0;x < height;x++)
					{
						dots[x][y] = rotatedBitmap.getPixel(x, y);
					}
				}
				break;
		}

		if (halftone)
		{
			applyDithering();
		}
	}

	/**
	 * Transparent dots count as white; others take the RGB mean times 1.5, capped, so a gray of
	 * 100 gives 150.
	 */
	private int getLuminance(int x, int y)
	{
		int pixel = dots[x][y];
		int alpha = Color.alpha(pixel);
		if (alpha == 0)
		{
			return 255;
		}
		int luminance = (int)((float)((Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3.0) * 1.5F);
		if (luminance <= 255)
		{
			return luminance;
		}
		return 255;
	}

	// Error diffusion (7/16, 5/16, 3/16, 1/16) scanning rows in alternating direction
	private void applyDithering()
	{
		int[][] error = (int[][])Array.newInstance(Integer.TYPE, new int[]{height, width});
		for (int x = 0; x < width; x++)
		{
			// Even columns scan upward and odd ones downward, so the 7/16 share always goes to the
			// next dot in scan order.
			if ((x & 0x1) == 0)
			{
				for (int y = 0; y < height; y++)
				{
					error[y][x] += 255 - getLuminance(y, x);
					// Once the darkness owed reaches 255 the dot turns opaque black and 255 is
					// paid back; otherwise it turns white.
					if (error[y][x] >= 255)
					{
						dots[y][x] = -16777216;
						error[y][x] -= 255;
					}
					else
					{
						dots[y][x] = -1;
					}
					// An error of 100 gives 6 and hands on 42, 30, 18 and 6; the remainder and
					// shares past an edge are dropped.
					int fsilumi = error[y][x] >> 4;
					if (y < height - 1) {
						error[(y + 1)][x] += (fsilumi << 3) - fsilumi;
					}
					if (x < width - 1)
					{
						error[y][(x + 1)] += (fsilumi << 2) + fsilumi;
						if (y > 0) {
							error[(y - 1)][(x + 1)] += (fsilumi << 1) + fsilumi;
						}
						if (y < height - 1) {
							error[(y + 1)][(x + 1)] += fsilumi;
						}
					}
				}
			}
			else
			{
				for (int y = height - 1; y >= 0; y--)
				{
					error[y][x] += 255 - getLuminance(y, x);
					if (error[y][x] >= 255)
					{
						dots[y][x] = -16777216;
						error[y][x] -= 255;
					}
					else
					{
						dots[y][x] = -1;
					}
					int fsilumi = error[y][x] >> 4;
					if (y > 0) {
						error[(y - 1)][x] += (fsilumi << 3) - fsilumi;
					}
					if (x < width - 1)
					{
						error[y][(x + 1)] += (fsilumi << 2) + fsilumi;
						if (y < height - 1) {
							error[(y + 1)][(x + 1)] += (fsilumi << 1) + fsilumi;
						}
						if (y > 0) {
							error[(y - 1)][(x + 1)] += fsilumi;
						}
					}
				}
			}
		}
	}

	public int getWidth()
	{
		return width;
	}

	/**
	 * Uses the plain RGB mean, so a gray of 120 counts as dark.
	 */
	public boolean isDark(int x, int y)
	{
		int pixel = dots[x][y];
		int alpha = Color.alpha(pixel);
		if (alpha == 0)
		{
			return false;
		}
		int luminance = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;

		return luminance < 127;
	}

	public int getHeight()
	{
		return height;
	}
}
