package com.starmicronics.starioextension.commandbuilder;

import android.graphics.Bitmap;

import com.starmicronics.starioextension.commandbuilder.Bitmap.SCBBitmapConverter;

import java.util.List;

/**
 * ISCBBuilder instance(EscPosBuilder/StarBuilder)
 */
public interface ISCBBuilder {
    /**
     * @param bitmap A bitmap image (with 'black-pixels')
     * @param diffusion This parameter sets whether to use dithering(diffusion processing) or not
     * @param absolutePosition Absolute print position
     */
    public void appendAbsolutePositionBitmap(Bitmap bitmap, boolean diffusion, int absolutePosition);

    /**
     * @param bitmap A bitmap image (with 'black-pixels')
     * @param diffusion This parameter sets whether to use dithering(diffusion processing) or not
     * @param paperWidth Paper width
     * @param absolutePosition Absolute print position
     */
    public void appendAbsolutePositionBitmap(Bitmap bitmap, boolean diffusion, int paperWidth, int absolutePosition);

    /**
     * @param bitmap A bitmap image (with 'black-pixels')
     * @param diffusion This parameter sets whether to use dithering(diffusion processing) or not
     * @param paperWidth Paper width
     * @param rotation Rotation angle of the bitmap image
     * @param absolutePosition Absolute print position
     */
    public void appendAbsolutePositionBitmap(Bitmap bitmap, boolean diffusion, int paperWidth, SCBBitmapConverter.Rotation rotation, int absolutePosition);

    /**
     * @param bitmap A bitmap image (with 'black-pixels')
     * @param diffusion This parameter sets whether to use dithering(diffusion processing) or not
     * @param rotation Rotation angle of the bitmap image
     * @param absolutePosition Absolute print position
     */
    public void appendAbsolutePositionBitmap(Bitmap bitmap, boolean diffusion, SCBBitmapConverter.Rotation rotation, int absolutePosition);

    /**
     * @param bitmap A bitmap image (with 'black-pixels')
     * @param diffusion This parameter sets whether to use dithering(diffusion processing) or not
     * @param paperWidth Paper width
     * @param isThreshold This parameter sets whether to use threshold processing or not
     * @param absolutePosition Absolute print position
     */
    public void appendAbsolutePositionBitmap(Bitmap bitmap, boolean diffusion, int paperWidth, boolean isThreshold, int absolutePosition);

    /**
     * @param bitmap A bitmap image (with 'black-pixels')
     * @param diffusion This parameter sets whether to use dithering(diffusion processing) or not
     * @param paperWidth Paper width
     * @param isThreshold This parameter sets whether to use threshold processing or not
     * @param rotation Rotation angle of the bitmap image
     * @param absolutePosition Absolute print position
     */
    public void appendAbsolutePositionBitmap(Bitmap bitmap, boolean diffusion, int paperWidth, boolean isThreshold, SCBBitmapConverter.Rotation rotation, int absolutePosition);

    /**
     * @param bitmap A bitmap image (with 'black-pixels')
     * @param diffusion This parameter sets whether to use dithering(diffusion processing) or not
     * @param paperWidth Paper width
     * @param alignment Print position
     */
    public void appendAlignmentBitmap(Bitmap bitmap, boolean diffusion, int paperWidth, SCBAlignment.Position alignment);

    /**
     * @param bitmap A bitmap image (with 'black-pixels')
     * @param diffusion This parameter sets whether to use dithering(diffusion processing) or not
     * @param paperWidth Paper width
     * @param rotation Rotation angle of the bitmap image
     * @param alignment Print position
     */
    public void appendAlignmentBitmap(Bitmap bitmap, boolean diffusion, int paperWidth, SCBBitmapConverter.Rotation rotation, SCBAlignment.Position alignment);

    /**
     * @param bitmap A bitmap image (with 'black-pixels')
     * @param diffusion This parameter sets whether to use dithering(diffusion processing) or not
     * @param paperWidth Paper width
     * @param isThreshold This parameter sets whether to use threshold processing or not
     * @param alignment Print position
     */
    public void appendAlignmentBitmap(Bitmap bitmap, boolean diffusion, int paperWidth, boolean isThreshold, SCBAlignment.Position alignment);

    /**
     * @param bitmap A bitmap image (with 'black-pixels')
     * @param diffusion This parameter sets whether to use dithering(diffusion processing) or not
     * @param paperWidth Paper width
     * @param isThreshold This parameter sets whether to use threshold processing or not
     * @param rotation Rotation angle of the bitmap image
     * @param alignment Print position
     */
    public void appendAlignmentBitmap(Bitmap bitmap, boolean diffusion, int paperWidth, boolean isThreshold, SCBBitmapConverter.Rotation rotation, SCBAlignment.Position alignment);

    /**
     * @param bitmap A bitmap image (with 'black-pixels')
     * @param diffusion This parameter sets whether to use dithering(diffusion processing) or not
     * @param alignment Print position
     */
    public void appendAlignmentBitmap(Bitmap bitmap, boolean diffusion, SCBAlignment.Position alignment);

    /**
     * @param bitmap A bitmap image (with 'black-pixels')
     * @param diffusion This parameter sets whether to use dithering(diffusion processing) or not
     * @param rotation Rotation angle of the bitmap image
     * @param alignment Print position
     */
    public void appendAlignmentBitmap(Bitmap bitmap, boolean diffusion, SCBBitmapConverter.Rotation rotation, SCBAlignment.Position alignment);

    /**
     * @param bitmap A bitmap image (with 'black-pixels')
     * @param diffusion This parameter sets whether to use dithering(diffusion processing) or not
     */
    public void appendBitmap(Bitmap bitmap, boolean diffusion);

    /**
     * @param bitmap A bitmap image (with 'black-pixels')
     * @param diffusion This parameter sets whether to use dithering(diffusion processing) or not
     * @param paperWidth Paper width
     */
    public void appendBitmap(Bitmap bitmap, boolean diffusion, int paperWidth);

    /**
     * @param bitmap A bitmap image (with 'black-pixels')
     * @param diffusion This parameter sets whether to use dithering(diffusion processing) or not
     * @param paperWidth Paper width
     * @param rotation Rotation angle of the bitmap image
     */
    public void appendBitmap(Bitmap bitmap, boolean diffusion, int paperWidth, SCBBitmapConverter.Rotation rotation);

    /**
     * @param bitmap A bitmap image (with 'black-pixels')
     * @param diffusion This parameter sets whether to use dithering(diffusion processing) or not
     * @param rotation Rotation angle of the bitmap image
     */
    public void appendBitmap(Bitmap bitmap, boolean diffusion, SCBBitmapConverter.Rotation rotation);

    /**
     * @param bitmap A bitmap image (with 'black-pixels')
     * @param diffusion This parameter sets whether to use dithering(diffusion processing) or not
     * @param paperWidth Paper width
     * @param isThreshold This parameter sets whether to use threshold processing or not
     */
    public void appendBitmap(Bitmap bitmap, boolean diffusion, int paperWidth, boolean isThreshold);

    /**
     * @param bitmap A bitmap image (with 'black-pixels')
     * @param diffusion This parameter sets whether to use dithering(diffusion processing) or not
     * @param paperWidth Paper width
     * @param isThreshold This parameter sets whether to use threshold processing or not
     * @param rotation Rotation angle of the bitmap image
     */
    public void appendBitmap(Bitmap bitmap, boolean diffusion, int paperWidth, boolean isThreshold, SCBBitmapConverter.Rotation rotation);

    /**
     * @return Print data
     */
    public List getBuffer();
}
