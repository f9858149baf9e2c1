/*
 * Web view screen that loads the URL passed in the intent under "extra_url", adds no extra URL
 * parameters, and closes itself when the page's bridge sends "top". The base class handles each
 * bridge command first.
 */
package cc.clip.print.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cc.clip.webkit.ClipWebViewActivity;

import java.util.Map;

public class OrderCompleteActivity extends ClipWebViewActivity {

    private String url;

    public static Intent createIntent(Context context, String url) {
        final Intent intent = new Intent(context, OrderCompleteActivity.class);
        intent.putExtra("extra_url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("extra_url");
        if (url == null) {
            // Without a URL there is nothing to load, so starting this screen without the extra
            // fails at once.
            throw new IllegalStateException("intent string extra_url must not be null");
        }
    }

    @Override
    protected final String getUrl() {
        return url;
    }

    @Override
    protected final void addUrlParams(Map<String, String> params) {
        // empty
    }

    @Override
    protected final void handleBridgeCall(String cmd) {
        super.handleBridgeCall(cmd);
        // Only "top" closes the screen; any other command is left to the base class.
        if ("top".equals(cmd)) {
            finish();
        }
    }
}
