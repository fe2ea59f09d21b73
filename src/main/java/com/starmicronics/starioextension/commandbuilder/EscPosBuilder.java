/*
 * Builder for the EscPos emulation: alignment goes through SCBAlignment.appendEscPosAlignment and
 * bitmaps through RasterEncoder.appendRasterPlaceholder, both appending to the buffer inherited
 * from CommandBuilderBase.
 */
package com.starmicronics.starioextension.commandbuilder;

import com.starmicronics.starioextension.commandbuilder.Bitmap.SCBBitmapConverter;

class EscPosBuilder extends CommandBuilderBase {
    public EscPosBuilder() {

    }

    @Override
    public void appendRaster(SCBBitmapConverter bitmap, int absolutePosition, boolean trim) {
        // ESC/POS output is one GS v 0 raster image.
        RasterEncoder.appendRasterPlaceholder(buffer, bitmap, absolutePosition, trim);
    }

    @Override
    public void appendAlignment(SCBAlignment.Position alignment) {
        SCBAlignment.appendEscPosAlignment(buffer, alignment);
    }
}
