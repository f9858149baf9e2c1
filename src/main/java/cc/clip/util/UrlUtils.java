package cc.clip.util;

import android.net.Uri;

import java.util.Map;

public final class UrlUtils {

    /**
     * "?k1=v1&k2=v2" with the values URL-encoded, or "" for an empty map.
     */
    public static String buildQuery(Map<String, String> params) {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
