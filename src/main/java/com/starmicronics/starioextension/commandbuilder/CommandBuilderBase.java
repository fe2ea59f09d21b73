/*
 * Shared base for the printer command builders: every append method adds whole byte arrays to one
 * buffer list, and subclasses supply only how an alignment command and a raster image are encoded.
 * The alignment helpers wrap their output between appendAlignment(alignment) and
 * appendAlignment(Left), so an alignment never carries over to later appends. Each bitmap overload
 * builds one SCBBitmapConverter, fills absent arguments with defaults, and passes it to
 * appendRaster with a position and a trim flag chosen per overload.
 */
package com.starmicronics.starioextension.commandbuilder;

import android.graphics.Bitmap;

import com.starmicronics.starioextension.commandbuilder.Bitmap.SCBBitmapConverter;

import java.util.ArrayList;
import java.util.List;

abstract class CommandBuilderBase implements ISCBBuilder{
    /**
     * Print data as a list of byte arrays in call order; appends only ever add whole arrays at the
     * end, and nothing here removes or merges them.
     */
    protected List buffer;

    /**
     * Public constructor
     */
    public CommandBuilderBase() {
        this.buffer = new ArrayList();
    }

    public abstract void appendAlignment(SCBAlignment.Position alignment);

    /**
     * Receives the converter, an absolute position (0 when none applies) and a trim flag; both
     * shown builders add the encoded image to buffer as one array.
     */
    protected abstract void appendRaster(SCBBitmapConverter bitmap, int absolutePosition, boolean trim);

    /**
     * Unboxes each element as a Byte into a new array, so later changes to data do not reach the
     * buffer. An element of another type throws ClassCastException and a null element throws
     * NullPointerException, both before anything is appended. An empty list appends a zero-length
     * array.
     */
    public void appendByteList(List data) {
        byte[] l = new byte[data.size()];
        int i = 0;

        for (Object d : data)
            l[i++] = (Byte)d;

        CommandWriter.appendBytes(buffer, l);
    }

    /**
     * Adds the alignment command, the data, then a Left alignment command in that order, so later
     * output is left-aligned whatever was set before.
     */
    public void appendAlignedList(List data, SCBAlignment.Position alignment) {
        appendAlignment(alignment);
        appendByteList(data);
        appendAlignment(SCBAlignment.Position.Left);
    }

    /**
     * Appends the caller's array itself, since CommandWriter.appendBytes adds the reference;
     * changing data afterwards changes the buffered bytes.
     */
    public void appendBytes(byte[] data) {
        CommandWriter.appendBytes(buffer, data);
    }

    public void appendAligned(byte[] data, SCBAlignment.Position alignment) {
        appendAlignment(alignment);
        appendBytes(data);
        appendAlignment(SCBAlignment.Position.Left);
    }

    /**
     * In these overloads an absent paperWidth is passed as -1, isThreshold as true and rotation as
     * Normal. The two overloads that take neither rotation nor isThreshold pass trim false, and
     * the other four pass trim true.
     */
    @Override
    public void appendAbsolutePositionBitmap(Bitmap bitmap, boolean diffusion, int absolutePosition) {
        SCBBitmapConverter converter = new SCBBitmapConverter(bitmap, diffusion, -1, true, SCBBitmapConverter.Rotation.Normal);
        appendRaster(converter, absolutePosition, false);
    }

    @Override
    public void appendAbsolutePositionBitmap(Bitmap bitmap, boolean diffusion, int paperWidth, int absolutePosition) {
        SCBBitmapConverter converter = new SCBBitmapConverter(bitmap, diffusion, paperWidth, true, SCBBitmapConverter.Rotation.Normal);
        appendRaster(converter, absolutePosition, false);
    }

    @Override
    public void appendAbsolutePositionBitmap(Bitmap bitmap, boolean diffusion, int paperWidth, SCBBitmapConverter.Rotation rotation, int absolutePosition) {
        SCBBitmapConverter converter = new SCBBitmapConverter(bitmap, diffusion, paperWidth, true, rotation);
        appendRaster(converter, absolutePosition, true);
    }

    @Override
    public void appendAbsolutePositionBitmap(Bitmap bitmap, boolean diffusion, SCBBitmapConverter.Rotation rotation, int absolutePosition) {
        SCBBitmapConverter converter = new SCBBitmapConverter(bitmap, diffusion, -1, true, rotation);
        appendRaster(converter, absolutePosition, true);
    }

    @Override
    public void appendAbsolutePositionBitmap(Bitmap bitmap, boolean diffusion, int paperWidth, boolean isThreshold, int absolutePosition) {
        SCBBitmapConverter converter = new SCBBitmapConverter(bitmap, diffusion, paperWidth, isThreshold, SCBBitmapConverter.Rotation.Normal);
        appendRaster(converter, absolutePosition, true);
    }

    @Override
    public void appendAbsolutePositionBitmap(Bitmap bitmap, boolean diffusion, int paperWidth, boolean isThreshold, SCBBitmapConverter.Rotation rotation, int absolutePosition) {
        SCBBitmapConverter converter = new SCBBitmapConverter(bitmap, diffusion, paperWidth, isThreshold, rotation);
        appendRaster(converter, absolutePosition, true);
    }

