/*
 * Passes Bitmap pixels to a native descriptor routine from the GoodMarkerCalculation library and
 * offers a downscaling helper.
 */
package cc.clip.markercalc;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class MarkerCalc {

    static {
        // Loaded in a static initialiser, so a missing library makes class initialisation fail
        // before any instance exists.
        System.loadLibrary("GoodMarkerCalculation");
    }

    public native int computeDescriptor(int height, int width, int[] rgba, int max);

    private static final int WIDTH = 100;
    private static final int HEIGHT = 100;

    public int compute(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Bitmap -> ARGB の数値の連続へ
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Pixels go row-major as packed ARGB ints with stride w. Height precedes width in this
        // native call.
        return computeDescriptor(h, w, pixels, 100);
    }


    Bitmap create(Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.postScale(0.4f, 0.4f);
        // Scaling by 0.4 turns the 250×250 region at the top-left corner into a 100×100 bitmap.
        // The source must be at least 250 pixels on each side or createBitmap throws
        // IllegalArgumentException.
        return Bitmap.createBitmap(source, 0, 0, 250, 250, matrix, true);
    }

}
