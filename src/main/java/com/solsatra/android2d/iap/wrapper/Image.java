/*
 * Wraps an Android Bitmap and records its size when the wrapper is constructed. Static factories
 * decode streams, packaged resources or byte ranges, build blank or pixel-array images, and crop
 * or scale existing images. Two static flags set by setOptimization affect later calls.
 * rgb565Enabled picks lower-depth pixel formats, and recycleEnabled lets equals("freeBitmap")
 * recycle the wrapped bitmap.
 */
package com.solsatra.android2d.iap.wrapper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import com.solsatra.android.wrapper.Utils;

public class Image {
    /**
     * Taken once from the bitmap, so width and height keep their values after the bitmap is
     * recycled and nulled.
     */
    public final int height;
    public final int width;

    /**
     * Mutable; equals may set it to null when releasing it.
     */
    public Bitmap bitmap;

    public static boolean rgb565Enabled = false;              // Create image with Rgb565
    public static boolean recycleEnabled = false;             // Allow releasing the bitmap through equals("freeBitmap")



    //constructor used to create images from an existing bitmap
    public Image(Bitmap image) {
        bitmap = image;
        // BitmapFactory returns null when decoding fails, so a failed decode in the factories
        // throws NullPointerException here.
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    public static Image createImage(InputStream stream) {
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        Image im = new Image(bitmap);
        return im;
    }

    /**
     * The stream is closed in finally even if decoding throws, and close errors are ignored.
     */
    public static Image createImage(String filename) {
        InputStream is = Utils.getResourceAsStream(filename);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(is);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        Image im = new Image(bitmap);
        return im;
    }

    public static Image createImage(byte[] array, int start, int end) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(array, start, end);
        Image im = new Image(bitmap);
        return im;
    }

    public static Image createImage(int width, int height) {
        // The format depends on the flag at call time: RGB_565 uses 16 bits per pixel, while
        // ARGB_8888 uses 32 and keeps alpha.
        Image im = new Image(Bitmap.createBitmap(width, height, rgb565Enabled ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888));
        return im;
    }

    public static Image createImage(Image image) {
        // Shares the same Bitmap object, so recycling one wrapper's bitmap affects the other.
        Image im = new Image(image.bitmap);
        return im;
    }

    public static Image createImage(Image image, int x, int y, int width, int height, int transform) {
        // Copies the given rectangle, which must lie inside the source bitmap; with a null matrix
        // no filtering applies.
        Bitmap bitmap = Bitmap.createBitmap(image.bitmap, x, y, width, height, null, false);
        Image im = new Image(bitmap);
        return im;
    }

    /**
     * Flag off gives ARGB_8888 whatever processAlpha is; flag on gives RGB_565, or ARGB_4444 when
     * processAlpha is true.
     */
    public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        if(rgb565Enabled) {
            conf = Bitmap.Config.RGB_565;
            if(processAlpha) {
                conf = Bitmap.Config.ARGB_4444;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(rgb, width, height, conf);

        Image im = new Image(bitmap);
        return im;
    }

    public static Image createScaledImage(InputStream stream, int scaledW, int scaledH) {
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        // createScaledBitmap may return the source itself when the size already matches. Only when
        // a new bitmap comes back is the decoded source recycled, because only the scaled copy is
        // kept.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledW, scaledH, true);
        Image im;
        if(bitmap != scaledBitmap) {
            if(bitmap != null && !bitmap.isRecycled()) {
                try {
                    bitmap.recycle();
                } catch (Exception e) {

                }
            }
            im = new Image(scaledBitmap);
        } else {
            im = new Image(bitmap);
        }

        return im;
    }

    /**
     * Before the creation of the image you can decide to use rgb565 processing and create an image with this format,
     * or to allow the bitmaps to be recycled
     * @param enableRgb565 - enable rgb565
     * @param enableRecycle - enable bitmap recycle
     */
    public static void setOptimization(boolean enableRgb565, boolean enableRecycle) {
        // Both flags are static, so they apply to every Image: the format to images created
        // afterwards and recycling to all existing instances.
        rgb565Enabled = enableRgb565;
        recycleEnabled = enableRecycle;
    }

    @Override
    public boolean equals(Object obj) {
        // The returned result is Object identity equality; releasing the bitmap does not change
        // it.
        boolean result = super.equals(obj);
        //Used for releasing the bitmap if recycleEnabled
        if(recycleEnabled) {
            // This is a reference comparison: the interned literal "freeBitmap" matches, but an
            // equal string built at runtime does not.
            if(obj == "freeBitmap") {
                if(bitmap != null && !bitmap.isRecycled()) {
                    try {
                        bitmap.recycle();
                        // Nulling the field makes later release calls skip the bitmap, while width
                        // and height keep their values.
                        bitmap = null;
                    } catch (Exception e) {
                        bitmap = null;
                    }
                }
            }
        }
        return result;
    }
}
