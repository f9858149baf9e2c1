/*
 * Web view screen that shows the plans page for the product named in the intent. When the page
 * calls back with "start_select", it opens single or multiple photo selection. The page's title
 * and order URL are passed on, and its max_count picks which screen opens.
 */
package cc.clip.print.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cc.clip.api.ApiEndpoints;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlansWebViewActivity extends OrderWebViewActivity {

    private static final String TAG3 = PlansWebViewActivity.class.getName();

    private String productName;

    public static Intent createIntent(Context context, String productName) {
        final Intent intent = new Intent(context, PlansWebViewActivity.class);
        intent.putExtra("extra_product_name", productName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productName = getIntent().getStringExtra("extra_product_name");
        if (productName == null) {
            throw new IllegalStateException("intent string extra_product_name must not be null");
        }
    }

    @Override
    protected final String getUrl() {
        // For productName "card", this gives the v1 base URL followed by
        // "/photo/products/card/plans".
        return new ApiEndpoints(ServerConfig.host).v1BaseUrl + "/photo/products/" + productName + "/plans";
    }

    @Override
    protected final void addUrlParams(Map<String, String> params) {
        // do nothing
    }

    @Override
    protected final void handleJsCall(String cmd, JSONObject json) throws JSONException {
        super.handleJsCall(cmd, json);
        // title, order_url and max_count must all be present; getString and getInt throw
        // JSONException otherwise, which this method passes to its caller.
        if ("start_select".equals(cmd)) {
            String title = json.getString("title");
            String orderUrl = json.getString("order_url");
            // The page's order_url is turned into a full photo URL through ApiEndpoints before
            // either selection screen gets it.
            String photoUrl = new ApiEndpoints(ServerConfig.host).photoUrl(orderUrl);
            int maxCount = json.getInt("max_count");
            // A max_count of 1 opens the single-selection screen without a count; a max_count of
            // 3, for example, opens multiple selection limited to 3.
            if (maxCount == 1) {
                startActivity(SelectPrintActivity.createIntent(this, productName, title, photoUrl));
            } else {
                startActivity(SelectPrintMultipleActivity.createIntent(this, productName, title, photoUrl, maxCount));
            }
        }
    }
}
