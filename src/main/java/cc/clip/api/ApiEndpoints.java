/*
 * Derives versioned API base URLs from one root: for a root R, baseUrl and v1BaseUrl are both R/v1
 * and v5BaseUrl is R/v5.
 */
package cc.clip.api;

public final class ApiEndpoints{
    final String v5BaseUrl;
    public final String v1BaseUrl, baseUrl;

    public ApiEndpoints(String baseUrl){
        this.baseUrl = v1BaseUrl = String.format("%s/v1", baseUrl);
        v5BaseUrl = String.format("%s/v5", baseUrl);
    }

    public String photoUrl(String photoId){
        return v1BaseUrl + "/photo/" + photoId;
    }
}