    /**
     * Uses the same defaults, but every alignment overload passes position 0 and trim false, so
     * each row keeps its full byte width between the requested alignment and the return to Left.
     */
    @Override
    public void appendAlignmentBitmap(Bitmap bitmap, boolean diffusion, int paperWidth, SCBAlignment.Position alignment) {
        SCBBitmapConverter converter = new SCBBitmapConverter(bitmap, diffusion, paperWidth, true, SCBBitmapConverter.Rotation.Normal);
        appendAlignment(alignment);
        appendRaster(converter, 0, false);
        appendAlignment(SCBAlignment.Position.Left);
    }

    @Override
    public void appendAlignmentBitmap(Bitmap bitmap, boolean diffusion, int paperWidth, SCBBitmapConverter.Rotation rotation, SCBAlignment.Position alignment) {
        SCBBitmapConverter converter = new SCBBitmapConverter(bitmap, diffusion, paperWidth, true, rotation);
        appendAlignment(alignment);
        appendRaster(converter, 0, false);
        appendAlignment(SCBAlignment.Position.Left);
    }

    @Override
    public void appendAlignmentBitmap(Bitmap bitmap, boolean diffusion, int paperWidth, boolean isThreshold, SCBAlignment.Position alignment) {
        SCBBitmapConverter converter = new SCBBitmapConverter(bitmap, diffusion, paperWidth, isThreshold, SCBBitmapConverter.Rotation.Normal);
        appendAlignment(alignment);
        appendRaster(converter, 0, false);
        appendAlignment(SCBAlignment.Position.Left);
    }

    @Override
    public void appendAlignmentBitmap(Bitmap bitmap, boolean diffusion, int paperWidth, boolean isThreshold, SCBBitmapConverter.Rotation rotation, SCBAlignment.Position alignment) {
        SCBBitmapConverter converter = new SCBBitmapConverter(bitmap, diffusion, paperWidth, isThreshold, rotation);
        appendAlignment(alignment);
        appendRaster(converter, 0, false);
        appendAlignment(SCBAlignment.Position.Left);
    }

    @Override
    public void appendAlignmentBitmap(Bitmap bitmap, boolean diffusion, SCBBitmapConverter.Rotation rotation, SCBAlignment.Position alignment) {
        SCBBitmapConverter converter = new SCBBitmapConverter(bitmap, diffusion, -1, true, rotation);
        appendAlignment(alignment);
        appendRaster(converter, 0, false);
        appendAlignment(SCBAlignment.Position.Left);
    }

    @Override
    public void appendAlignmentBitmap(Bitmap bitmap, boolean diffusion, SCBAlignment.Position alignment) {
        SCBBitmapConverter converter = new SCBBitmapConverter(bitmap, diffusion, -1, true, SCBBitmapConverter.Rotation.Normal);
        appendAlignment(alignment);
        appendRaster(converter, 0, false);
        appendAlignment(SCBAlignment.Position.Left);
    }

    /**
     * Uses the same defaults with position 0 and trim true, so white bytes at the right end of
     * rows are dropped before the image is encoded.
     */
    @Override
    public void appendBitmap(Bitmap bitmap, boolean diffusion) {
        SCBBitmapConverter converter = new SCBBitmapConverter(bitmap, diffusion, -1, true, SCBBitmapConverter.Rotation.Normal);
        appendRaster(converter, 0, true);
    }

    @Override
    public void appendBitmap(Bitmap bitmap, boolean diffusion, int paperWidth) {
        SCBBitmapConverter converter = new SCBBitmapConverter(bitmap, diffusion, paperWidth, true, SCBBitmapConverter.Rotation.Normal);
        appendRaster(converter, 0, true);
    }

    @Override
    public void appendBitmap(Bitmap bitmap, boolean diffusion, int paperWidth, SCBBitmapConverter.Rotation rotation) {
        SCBBitmapConverter converter = new SCBBitmapConverter(bitmap, diffusion, paperWidth, true, rotation);
        appendRaster(converter, 0, true);
    }

    @Override
    public void appendBitmap(Bitmap bitmap, boolean diffusion, SCBBitmapConverter.Rotation rotation) {
        SCBBitmapConverter converter = new SCBBitmapConverter(bitmap, diffusion, -1, true, rotation);
        appendRaster(converter, 0, true);
    }

    @Override
    public void appendBitmap(Bitmap bitmap, boolean diffusion, int paperWidth, boolean isThreshold) {
        SCBBitmapConverter converter = new SCBBitmapConverter(bitmap, diffusion, paperWidth, isThreshold, SCBBitmapConverter.Rotation.Normal);
        appendRaster(converter, 0, true);
    }

    @Override
    public void appendBitmap(Bitmap bitmap, boolean diffusion, int paperWidth, boolean isThreshold, SCBBitmapConverter.Rotation rotation) {
        SCBBitmapConverter converter = new SCBBitmapConverter(bitmap, diffusion, paperWidth, isThreshold, rotation);
        appendRaster(converter, 0, true);
    }

    /**
     * Returns the live list, not a copy: later appends show up in it, and edits made through it
     * change what this builder holds.
     */
    @Override
    public List getBuffer() { return buffer; }
}
