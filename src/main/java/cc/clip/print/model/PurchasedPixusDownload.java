/*
 * Purchased Pixus download: each product's photo is fetched into a PixmaPrintHelper file. It is
 * then copied into DCIM/Clip as a JPEG unless a file whose name contains that slug is already
 * there. The purchased home-print URL is returned with the final flag set to true.
 */
package cc.clip.print.model;

import android.content.Context;
import android.os.Environment;

import cc.clip.api.ApiClient;
import cc.clip.product.model.GreetingCard;
import cc.clip.util.PixmaPrintHelper;

import com.android.a.a.h;

import d.c.e;
import d.d.a.i;
import d.d.a.l;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class PurchasedPixusDownload extends Download {
    protected PurchasedPixusDownload(String bridgeName) {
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
            // Public folder under DCIM that keeps a copy of each printed image
            File saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Clip");
            // mkdir creates only the Clip folder itself, so this step depends on the DCIM
            // directory already existing.
            if (!saveDir.exists()) saveDir.mkdir();
            // The name is the current time in milliseconds followed by the slug; for example, time
            // 1234 and slug "abc" give "1234abc.jpg".
            File copiedFile = new File(saveDir, System.currentTimeMillis() + slug + ".jpg");
            String downloadablePhotoUrl = apiClient.getDownloadablePhotoUrl(slug);
            FileUtils.copyURLToFile(new URL(downloadablePhotoUrl), photoFile);
            // Copy only when no file for this slug is in the folder yet
            d.a_2<String> sameSlugNames = d.a_2.a(copiedFile.getParentFile().listFiles())
                    .b((File file) -> file.getAbsoluteFile().getName())
                    .a((String name) -> name.contains(slug));
            // The lambdas above take each file's name and keep only names containing the slug, so
            // a name holding the slug anywhere, not just after the timestamp, counts.
            // alreadyCopied then comes from a count > 0 test.
            Integer initialCount = 0;
            e countAccumulator = d.a_2.a_3.a;
            d.a_2<Integer> nameCount = sameSlugNames.a(new i(initialCount, countAccumulator)).a(l.a_2.a);
            boolean alreadyCopied = d.e.a_2.a(nameCount.b((Integer count) -> count > 0)).a();
            if (!alreadyCopied) {
                FileUtils.copyFile(photoFile, copiedFile);
            }
        }
        // accountInfo must be non-null because its i and j fields are read here.
        return apiClient.getPurchasedHomePrintUrl(accountInfo.i, accountInfo.j, payload.getSlugs(), payload.getProductName(), true);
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
        return true;
    }
}
