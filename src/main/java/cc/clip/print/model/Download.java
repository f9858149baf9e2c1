/*
 * Defines the download step shared by every print bridge. A factory maps a bridge string to one
 * concrete subclass. start() loads the matching GreetingCard products, builds an ApiClient and
 * hands both to that subclass's startDownload. The flags isFree, useNengaRights and isPixus let
 * callers such as Payload.getSku tell the variants apart without type checks. The bridge name is
 * kept so a Payload can write it out and recreate the same variant later.
 */
package cc.clip.print.model;

import android.content.Context;
import android.text.TextUtils;

import cc.clip.error.ApiException;
import cc.clip.api.ApiClient;
import cc.clip.print.db.PrintItem;
import cc.clip.product.model.GreetingCard;

import com.android.a.a.h;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public abstract class Download implements Serializable {
    private final String mBridgeName;

    protected Download(String bridgeName) {
        mBridgeName = bridgeName;
    }

    public String getBridgeName() {
        return mBridgeName;
    }

    public abstract boolean isFree();

    public abstract boolean useNengaRights();

    public abstract boolean isPixus();

    /**
     * Products are looked up by the payload's product name and slugs, so only slugs that PrintItem
     * finds are downloaded. A null or empty URL from startDownload comes back as "". Any
     * IOException is wrapped as an ApiException of type NETWORK; other exceptions pass through
     * unchanged.
     */
    public String start(Context context,
                        h accountInfo,
                        Payload payload) throws ApiException {
        List<String> slugs = payload.getSlugs();
        List<GreetingCard> products = PrintItem.loadByTypeAndSlugs(payload.getProductName(), slugs);
        ApiClient apiClient = new ApiClient(context);
        try {
            String completeUrl = startDownload(context, accountInfo, payload, apiClient, products);
            if (TextUtils.isEmpty(completeUrl)) {
                return "";
            }
            return completeUrl;
        } catch (IOException e) {
            throw new ApiException(e, ApiException.ErrorType.NETWORK);
        }
    }

    public abstract String startDownload(Context context,
                                         h accountInfo,
                                         Payload payload,
                                         ApiClient apiClient,
                                         List<GreetingCard> products) throws IOException;


    public static Download create(final String bridgeName) {
        switch (bridgeName) {
            case "native://start_iap":
                return new PurchasedDownload(bridgeName);
            case "native://start_download":
                return new FreeDownload(bridgeName);
            case "native://start_pixus":
                return new FreePixusDownload(bridgeName);
            case "native://start_pixus_trial":
                return new PixusTrialDownload(bridgeName);
            case "native://start_pixus_nenga_free":
                return new FreePixusRightsDownload(bridgeName);
            case "native://start_pixus_nenga_purchase":
                return new PurchasedPixusDownload(bridgeName);
            default:
                throw new IllegalStateException("No bridge found : " + bridgeName);
        }
    }

}
