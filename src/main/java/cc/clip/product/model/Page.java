package cc.clip.product.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * A page of a video book, drawn on a canvas. The paint, matrix and rect are one instance each per
 * page, shared by its drawing steps: callers reset or set them before use. They are not part of
 * the book when it is saved or passed on, and are made again on first use.
 */
public abstract class Page implements Serializable {
    private transient Paint paint;
    private transient Matrix matrix;
    private transient RectF rectF;

    public Page() {
    }

    protected Paint getPaint() {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        }
        return paint;
    }

    protected Matrix getMatrix() {
        if (matrix == null) {
            matrix = new Matrix();
        }
        return matrix;
    }

    protected RectF getRectF() {
        if (rectF == null) {
            rectF = new RectF();
        }
        return rectF;
    }

    protected RectF getRectF(int left, int top, int right, int bottom) {
        RectF r = getRectF();
        r.set(left, top, right, bottom);
        return r;
    }

    /**
     * Lays the side's gradient over the whole width x height of the canvas.
     */
    protected void drawShadow(Context context, Canvas canvas, int width, int height, VideoBook.Side side) {
        Drawable shadow = context.getResources().getDrawable(side.getShadowId(), context.getTheme());
        shadow.setBounds(0, 0, width, height);
        shadow.draw(canvas);
    }
}
