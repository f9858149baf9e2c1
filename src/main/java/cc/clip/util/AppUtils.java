package cc.clip.util;

import android.app.Activity;

import cc.clip.preference.Configure;

public final class AppUtils {

    /**
     * The start screen's dialog has been seen and closed, so the next start is no longer the first
     * boot.
     */
    public static void onDialogDismiss(Activity activity) {
        Configure configure = new Configure();
        configure.isFirstBoot = false;
        configure.save();
    }
}
