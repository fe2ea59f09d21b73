package com.starmicronics.starioextension.commandbuilder;

import com.starmicronics.starioextension.commandbuilder.Bitmap.SCBBitmapConverter;

import java.util.ArrayList;
import java.util.List;

public class RasterEncoder {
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

        // Height and width are swapped on purpose: the bitmap height becomes the printed row width
        // in dots and the width becomes the number of rows.
        final int nWidth = bitmap.getHeight();
        final int nHeightWidth = bitmap.getWidth();
        // Row width and absolute position are both capped at 1024 dots.
        final int maxNWidth = 1024;

        int nWidthByte = nWidth;

        if (nWidthByte > maxNWidth)
            nWidthByte = maxNWidth;

        if (absolutePosition < 0)
            absolutePosition = 0;

        if (absolutePosition > maxNWidth)
            absolutePosition = maxNWidth;

        // Little-endian split, for example 300 gives low byte 44 and high byte 1.
        byte absPosL = (byte)(absolutePosition % 256);
        byte absPosH = (byte)(absolutePosition / 256);

        int whiteSkipCount = 0;

        for (int y = 0; y < nHeightWidth; ++y) {
            // 9 header bytes plus one byte per 8 dots, for example 1024 dots gives 128 + 9 = 137
            // bytes.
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

                for (int i = 0; i < 8; ++i) {
                    dat <<= 1;

                    // The last byte may read up to 7 dots past nWidthByte, so isDark must handle
                    // columns outside the image.
                    if (bitmap.isDark(x + i, y)) {
                        dat |= (byte)0x01;
                        isBlackData = true;
                    }
                }

                rasterBuilder[rasterBuilderIndex] = dat;
                rasterBuilderIndex++;
            }

            // Blank rows are not sent; they are counted and later replaced by feed commands.
            if (isBlackData) {
                if (trim) {
                    // Trailing zero bytes are dropped, but never the 9-byte header.
                    while (rasterBuilderIndex != 9) {
                        if (rasterBuilder[rasterBuilderIndex - 1] == 0)
                            rasterBuilderIndex--;
                        else
                            break;
                    }
                }

                if (rasterBuilderIndex != 9) {
                    // Feeds wait until the next row with ink so they are sent in order, split into
                    // steps of at most 255. For example 600 gives 255, 255, 90.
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

                    if (absolutePosition != 0) {
                        byte[] absolutePositionCommand = new byte[] { 0x1b, 0x1d, 0x41, absPosL, absPosH };

                        rasterData.add(new RasterChunk(absolutePositionCommand, absolutePositionCommand.length));

                        totalLength += absolutePositionCommand.length;
                    }

                    // Header bytes 4 and 5 hold the data length in little-endian, without the 9
                    // header bytes.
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

        // Blank rows at the end still become feeds so the output keeps its full height.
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

        byte[] list = new byte[totalLength];
        int i = 0;

        for (RasterChunk chunk : rasterData) {
            System.arraycopy(chunk.data, 0, list, i, chunk.length);
            i += chunk.length;
        }

        // The whole image is added as one array; an empty bitmap adds a zero-length array.
        commands.add(list);
    }

    static void appendRasterPlaceholder(List commands, SCBBitmapConverter bitmap, int absolutePosition, boolean trim) {
        // Produces no output.
    }
}
