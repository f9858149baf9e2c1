/*
 * A mutable, serializable width and height pair. It can be resized in place to fit a bound or to a
 * fixed side, swapped, and classified by Orientation.
 */
package cc.clip.model;

import java.io.Serializable;

public class Size implements Serializable {
    private int width;
    private int height;
    /**
     * Ratio from the last scale(int) call; it is 0 until then, and scale(ScaleSide, int) leaves it
     * unchanged.
     */
    private double scale;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getScale() {
        return scale;
    }

    public int getShortSide() {
        return Math.min(width, height);
    }

    public int getLongSide() {
        return Math.max(width, height);
    }

    public void scale(int side) {
        // Fits the size inside a side×side square while keeping aspect ratio, truncating the
        // results. Example: 400×300 with side 200 gives scale 0.5 and 200×150.
        double scale = Math.min(side / (double) width, side / (double) height);
        this.scale = scale;
        this.width = (int) (width * scale);
        this.height = (int) (height * scale);
    }

    public void scale(ScaleSide scaleSide, int side) {
        switch (scaleSide) {
            case WIDTH: {
                // Computed in float and truncated. Example: 300×200 scaled to WIDTH 150 gives
                // height 100.
                int newHeight = (int) (height * (side / (float) width));
                this.width = side;
                this.height = newHeight;
                break;
            }
            case HEIGHT: {
                int newWidth = (int) (width * (side / (float) height));
                this.width = newWidth;
                this.height = side;
                break;
            }
        }
    }

    public void swap() {
        int w = width;
        int h = height;
        this.width = h;
        this.height = w;
    }

    public Orientation getOrientation() {
        // Equal sides give SQUARE; otherwise the longer side decides.
        return width > height ? Orientation.LANDSCAPE : width < height ? Orientation.PORTRAIT : Orientation.SQUARE;
    }

    public enum ScaleSide {
        WIDTH, HEIGHT
    }
}
