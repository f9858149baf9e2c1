package cc.clip.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Column counts of the product grids.
 */
public final class GridUtil {

    private static final int MIN_COLUMN_WIDTH_DP = 160;

    /**
     * Two columns in portrait, three in landscape.
     */
    public static int getSpanCount(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;
    }

    /**
     * As many columns of at least 160dp as the screen width holds, and at least two.
     */
    public static int getColumnCount(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(2, (int) (metrics.widthPixels / metrics.density) / MIN_COLUMN_WIDTH_DP);
    }
}
