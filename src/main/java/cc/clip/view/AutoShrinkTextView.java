/*
 * TextView that, after each measure, lowers its text size one pixel at a time until the
 * single-line text width fits the measured width, stopping at 6 pixels.
 */
package cc.clip.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoShrinkTextView extends TextView {

    private Paint paint = new Paint();

    public AutoShrinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // shrink the text size to fit within the measured width
        if(this.getMeasuredWidth() > 0) {
            final float minTextsize = 6;
            // Starts from the current size, so a size lowered in an earlier pass is where the next
            // pass begins. This code never raises it.
            float targetTextSize = getTextSize();
            while(true) {
                paint.setTextSize(targetTextSize);
                if(this.getMeasuredWidth() >= paint.measureText(this.getText().toString())) {
                    break;
                }

                // Example: starting at 20 px, if the text first fits at 15 px the loop stops
                // there. If it never fits, the loop ends at 6.
                targetTextSize -= 1.0f;
                if(targetTextSize <= minTextsize) {
                    targetTextSize = minTextsize;
                    break;
                }
            }
            // getTextSize returns pixels, so the result is applied in COMPLEX_UNIT_PX to keep the
            // units the same.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        }
    }
}
