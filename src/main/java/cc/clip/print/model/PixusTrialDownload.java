/*
 * Free Pixus trial download: for each product it fetches the trial image for the slug from
 * /photo/nenga/trial_image. It writes the response body into a file from PixmaPrintHelper,
 * removing any file already at that path first. It returns an empty string, so start() returns ""
 * as well.
 */
package cc.clip.print.model;

import android.content.Context;

import cc.clip.error.ApiException;
import cc.clip.api.ApiClient;
import cc.clip.api.UrlBuilder;
import cc.clip.product.model.GreetingCard;
import cc.clip.util.PixmaPrintHelper;

import com.android.a.a.h;
import com.e.a.p;
import com.e.a.u;
import com.e.a.w;
import com.e.a.y;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;

public class PixusTrialDownload extends Download {
    protected PixusTrialDownload(String bridgeName) {
        super(bridgeName);
    }

    @Override
    @SneakyThrows
    public String startDownload(Context context,
                                h accountInfo,
                                Payload payload,
                                ApiClient apiClient,
                                List<GreetingCard> products) {
        for (GreetingCard product : products) {
            String slug = product.getSlug();
            File photoFile = PixmaPrintHelper.createPhotoFile(context);

            // Download image
            String trialImageUrl = new UrlBuilder(apiClient.endpoints.baseUrl + "/photo/nenga/trial_image", apiClient.appUuid)
                    .appendParam("slug", slug)
                    .build();
            w request = new w.a_2()
                    .a(p.a(apiClient.getHeaders()))
                    .a(trialImageUrl)
                    .a()
                    .b();
            u client = new u();
            y response = null;
            try {
                // Both calls receive 30 seconds and are made before the request is executed.
                client.b(30, TimeUnit.SECONDS);
                client.a(30, TimeUnit.SECONDS);
                response = client.a(request).a();
                response.g().toString();
                // When c() is false, the body is closed before an ApiException of type UNKNOWN is
                // thrown with d() and b(), which ends the loop for the remaining products.
                if (!response.c()) {
                    ApiException.ErrorType errorType = ApiException.ErrorType.UNKNOWN;
                    response.e().close();
                    throw new ApiException(response.d(), response.b(), errorType);
                }
                if (photoFile.exists()) {
                    photoFile.delete();
                }
                FileUtils.writeByteArrayToFile(photoFile, response.e().bytes());
            } catch (IOException e) {
                e.printStackTrace();
                // -1 takes the place of b() when the IOException occurs before a response is
                // received.
                throw new ApiException(e, response == null ? -1 : response.b(), ApiException.ErrorType.NETWORK);
            }
        }
        return "";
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
