/*
 * Describes one print job: the bridge's Download variant, the ordered slugs and the product type.
 * It round-trips through JSON: toJson writes slugs, bridge and type, and parse reads them back and
 * recreates the Download through Download.create. It also derives the store SKU from the product
 * type and the Download flags.
 */
package cc.clip.print.model;

import cc.clip.error.ApiException;
import cc.clip.product.model.GreetingCard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Payload implements Serializable {

    public static final String FORMAT_HOME_PRINT = "home_print_%1$d";
    public static final String NENGA = "nenga";
    public static final String NENGA_PIXUS = "nenga_pixus";

    private interface Keys {
        String SLUGS = "slugs";
        String BRIDGE = "bridge";
        String TYPE = "type";
    }

    private Download mDownload;
    private List<String> mSlugs = new ArrayList<>();
    private String mProductName;

    private Payload() {
    }

    /**
     * Only the slugs are kept from products. With an empty list mProductName stays null, so
     * isNenga() is false and getSku falls through to "home_print_0".
     */
    public Payload(String productName, Download download, List<GreetingCard> products) {
        this();
        mDownload = download;
        for (GreetingCard product : products) {
            mSlugs.add(product.getSlug());
        }
        if (!products.isEmpty()) {
            mProductName = productName;
        }
    }

    public String getProductName() {
        return mProductName;
    }

    public List<String> getSlugs() {
        return mSlugs;
    }

    public Download getDownload() {
        return mDownload;
    }

    /**
     * Only purchased variants have a SKU; free ones throw. A Pixus download with type "nenga"
     * gives "nenga_pixus", a non-Pixus one with "nenga" gives "nenga", and any other type with 3
     * slugs gives "home_print_3".
     */
    public String getSku() {
        if (mDownload.isFree()) {
            throw new IllegalStateException("Sku = " + mDownload.getBridgeName() + " は無料なので、skuはありません。");
        }
        return mDownload.isPixus() && isNenga() ? NENGA_PIXUS : (isNenga() ? NENGA : String.format(FORMAT_HOME_PRINT, mSlugs.size()));
    }

    public boolean isNenga() {
        return NENGA.equals(mProductName);
    }

    public String toJson() throws JSONException {
        JSONArray slugsArray = new JSONArray();
        for (String slug : mSlugs) {
            slugsArray.put(slug);
        }
        JSONObject payload = new JSONObject();
        payload.put(Keys.SLUGS, slugsArray);
        payload.put(Keys.BRIDGE, mDownload.getBridgeName());
        payload.put(Keys.TYPE, mProductName);
        return payload.toString();
    }

    /**
     * Slug order is kept. A missing key or malformed JSON becomes an ApiException of type UNKNOWN.
     * An unknown bridge string instead throws IllegalStateException from Download.create, which is
     * not caught here.
     */
    public static Payload parse(final String payloadJson) throws ApiException {
        try {
            JSONObject payloadObject = new JSONObject(payloadJson);
            JSONArray slugsArray = payloadObject.getJSONArray(Keys.SLUGS);
            Payload payload = new Payload();
            for (int i = 0; i < slugsArray.length(); i++) {
                String slug = slugsArray.getString(i);
                payload.mSlugs.add(slug);
            }
            payload.mDownload = Download.create(payloadObject.getString(Keys.BRIDGE));
            payload.mProductName = payloadObject.getString(Keys.TYPE);
            return payload;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ApiException(e, ApiException.ErrorType.UNKNOWN);
        }
    }
}
