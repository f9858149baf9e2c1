/*
 * Free Pixus download that draws on nenga rights. For each product it first sends the slug to the
 * consume_nenga_free endpoint, and only after that call succeeds does it download the photo into a
 * file from PixmaPrintHelper. No completion URL is produced, so start() returns an empty string.
 */
package cc.clip.print.model;

import android.content.Context;

import cc.clip.error.ApiException;
import cc.clip.api.ApiClient;
import cc.clip.api.UrlBuilder;
import cc.clip.product.model.GreetingCard;
import cc.clip.util.PixmaPrintHelper;

import com.android.a.a.h;
import com.e.a.n;
import com.e.a.p;
import com.e.a.u;
import com.e.a.w;
import com.e.a.x;
import com.e.a.y;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;

class FreePixusRightsDownload extends Download {

    protected FreePixusRightsDownload(String bridgeName) {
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

            x requestBody = new n()
                    .a("slug", slug)
                    .a();
            // The request carries the client's headers, the endpoint URL built with the app UUID,
            // and the body holding the slug.
            w request = new w.a_2()
                    .a(p.a(apiClient.getHeaders()))
                    .a(UrlBuilder.buildUrl(apiClient.endpoints.baseUrl + "/photo/consume_nenga_free", apiClient.appUuid))
                    .a(requestBody)
                    .b();
            u client = new u();
            y response = null;
            try {
                response = client.a(request).a();
                response.g().toString();
                response.e().string();
                // When c() is false, the loop ends with an ApiException of type UNKNOWN built from
                // d() and b(), so no photo is downloaded for this product or any later one.
                if (!response.c()) {
                    ApiException.ErrorType errorType = ApiException.ErrorType.UNKNOWN;
                    throw new ApiException(response.d(), response.b(), errorType);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // If the IOException occurs before a response exists, -1 is passed in place of
                // b().
                throw new ApiException(e, response == null ? -1 : response.b(), ApiException.ErrorType.NETWORK);
            }

            // Download image
            String downloadablePhotoUrl = apiClient.getDownloadablePhotoUrl(slug);
            FileUtils.copyURLToFile(new URL(downloadablePhotoUrl), photoFile);
        }
        return "";
    }

    @Override
    public boolean isFree() {
        return true;
    }

    @Override
    public boolean useNengaRights() {
        return true;
    }

    @Override
    public boolean isPixus() {
        return true;
    }

}
