/*
 * Shows the page whose URL arrives in the intent, using the base class's do-nothing bridge and no
 * query parameters besides the uuid. createIntent stores the address under 'extra_url', and
 * onCreate reads it back and fails fast when it is absent, before onPostCreate loads it. Network
 * errors hide the page and show the offline message.
 */
package cc.clip.webkit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.clip.R;
import cc.clip.view.StateLayout;

import java.util.Map;

public class SimpleWebViewActivity extends BaseWebViewActivity {
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, SimpleWebViewActivity.class);
        intent.putExtra("extra_url", url);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);

        // Read in onCreate because the base class's onPostCreate calls getUrl immediately
        // afterwards.
        url = getIntent().getStringExtra("extra_url");
        if (url == null) {
            throw new IllegalStateException("intent string extra_url must not be null");
        }
    }

    @Bind(R.id.web_view)
    protected WebView mWebView;

    @Bind(R.id.state)
    protected StateLayout mStateRelativeLayout;

    private String url;

    @Override
    protected final WebView getWebView2() {
        return mWebView;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    /**
     * Adds nothing, so the loaded URL carries only the uuid parameter.
     */
    @Override
    public final void addUrlParams(Map<String, String> map) {
    }


    @Override
    protected final void showErrorState() {
        mWebView.setVisibility(View.GONE);
        mStateRelativeLayout.showError(R.string.error_offline_network, null);
        android.support.v7.a.a_2  sah = c();
        if (sah != null) {
            sah.a(R.string.app_name);
        }
    }
}
