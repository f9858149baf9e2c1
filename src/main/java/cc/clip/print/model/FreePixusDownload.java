/*
 * Free Pixus download: it uses the same per-product fetch as FreeDownload, but each photo goes to
 * a file from PixmaPrintHelper.createPhotoFile and is not handed to the media scanner. The free
 * home-print URL is then requested with the final flag set to true.
 */
package cc.clip.print.model;

import android.content.Context;

import cc.clip.api.ApiClient;
import cc.clip.product.model.GreetingCard;
import cc.clip.util.PixmaPrintHelper;

import com.android.a.a.h;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class FreePixusDownload extends Download {
    protected FreePixusDownload(String bridgeName) {
        super(bridgeName);
    }

    @Override
    public String startDownload(Context context,
                                h accountInfo,
                                Payload payload,
                                ApiClient apiClient,
                                List<GreetingCard> products) throws IOException {
        for (GreetingCard product : products) {
            String slug = product.getSlug();
            File photoFile = PixmaPrintHelper.createPhotoFile(context);
            String downloadablePhotoUrl = apiClient.getDownloadablePhotoUrl(slug);
            FileUtils.copyURLToFile(new URL(downloadablePhotoUrl), photoFile);
        }
        // Slugs come from the payload rather than from products, so a slug that PrintItem did not
        // load still appears in this request.
        return apiClient.getFreeHomePrintUrl(payload.getSlugs(), payload.getProductName(), true);
    }

    @Override
    public boolean isFree() {
        return true;
    }

    @Override
    public boolean useNengaRights() {
        return false;
    }

    @Override
    public boolean isPixus() {
        return true;
    }
}
