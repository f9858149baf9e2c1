/*
 * Runs a web page activity that is also its own JavaScript bridge: a page sends a command through
 * prompt(), with the message naming the command and the default value carrying 'vp:' plus JSON.
 * Built-in commands reload the page, show a native alert whose button reports back through
 * AlertClickListener, or open a URL in another app. Every poke key goes to handleBridgeCall and
 * unknown commands go to handleJsCall. Subclasses still supply getUrl and addUrlParams.
 */
package cc.clip.webkit;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.clip.R;
import cc.clip.api.JsonParser;
import cc.clip.view.StateLayout;
import cc.clip.webkit.model.JsAlert;

import org.json.JSONException;
import org.json.JSONObject;

public abstract  class ClipWebViewActivity extends BaseWebViewActivity implements BaseWebViewActivity.JsBridge {

    protected static final String TAG2 = ClipWebViewActivity.class.getName();
    @Bind(R.id.web_view)protected WebView mWebView;
    @Bind(R.id.state) protected StateLayout mStateRelativeLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Binding must follow setContentView so the views exist, because the base class's
        // onPostCreate reads mWebView through getWebView2.
        ButterKnife.bind(this);
    }



    @Override
    public final WebView getWebView2() {
        return mWebView;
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

    @Override
    protected final JsBridge createJsBridge() {
        // The activity itself is the bridge, so its overrides below receive every page event.
        return this;
    }

    @Override
    public final boolean onJsPrompt2(String message, String defaultValue, JsPromptResult result) {
        // Prompts without the 'vp:' prefix fall back to the default prompt handling.
        if (defaultValue == null || !defaultValue.startsWith("vp:")) {
            return false;
        }

        try {
            // Drops the three-character prefix, so 'vp:{"key":"reload"}' becomes
            // '{"key":"reload"}'.
            String json = defaultValue.substring(3);
            JSONObject jsonObject = new JSONObject(json);

            if ("vp.bridge.poke".equals(message)) {
                String key = jsonObject.getString("key");
                if ("reload".equals(key)) {
                    mWebView.reload();
                }
                // Called for every key, including 'reload' after the reload has started.
                handleBridgeCall(key);

            } else if ("alert".equals(message)) {
                JsonParser jsonParser = new JsonParser();
                JsAlert jsAlert = jsonParser.fromJson(jsonObject.toString(), JsAlert.class);

                new AlertDialog.Builder(this)
                        .setTitle(jsAlert.getTitle())
                        .setMessage(jsAlert.getMessage())
                        .setPositiveButton(jsAlert.getCancel(), AlertClickListener.create(this))
                        .show();

            } else if ("open_browser".equals(message)) {
                String url = jsonObject.getString("url");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app can open this address.
                }
            } else {
                handleJsCall(message, jsonObject);
            }
        } catch (JSONException e) {
            // A malformed payload is still consumed.
        }

        // Every prefixed prompt is confirmed and reported as handled, even when its JSON fails to
        // parse, so no prompt dialog appears.
        result.confirm();
        return true;
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        return false;
    }

    protected void handleBridgeCall(String key) {
        // Override me
    }

    protected void handleJsCall(String command, JSONObject jsonObject) throws JSONException {
        // Override me
    }

    @Override
    public void onPageStarted2(String url) {
        // Override me
    }



}
