/*
 * Shows the FAQ page in a WebView managed by BaseWebViewActivity and lets the user start a support
 * email. The parent drives loading through the overridden hooks: getWebView2 supplies the view,
 * getUrl builds the address from the configured host, addUrlParams adds nothing, and
 * showErrorState hides the page behind an offline error. The contact button builds a SENDTO intent
 * filled with device and app details.
 */
package cc.clip.other.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.clip.R;
import cc.clip.api.ApiEndpoints;
import cc.clip.other.model.db.History;
import cc.clip.preference.DeviceUuids;
import cc.clip.view.StateLayout;
import cc.clip.webkit.BaseWebViewActivity;

import java.util.Map;

public class FaqActivity extends BaseWebViewActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, FaqActivity.class);
    }

    @Bind(R.id.web_view)
    protected WebView mWebView;
    @Bind(R.id.state)
    protected StateLayout mStateRelativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_faq);
        // Binding must come after setContentView because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    protected final WebView getWebView2() {
        return mWebView;
    }

    @Override
    protected final String getUrl() {
        // The page sits at /photo/help/faq under the v1 base URL of whichever host the
        // configuration holds.
        return new ApiEndpoints(configure.host).v1BaseUrl + "/photo/help/faq";
    }

    @Override
    protected final void addUrlParams(Map<String, String> params) {
        // nop
    }

    @Override
    protected final void showErrorState() {
        mWebView.setVisibility(View.GONE);
        // The web view is hidden first so only the error state remains visible; no retry action is
        // passed.
        mStateRelativeLayout.showError(R.string.error_offline_network, null);
        android.support.v7.a.a_2 actionBar = c();
        if (actionBar != null) {
            actionBar.a(R.string.app_name);
        }
    }

    @OnClick(R.id.contact)
    void onContactClick(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(getString(R.string.zendesk_mailto_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_mail_subject));
        // Falls back to "unknown" if the package lookup fails, so the email can still be written.
        String versionName = "unknown";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // The format string gets five values in this order: device model, OS release, app version
        // name, the device UUID (created if absent) and History.getLastSlug(5). The resource's
        // placeholders must match that order.
        intent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.contact_mail_text),
                Build.MODEL,
                Build.VERSION.RELEASE,
                versionName,
                DeviceUuids.getOrCreateUuid(this),
                History.getLastSlug(5)));
        // If no app accepts the mailto intent, startActivity throws ActivityNotFoundException.
        startActivity(intent);
    }

}
