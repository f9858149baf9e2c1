/*
 * A web page for one product, opened through createIntent with a product name. The page's URL is
 * built from that name. Page actions arrive through handleJsCall, where each action reads fields
 * from its JSON and starts the matching product flow. The A4, nenga and greeting-card flows open
 * CollectionActivity when a collection already exists, and the product's first step otherwise. One
 * fixed URL is sent to an external viewer, and every other URL is left to the base class.
 */
package cc.clip.product.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import cc.clip.api.ApiEndpoints;
import cc.clip.make.select.book.activity.SelectVideoBookMaterialActivity_;
import cc.clip.make.select.video.activity.SelectVideoCakeActivity_;
import cc.clip.print.activity.CollectionActivity;
import cc.clip.product.model.A4;
import cc.clip.product.model.BusinessCard;
import cc.clip.product.model.Cake;
import cc.clip.product.model.GreetingCard;
import cc.clip.product.model.Nenga;
import cc.clip.product.model.VideoBook;
import cc.clip.viewer.activity.ViewerActivity;
import cc.clip.webkit.ClipWebViewActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductWebViewActivity extends ClipWebViewActivity {

    /**
     * The only supported way to start this activity, since getUrl needs the extra that is set
     * here.
     */
    public static Intent createIntent(Context context, String productName) {
        Intent intent = new Intent(context, ProductWebViewActivity.class);
        intent.putExtra("key_initial_display_product_name", productName);
        return intent;
    }

    @Override
    protected final String getUrl() {
        String productName = getIntent().getStringExtra("key_initial_display_product_name");
        if (productName == null) {
            // Fails fast when the activity was started without the extra; the message names
            // createIntent.
            throw new IllegalStateException("ProductWebViewActivity.createIntentを使おう");
        }
        // For example, the product name "cake" gives baseUrl + "/photo/products/cake".
        return new ApiEndpoints(ServerEnvironment.host).baseUrl + "/photo/products/" + productName;
    }

    @Override
    protected final void addUrlParams(Map<String, String> params) {
        // Adds slider=1 to the map that the base class passes in.
        params.put("slider", "1");
    }

    @Override
    protected final void handleJsCall(String action, JSONObject data) throws JSONException {
        // The base class handles the call first. There is no default branch, so actions not listed
        // here do nothing further in this method.
        super.handleJsCall(action, data);
        switch (action) {
            case "start_book":
                // getString and getJSONObject throw JSONException when a key is missing, and that
                // exception leaves this method before any activity starts.
                String materialSize = data.getString("size");
                String materialBase = data.getString("type");
                SelectVideoBookMaterialActivity_
                    .intentBuilder(this)
                    .videoBook(VideoBook.newInstance(this, "book", materialSize, materialBase))
                    .startForResult(-1);
                break;
            case "start_cake":
                String cakeSize = data.getString("size");
                String cakeFlavor = data.getString("taste");
                String eaterDisplayName = data.getString("shop");
                String cakeTemplate = data.getString("template");
                SelectVideoCakeActivity_.intentBuilder(this).cake(
                    Cake.newInstance(this,
                        "cake",
                        cakeSize,
                        cakeFlavor,
                        eaterDisplayName,
                        cakeTemplate
                    )).startForResult(-1);
                break;
            case "start_a4":
                // Both print_size and min_size must be objects with integer width and height.
                JSONObject printSize = data.getJSONObject("print_size");
                int width = printSize.getInt("width");
                int height = printSize.getInt("height");

                JSONObject minSize = data.getJSONObject("min_size");
                int minWidth = minSize.getInt("width");
                int minHeight = minSize.getInt("height");

                String displayName = data.getString("display_name");
                String orderUrl = data.getString("order_url");
                // order_url from the page is passed through photoUrl before it is stored on the
                // product.
                String absoluteOrderUrl = new ApiEndpoints(ServerEnvironment.host).photoUrl(orderUrl);

                // The page's max_count is passed on as maxFeatureable.
                int maxFeatureable = data.getInt("max_count");
                A4 a4Product = A4.newInstance(
                    this,
                    "a4",
                    width,
                    height,
                    minWidth,
                    minHeight,
                    displayName, maxFeatureable,
                    absoluteOrderUrl
                );
                // The same collection check decides the flow in the nenga and greeting-card
                // branches.
                if (A4.hasCollection(this, "a4")) {
                    startActivity(CollectionActivity.createIntent(this, a4Product));
                } else {
                    a4Product.showFirstStepActivity(this);
                }
                break;
            case "start_nenga":
                String nengaDisplayName = data.getString("display_name");
                JSONObject nengaPrintSize = data.getJSONObject("print_size");
                int nengaPrintWidth = nengaPrintSize.getInt("width");
                int nengaPrintHeight = nengaPrintSize.getInt("height");
                Nenga nengaProduct = Nenga.newInstance(
                    this,
                    "nenga",
                    nengaDisplayName,
                    nengaPrintWidth,
                    nengaPrintHeight,
                    ServerEnvironment.address
                );
                if (Nenga.hasCollection(this, "nenga")) {
                    startActivity(CollectionActivity.createIntent(this, nengaProduct));
                } else {
                    nengaProduct.showFirstStepActivity(this);
                }
                break;
            case "start":
                String productName = data.getString("product_name");
                // For the generic start action: sticker opens ViewerActivity, and business_card
                // skips the size fields. Any other name, such as "postcard", is built as a
                // GreetingCard, so it needs display_name and print_size.
                if (productName.equals("sticker")) {
                    Intent intent = ViewerActivity.createIntent(this, null);
                    startActivity(intent);
                } else if (productName.equals("business_card")) {
                    BusinessCard
                        .newInstance(this, productName)
                        .showFirstStepActivity(this);
                } else {
                    String name = data.getString("display_name");
                    JSONObject size = data.getJSONObject("print_size");
                    int printWidth = size.getInt("width");
                    int printHeight = size.getInt("height");
                    // productName serves both as the card's type and as the key for the collection
                    // check below.
                    GreetingCard greetingCard = GreetingCard.newInstance(
                        this,
                        productName,
                        name,
                        printWidth,
                        printHeight);
                    if (GreetingCard.hasCollection(this, productName)) {
                        startActivity(CollectionActivity.createIntent(this, greetingCard));
                    } else {
                        greetingCard.showFirstStepActivity(this);
                    }
                }
                break;
        }
    }

    @Override
    public final boolean shouldOverrideUrl(WebView view, String url) {
        // This page is opened in an external browser
        if ("https://photo-app.example/ja/cosplay/?plan=1".equals(url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            return super.shouldOverrideUrl(view, url);
        }
        // True is returned only for that one URL; every other URL returns whatever the base class
        // decides.
        return true;
    }
}
