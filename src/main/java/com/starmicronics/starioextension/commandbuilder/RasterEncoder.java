/*
 * Turns a converted bitmap into raster command bytes in one of two forms. encodeRaster writes a
 * command for each printed row and collapses runs of white rows into lineFeed chunks, while
 * appendRasterPlaceholder writes one image command covering every row. Both pack eight dots per
 * byte, first dot in the high bit, take the dots per row from getHeight capped at 1024 and the row
 * count from getWidth, clamp the position to 0..1024, and add exactly one array to commands.
 */
package com.starmicronics.starioextension.commandbuilder;

import com.starmicronics.starioextension.commandbuilder.Bitmap.SCBBitmapConverter;

import java.util.ArrayList;
import java.util.List;

public class RasterEncoder {
    /**
     * Pairs a byte array with how many of its leading bytes to emit; a trimmed row keeps its full
     * array but a shorter length.
     */
    private static class RasterChunk {
        public byte[] data;
        public int length;

        public RasterChunk(byte[] data, int length) {
            this.data = data;
            this.length = length;
        }
    }

    static void encodeRaster(List commands, SCBBitmapConverter bitmap, int absolutePosition, boolean trim) {
        List<RasterChunk> rasterData = new ArrayList<>();
        int totalLength = 0;

        final int nWidth = bitmap.getHeight();
        final int nHeightWidth = bitmap.getWidth();
        final int maxNWidth = 1024;

        int nWidthByte = nWidth;

        if (nWidthByte > maxNWidth)
            nWidthByte = maxNWidth;

        if (absolutePosition < 0)
            absolutePosition = 0;

        if (absolutePosition > maxNWidth)
            absolutePosition = maxNWidth;

        // Splits the position low byte first, e.g. 300 gives absPosL 44 and absPosH 1.
        byte absPosL = (byte)(absolutePosition % 256);
        byte absPosH = (byte)(absolutePosition / 256);

        int whiteSkipCount = 0;

        for (int y = 0; y < nHeightWidth; ++y) {
            // Nine header bytes plus one byte per eight dots, rounded up: 576 dots give 72 + 9 =
            // 81 bytes.
            byte[] rasterBuilder = new byte[((nWidthByte + 7) / 8) + 9];

            rasterBuilder[0] = 0x1b;
            rasterBuilder[1] = 0x1d;
            rasterBuilder[2] = 0x53;
            rasterBuilder[3] = (byte)1;
            rasterBuilder[4] = (byte)0;
            rasterBuilder[5] = (byte)0;
            rasterBuilder[6] = (byte)1;
            rasterBuilder[7] = (byte)0;
            rasterBuilder[8] = (byte)0;

            int rasterBuilderIndex = 9;

            boolean isBlackData = false;

            for (int x = 0; x < nWidthByte; x += 8) {
                byte dat = 0x00;

                // Shifting left before each dot puts the first dot in the high bit: dark, white,
                // then six dark gives 0xBF.
                for (int i = 0; i < 8; ++i) {
                    dat <<= 1;

                    if (bitmap.isDark(x + i, y)) {
                        dat |= (byte)0x01;
                        isBlackData = true;
                    }
                }

                rasterBuilder[rasterBuilderIndex] = dat;
                rasterBuilderIndex++;
            }

            if (isBlackData) {
                // Trim drops trailing zero bytes; because this row has a dark dot, at least one
                // data byte always remains.
                if (trim) {
                    while (rasterBuilderIndex != 9) {
                        if (rasterBuilder[rasterBuilderIndex - 1] == 0)
                            rasterBuilderIndex--;
                        else
                            break;
                    }
                }

                if (rasterBuilderIndex != 9) {
                    // White rows counted since the last printed row are flushed before it, at most
                    // 255 per lineFeed chunk: 600 rows give chunks ending in 255, 255 and 90.
                    while (whiteSkipCount != 0) {
                        byte[] lineFeed = new byte[] { 0x1b, 0x49, (byte)0xff };

                        if (whiteSkipCount > 255) {
                            whiteSkipCount -= 255;
                        } else {
                            lineFeed[2] = (byte)whiteSkipCount;

                            whiteSkipCount = 0;
                        }

                        rasterData.add(new RasterChunk(lineFeed, lineFeed.length));

                        totalLength += lineFeed.length;
                    }

                    // A nonzero position command is emitted again before every printed row, after
                    // the pending white-row chunks.
                    if (absolutePosition != 0) {
                        byte[] absolutePositionCommand = new byte[] { 0x1b, 0x1d, 0x41, absPosL, absPosH };

                        rasterData.add(new RasterChunk(absolutePositionCommand, absolutePositionCommand.length));

                        totalLength += absolutePositionCommand.length;
                    }

                    // Header bytes 4 and 5 get the row's data byte count, low byte first: 72 bytes
                    // give 72 and 0.
                    rasterBuilder[4] = (byte)((rasterBuilderIndex - 9) % 256);
                    rasterBuilder[5] = (byte)((rasterBuilderIndex - 9) / 256);

                    rasterData.add(new RasterChunk(rasterBuilder, rasterBuilderIndex));

                    totalLength += rasterBuilderIndex;
                } else {
                    whiteSkipCount++;
                }
            } else {
                whiteSkipCount++;
            }
        }

        // White rows after the last printed row are flushed the same way, so an all-white bitmap
        // yields only lineFeed chunks.
        while (whiteSkipCount != 0) {
            byte[] lineFeed = new byte[] { 0x1b, 0x49, (byte)0xff };

            if (whiteSkipCount > 255) {
                whiteSkipCount -= 255;
            } else {
                lineFeed[2] = (byte)whiteSkipCount;

                whiteSkipCount = 0;
            }

            rasterData.add(new RasterChunk(lineFeed, lineFeed.length));

            totalLength += lineFeed.length;
        }

        // totalLength equals the sum of chunk lengths, so the copy fills the array exactly;
        // copying chunk.length skips trimmed bytes. A bitmap with no rows adds a zero-length
        // array.
        byte[] list = new byte[totalLength];
        int i = 0;

        for (RasterChunk chunk : rasterData) {
            System.arraycopy(chunk.data, 0, list, i, chunk.length);
            i += chunk.length;
        }

        commands.add(list);
    }

