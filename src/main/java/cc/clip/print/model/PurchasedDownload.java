/*
 * Purchased, non-Pixus download: it saves each product's photo into a new ClipFileUtils file and
 * asks the media scanner to index it. It then returns the purchased home-print URL for the
 * payload's slugs and product name.
 */
package cc.clip.print.model;

import android.content.Context;
import android.media.MediaScannerConnection;

import cc.clip.api.ApiClient;
import cc.clip.product.model.GreetingCard;
import cc.clip.util.ClipFileUtils;

import com.android.a.a.h;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class PurchasedDownload extends Download {

    protected PurchasedDownload(String bridgeName) {
        super(bridgeName);
    }

    @Override
    public String startDownload(Context context,
                                h accountInfo,
                                Payload payload,
                                ApiClient apiClient,
                                List<GreetingCard> products) throws IOException {
        // If a later product fails, the files already written stay in place, and start() maps the
        // IOException to NETWORK.
        for (GreetingCard product : products) {
            String slug = product.getSlug();
            File photoFile = ClipFileUtils.newPhotoFile();
            String downloadablePhotoUrl = apiClient.getDownloadablePhotoUrl(slug);
            FileUtils.copyURLToFile(new URL(downloadablePhotoUrl), photoFile);
            String[] fileNames = {photoFile.getAbsolutePath()};
            MediaScannerConnection.scanFile(context, fileNames, null, null);
        }
        // accountInfo must be non-null because its i and j fields are read here. The final flag is
        // false, while PurchasedPixusDownload passes true.
        return apiClient.getPurchasedHomePrintUrl(accountInfo.i, accountInfo.j, payload.getSlugs(), payload.getProductName(), false);
    }

    @Override
    public boolean isFree() {
        return false;
    }

    @Override
    public boolean useNengaRights() {
        return false;
    }

    @Override
    public boolean isPixus() {
        return false;
    }
}
