/*
 * Reports a press on a native alert dialog back to the page by loading a javascript: URL into the
 * activity's web view. That URL calls the page's bridge callback for 'alert' with an index.
 */
package cc.clip.webkit;

import android.content.DialogInterface;

import java.util.Locale;

final class AlertClickListener implements DialogInterface.OnClickListener {

    public static DialogInterface.OnClickListener create(ClipWebViewActivity activity) {
        return new AlertClickListener(activity);
    }

    private final ClipWebViewActivity activity;

    private AlertClickListener(ClipWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The index is always 0 and the pressed button in 'which' is ignored, because the alert is
        // built with a single positive button.
        final int index = 0;

        activity.mWebView.loadUrl(String.format(
                Locale.ENGLISH,
                "javascript:vp.bridge.callback_from_native('alert', {index:%d})",
                index
        ));
    }
}
