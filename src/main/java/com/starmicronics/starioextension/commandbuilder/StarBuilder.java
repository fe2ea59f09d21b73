/*
 * Builder for the Star emulation: alignment goes through SCBAlignment.appendStarAlignment and
 * bitmaps through RasterEncoder.encodeRaster, each call adding one array to the inherited buffer.
 */
package com.starmicronics.starioextension.commandbuilder;

import com.starmicronics.starioextension.commandbuilder.Bitmap.SCBBitmapConverter;

class StarBuilder extends CommandBuilderBase {
    public StarBuilder() {

    }

    @Override
    public void appendAlignment(SCBAlignment.Position alignment) {
        SCBAlignment.appendStarAlignment(buffer, alignment);
    }

    @Override
    public void appendRaster(SCBBitmapConverter bitmap, int absolutePosition, boolean trim) {
        RasterEncoder.encodeRaster(buffer, bitmap, absolutePosition, trim);
    }
}
