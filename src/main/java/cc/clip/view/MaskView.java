/*
 * Covers the whole view with baseColor except a centred rectangle of maskSize, which stays
 * see-through. The mask comes either from an explicit Size or from an aspect ratio fitted to the
 * measured size. getMaskedRect returns the same centred rectangle for the measured size.
 */
package cc.clip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cc.clip.model.Size;

public class MaskView extends View {

    private Paint paint;
    private final Path maskPath = new Path();
    private Size maskSize;
    private int baseColor = android.graphics.Color.TRANSPARENT;

    public MaskView(Context context) {
        super(context);
        paint = new Paint();
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    public MaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        maskPath.reset();
        paint.setColor(baseColor);
        // outer rect clockwise, mask rect counter-clockwise so the mask area is left uncovered
        maskPath.addRect(0, 0, canvas.getWidth(), canvas.getHeight(), Path.Direction.CW);
        maskPath.addRect(computeMaskRect(canvas.getWidth(), canvas.getHeight()), Path.Direction.CCW);
        canvas.drawPath(maskPath, paint);
    }

    /**
     * With no mask size set, returns an empty rectangle at 0,0, so the whole view is covered.
     */
    private RectF computeMaskRect(int viewWidth, int viewHeight) {
        final RectF rect = new RectF();
        if (maskSize != null) {
            // Reduces to (viewWidth - maskWidth) / 2. For example, a 1080 wide view with an 800
            // wide mask gives 1080 - 140 - 800 = 140 for left, and 940 for right.
            rect.left = viewWidth - ((viewWidth - this.maskSize.getWidth()) / 2f) - this.maskSize.getWidth();
            rect.top = viewHeight - ((viewHeight - this.maskSize.getHeight()) / 2f) - this.maskSize.getHeight();
            rect.right = rect.left + this.maskSize.getWidth();
            rect.bottom = rect.top + this.maskSize.getHeight();
        }
        return rect;
    }

    public RectF getMaskedRect() {
        return computeMaskRect(this.getMeasuredWidth(), this.getMeasuredHeight());
    }

    public void setMask(Size size) {
        // Does not invalidate, so the new mask appears on the next draw.
        maskSize = size;
    }

    public void setMask(float aspectRatio) {
        // Uses the measured size, so this must run after measurement. Before that both values are
        // 0 and the mask is empty.
        final int currentWidth = this.getMeasuredWidth();
        final int currentHeight = this.getMeasuredHeight();
        int maskWidth;
        int maskHeight;
        // A ratio above 1 takes the full width: 1.5 on a 1080 by 1920 view gives 1080 by 720.
        // Otherwise it takes the full height: 0.75 gives 1440 by 1920, and exactly 1 gives a
        // square the height of the view.
        if (aspectRatio > 1) {
            maskHeight = (int) (currentWidth / aspectRatio);
            maskWidth = currentWidth;
        } else {
            maskWidth = (int) (currentHeight * aspectRatio);
            maskHeight = currentHeight;
        }
        maskSize = new Size(maskWidth, maskHeight);
    }

    public void setBaseColor(int color) {
        this.baseColor = color;
    }
}
