/*
 * Hosts one WebView page inside a support-library activity and ties the WebView to the activity
 * lifecycle, while subclasses supply the view, the start URL, extra query parameters and an error
 * display. onCreate builds the API client and configuration. onPostCreate then fetches and
 * configures the web view and either loads the URL, with a device uuid and extra parameters
 * appended and the client's headers attached, or restores saved state. Page events are routed
 * through the JsBridge that createJsBridge returns on each callback, which by default declines
 * everything. The failing URL is recorded so that the error page never supplies the title.
 */
package cc.clip.webkit;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.a.f;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.clip.R;
import cc.clip.api.ApiClient;
import cc.clip.preference.Configure;
import cc.clip.preference.DeviceUuids;
import cc.clip.util.UrlUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseWebViewActivity extends f {

    protected static final String TAG = BaseWebViewActivity.class.getName();
    protected Configure configure;
    protected WebView webView;
    protected String errorUrl;
    private ApiClient apiClient;
    /**
     * Gives the bridge first chance at prompt() calls, and the default WebChromeClient handling
     * runs only when the bridge returns false.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public final boolean onJsPrompt(WebView view, String url, String message,
                                        String defaultValue, JsPromptResult result) {

            return createJsBridge().onJsPrompt2(message, defaultValue, result) ||
                    super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The WebView reports 0 to 100 and the activity progress range is 0 to 10000, so 45
            // becomes 4500.
            setProgress(newProgress * 100);
        }

    };

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A true return from the bridge claims the URL so the WebView doesn't load it, and
            // otherwise the default decision applies.
            return createJsBridge().shouldOverrideUrl(view, url) ||
                    super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            createJsBridge().onPageStarted2(url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final void onPageFinished (WebView view, String url) {
            String title;
            // errorUrl is set in onReceivedError, so when the error page finishes the bar shows
            // the app name instead of that page's title.
            if (url.equals(errorUrl))
                title = getString(R.string.app_name);
            else
                title = view.getTitle();
            android.support.v7.a.a_2 sah = c();
            // The returned bar object may be null, so the title is applied only when both it and
            // the title exist.
            if (title != null && sah != null) {
                sah.a(title);
            }
        }


        @Override
        public final void onReceivedError(WebView view, int errorCode,
                                          String description, String failingUrl) {
            showErrorState();
            // Storing the failing URL lets the later onPageFinished for the same URL recognise it
            // as the error page.
            errorUrl = failingUrl;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so its headers are ready for the first load in onPostCreate.
        apiClient = new ApiClient(this);
        configure = new Configure();
        android.support.v7.a.a_2 sah = c();
        if (sah != null) {
            sah.a(true);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Fetched in onPostCreate rather than onCreate, so a subclass has already set its content
        // view and bound its views in its own onCreate.
        webView = getWebView2();
        if (webView == null) {
            throw new IllegalStateException("getWebView() must not be null");
        }

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        // Initial scale 1, the wide viewport and overview mode together make the page fit the
        // screen width.
        webView.setInitialScale(1);
        webView.setVerticalScrollbarOverlay(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);

        // A fresh start builds and loads the URL, while a recreated activity restores page and
        // history from the bundle instead of reloading.
        if (savedInstanceState == null) {
            // The map starts with the device uuid, and subclasses may add more pairs in
            // addUrlParams before the query is built.
            Map<String, String> map = new HashMap<String, String>() {{
                put("uuid", DeviceUuids.getOrCreateUuid(BaseWebViewActivity.this));
            }};

            addUrlParams(map);
            String baseUrl = getUrl();
            WebView webview = webView;
            String url = null;
            // Append the parameters with '&' when the URL already has a query.
            if (Uri.parse(baseUrl).getQuery() != null) {
                // If the built query is '?uuid=abc' and the base is 'page?a=1', the result is
                // 'page?a=1&uuid=abc'; every '?' in the built query is replaced, not just the
                // first.
                url = baseUrl + UrlUtils.buildQuery(map).replace("?", "&");
            } else {
                url = baseUrl + UrlUtils.buildQuery(map);

            }
            // The API client's headers are sent with this initial request.
            webview.loadUrl(url, apiClient.getHeaders());

        } else {
            webView.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        // The web view resumes before the activity's own resume, and onPause mirrors this by
        // pausing it after the activity.
        webView.onResume();

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();

        webView.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroyed before the superclass teardown, so the web view must not be touched by any
        // later callback.
        webView.destroy();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first, and only when there is none does the default
        // back handling run.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }

        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;

        // The home (up) item is treated like the Back key, so it also walks back through page
        // history.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            consumed = true;
        }

        if (!consumed) {
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    protected abstract WebView getWebView2();

    protected abstract String getUrl();

    protected abstract void addUrlParams(Map<String, String> paramMap);

    protected abstract void showErrorState();

    /**
     * Called anew on every WebView callback, so an override should return something cheap to
     * obtain, such as an existing object.
     */
    protected JsBridge createJsBridge() {
        return new EmptyBridge();
    }

    /**
     * Hooks for intercepting navigation, prompts and page starts, where a true return means the
     * event was handled.
     */
    public interface JsBridge {
        boolean shouldOverrideUrl(WebView view, String url);

        boolean onJsPrompt2(String message, String defaultValue, JsPromptResult result);

        void onPageStarted2(String url);
    }

    /**
     * Declines every event, so the WebView's default behaviour applies throughout.
     */
    public final class EmptyBridge implements JsBridge {

        @Override
        public final boolean shouldOverrideUrl(WebView view, String url) {
            return false;
        }

        @Override
        public final boolean onJsPrompt2(String message, String defaultValue, JsPromptResult result) {
            return false;
        }

        @Override
        public final void onPageStarted2(String url) {
        }
    }





}
