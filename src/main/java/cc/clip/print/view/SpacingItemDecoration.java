/*
 * a sets the left, right and bottom of outRect to spacing, and sets the top only when
 * RecyclerView.c(view) returns 0. spacing is 0 from the only constructor.
 */
package cc.clip.print.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpacingItemDecoration extends RecyclerView.g {

    /**
     * Assigned only in the no-argument constructor, so its value is always 0.
     */
    private final int spacing;

    public SpacingItemDecoration() {
        spacing = 0;
    }

    @Override
    public final void a(Rect outRect, View view ) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        // When this check fails, outRect.top keeps whatever value it was passed in with.
        if (RecyclerView.c(view) == 0) {
            outRect.top = spacing;
        }
    }
}
