package com.starmicronics.starioextension.commandbuilder;

import com.starmicronics.starioextension.commandbuilder.Bitmap.SCBBitmapConverter;

class EscPosBuilder extends CommandBuilderBase {
    public EscPosBuilder() {

    }

    @Override
    public void appendRaster(SCBBitmapConverter bitmap, int absolutePosition, boolean trim) {
        // This emulation writes no raster bytes, so bitmaps are silently dropped; alignment codes
        // are still written.
        RasterEncoder.appendRasterPlaceholder(buffer, bitmap, absolutePosition, trim);
    }

    @Override
    public void appendAlignment(SCBAlignment.Position alignment) {
        SCBAlignment.appendEscPosAlignment(buffer, alignment);
    }
}
