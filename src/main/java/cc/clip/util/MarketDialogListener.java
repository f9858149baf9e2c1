/*
 * Dialog click listener that opens the print app's store page through
 * PixmaPrintHelper.openPixmaPrintMarket, whichever button was pressed, using the Context captured
 * at creation.
 */
package cc.clip.util;

import android.content.Context;
import android.content.DialogInterface;

public final class MarketDialogListener implements DialogInterface.OnClickListener {

    private final Context context;

    private MarketDialogListener(Context context) {
        this.context = context;
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static DialogInterface.OnClickListener create(Context context) {
        return new MarketDialogListener(context);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PixmaPrintHelper.openPixmaPrintMarket(this.context);
    }
}
