/*
 * Free, non-Pixus download: for each product it saves the downloadable photo into a new file from
 * ClipFileUtils and asks the media scanner to index it. It then returns the free home-print URL
 * built from the payload's slugs and product name.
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

public class FreeDownload extends Download {

    protected FreeDownload(String bridgeName) {
        super(bridgeName);
    }

    @Override
    public String startDownload(Context context, h info, Payload payload, ApiClient apiClient, List<GreetingCard> products) throws IOException {
        // Products are handled one at a time. An IOException on any product stops the loop and
        // leaves the files already written in place, and start() turns that exception into a
        // NETWORK ApiException.
        for (GreetingCard product : products) {
            String slug = product.getSlug();
            File photoFile = ClipFileUtils.newPhotoFile();
            String downloadablePhotoUrl = apiClient.getDownloadablePhotoUrl(slug);
            FileUtils.copyURLToFile(new URL(downloadablePhotoUrl), photoFile);
            String[] fileNames = {photoFile.getAbsolutePath()};
            MediaScannerConnection.scanFile(context, fileNames, null, null);
        }
        // The last argument is false here, while FreePixusDownload passes true.
        return apiClient.getFreeHomePrintUrl(payload.getSlugs(), payload.getProductName(), false);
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
        return false;
    }
}