    /**
     * ESC/POS form: one GS v 0 m xL xH yL yH d1...dk image, after ESC $ nL nH when absolutePosition
     * is not 0. Dots are read as in encodeRaster; trim drops the white bytes at the right that every
     * row shares, keeping at least one byte so blank images keep their height.
     */
    static void appendRasterPlaceholder(List commands, SCBBitmapConverter bitmap, int absolutePosition, boolean trim) {
        final int maxNWidth = 1024;
        final int nWidth = Math.min(bitmap.getHeight(), maxNWidth);
        final int rows = bitmap.getWidth();

        // A negative position becomes 0 and anything above 1024 becomes 1024.
        absolutePosition = Math.max(0, Math.min(absolutePosition, maxNWidth));

        int rowBytes = (nWidth + 7) / 8;

        // As in encodeRaster, an empty bitmap adds a zero-length array.
        if (rowBytes == 0 || rows == 0) {
            commands.add(new byte[0]);
            return;
        }

        // All rows are packed first, rowBytes apart, because the trimmed width is known only after
        // every row is scanned.
        byte[] dots = new byte[rowBytes * rows];
        int usedBytes = 0;

        for (int y = 0; y < rows; ++y) {
            for (int x = 0; x < nWidth; x += 8) {
                byte dat = 0x00;

                for (int i = 0; i < 8; ++i) {
                    dat <<= 1;

                    if (bitmap.isDark(x + i, y))
                        dat |= (byte)0x01;
                }

                dots[y * rowBytes + x / 8] = dat;

                // usedBytes ends one past the rightmost nonzero byte in any row: a furthest dark
                // byte at index 39 gives 40.
                if (dat != 0)
                    usedBytes = Math.max(usedBytes, x / 8 + 1);
            }
        }

        int width = trim ? Math.max(usedBytes, 1) : rowBytes;

        // Four leading bytes make room for the position prefix, then an eight-byte header and
        // width * rows dot bytes: width 40, 100 rows and no position give 4008 bytes.
        int start = absolutePosition != 0 ? 4 : 0;
        byte[] list = new byte[start + 8 + width * rows];

        if (absolutePosition != 0) {
            list[0] = 0x1b;
            list[1] = 0x24;
            list[2] = (byte)(absolutePosition % 256);
            list[3] = (byte)(absolutePosition / 256);
        }

        list[start] = 0x1d;
        list[start + 1] = 0x76;
        list[start + 2] = 0x30;
        list[start + 3] = 0x00;
        // Width in bytes and row count, each low byte first: 300 rows give 44 and 1.
        list[start + 4] = (byte)(width % 256);
        list[start + 5] = (byte)(width / 256);
        list[start + 6] = (byte)(rows % 256);
        list[start + 7] = (byte)(rows / 256);

        // Copies only the first width bytes of each packed row, leaving out the trimmed right
        // columns.
        for (int y = 0; y < rows; ++y)
            System.arraycopy(dots, y * rowBytes, list, start + 8 + y * width, width);

        commands.add(list);
    }
}
