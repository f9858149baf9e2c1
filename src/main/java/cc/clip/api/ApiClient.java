/*
 * Sends the app's blocking HTTP calls to its backend and to a form-upload storage endpoint, and
 * turns each reply into a model, a slug, a URL or a storage key. Instance methods build URLs
 * through UrlBuilder with appUuid and mostly attach getHeaders(). They read the fields set in the
 * constructor: endpoints for base URLs, configure for the debug locale, and context for resources
 * and files. Each method creates its own client object and reads the reply synchronously.
 * IOException becomes ApiException of type NETWORK, and non-matching replies become UNKNOWN,
 * MESSAGE or NO_CONTENTS. @SneakyThrows lets methods that do not declare checked exceptions still
 * throw them.
 */
package cc.clip.api;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import cc.clip.R;
import cc.clip.error.ApiException;
import cc.clip.make.model.Marker;
import cc.clip.make.model.Music;
import cc.clip.make.model.db.Company;
import cc.clip.make.model.db.Profile;
import cc.clip.make.select.template.model.TemplateInfo;
import cc.clip.model.ChannelListItem;
import cc.clip.model.Channels;
import cc.clip.preference.Configure;
import cc.clip.preference.DeviceUuids;
import cc.clip.print.model.HomePrintResult;
import cc.clip.product.model.ProductType;
import cc.clip.product.model.VideoBook;
import cc.clip.product.model.nenga.Address;
import cc.clip.viewer.exception.ViewerException;
import cc.clip.viewer.model.channel.Channel;
import cc.clip.viewer.model.channel.ChannelError;
import cc.clip.viewer.model.channel.ChannelSetting;
import cc.clip.viewer.model.recipe.Recipe;

import com.e.a.n;
import com.e.a.p;
import com.e.a.s;
import com.e.a.t;
import com.e.a.u;
import com.e.a.w;
import com.e.a.x;
import com.e.a.y;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-call state apart from its fields, because every request method builds its own
 * request, client and response locals.
 */
public class ApiClient {

    public final static String className = ApiClient.class.getName();
    /**
     * Read once for host in the constructor and again for locale on every getHeaders call.
     */
    private final Configure configure;
    /**
     * Base URLs are fixed when the instance is built from configure.host. Later calls keep using
     * them.
     */
    public final ApiEndpoints endpoints;
    final JsonParser json = new JsonParser();
    /**
     * Mutable and public. A new value changes both the X-App-UUID header and the UrlBuilder URLs
     * of every later call on this instance.
     */
    public String appUuid;
    protected Context context;

    /**
     * The UUID is looked up once here, so all calls from one instance share the same value unless
     * appUuid is reassigned.
     */
    public ApiClient(final Context context) {
        this.configure = new Configure();
        this.endpoints = new ApiEndpoints(configure.host);
        this.context = context;
        appUuid = DeviceUuids.getOrCreateUuid(context);
    }

    public interface ProgressListener {
        void onProgressUpdate(final int percentage);
    }

    /**
     * Works out the value of the Content-Length header sent by the upload methods. It writes the
     * whole body into buf and reports buf.b() as a decimal string.
     */
    private static String getBodyLength(x body) {

        c.c_2 buf = new c.c_2();

        try {

            body.writeTo(buf);

            return String.valueOf(buf.b());

        } catch (IOException e) {

            e.printStackTrace();

        } finally {

            buf.close();

        }

        // Reached only after writeTo threw, so the upload still goes out with "-1" as its
        // Content-Length value.
        return "-1";
    }

    /**
     * Returns a new map on each call, so a caller can add to it without affecting other requests.
     * Accept-Language turns the Java locale form into a hyphenated tag: ja_JP becomes ja-JP, and
     * zh_CN_#Hans becomes zh-CN-#Hans because only the underscores are replaced.
     */
    public final Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-App-UUID", appUuid);
        headers.put("Accept-Language", Locale.getDefault().toString().replace("_", "-"));
        // The version text and the X-Android-Build value are fixed strings. Only the OS release
        // and device model vary per device.
        headers.put("User-Agent", "Clip Android; ver2.9.6; " + Build.VERSION.RELEASE + "; " + Build.MODEL + "; ");
        headers.put("X-Android-Build", "58");
        // The debug locale header is added only when configure.locale differs from the empty
        // string.
        if (!"".equals(configure.locale)) {
            headers.put("X-APP-DEBUG-LOCALE", configure.locale);
        }
        return headers;
    }

    /**
     * Requests the comment_image resource for a template id and comment text, and saves the reply
     * bytes at toFile after deleting any existing file. The whole body is held in memory before it
     * is written. If response.c() is false, the body is closed and an UNKNOWN ApiException carries
     * response.d() and response.b().
     */
    @SneakyThrows
    public final File downloadCommentImage(String text, String id, File toFile) throws ApiException {

        String url = new UrlBuilder(endpoints.v1BaseUrl + "/photo/nenga/comment_image", appUuid)
                .appendParam("template_id", id)
                .appendParam("comment", text)
                .build();

        w request = new w.a_2().a(p.a(getHeaders())).a(url).a().b();
        u client = new u();
        y response = null;

        try {

            response = client.a(request).a();

            response.g().toString();

            if (response.c()) {

                if (toFile.exists()) {

                    toFile.delete();

                }

                // Commons IO creates missing parent directories here. An IOException from this
                // write is caught below and reported as NETWORK, like a transfer failure.
                FileUtils.writeByteArrayToFile(toFile, response.e().bytes());

                return toFile;

            }

            response.e().close();
            throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);

        } catch (IOException e) {

            e.printStackTrace();

            // response is still null when the call itself threw, so the code falls back to -1.
            throw new ApiException(e, (response == null) ? -1 : response.b(), ApiException.ErrorType.NETWORK);

        }
    }

    /**
     * Follows the same steps as downloadCommentImage, but sends the six address fields and the
     * template id as query parameters to the address_image resource. Success writes the bytes to
     * toFile, replacing any file already there.
     */
    @SneakyThrows
    public final File downloadAddressImage(Address address, String id, File toFile) throws ApiException {

        String url = new UrlBuilder(endpoints.v1BaseUrl + "/photo/nenga/address_image", appUuid)
                .appendParam("zip_code", address.getZipCode())
                .appendParam("address1", address.getAddress1())
                .appendParam("address2", address.getAddress2())
                .appendParam("name", address.getName())
                .appendParam("tel", address.getTel())
                .appendParam("email", address.getEmail())
                .appendParam("template_id", id)
                .build();

        w request = new w.a_2().a(p.a(getHeaders())).a(url).a().b();
        u client = new u();
        y response = null;

        try {

            response = client.a(request).a();

            response.g().toString();

            if (response.c()) {

                if (toFile.exists()) {

                    toFile.delete();

                }


                FileUtils.writeByteArrayToFile(toFile, response.e().bytes());

                return toFile;

            }

            response.e().close();
            throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);

        } catch (IOException e) {

            e.printStackTrace();

            throw new ApiException(e, (response == null) ? -1 : response.b(), ApiException.ErrorType.NETWORK);

        }
    }

    /**
     * Posts a form and returns channel.slug from the JSON reply. The form fields take values from
     * other arguments: title gets the current local time, photo_path gets the title argument, and
     * template_id gets photoPath when it is non-null. startedAt must hold at least two entries,
     * read as milliseconds.
     */
    @SneakyThrows
    public final String createPhoto(String title, String moviePath, float movieAspectRatio, String photoPath, long[] startedAt) {

        // kk is the hour of day from 1 to 24, so 00:30 is formatted as 24:30.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.getDefault());

        n form = new n()
                .a("title", sdf.format(System.currentTimeMillis()))
                .a("photo_path", title)
                .a("movie_path", moviePath)
                .a("movie_aspect_ratio", String.valueOf(movieAspectRatio));

        if (photoPath != null) {

            form.a("template_id", photoPath);

        }

        // Integer division turns milliseconds into whole seconds: 1500 gives "1" and 999 gives
        // "0". A value of zero or less leaves the field out.
        if (startedAt[0] > 0) {

            form.a("started_at", String.valueOf(startedAt[0] / 1000));

        }

        if (startedAt[1] > 0) {

            form.a("ended_at", String.valueOf(startedAt[1] / 1000));

        }

        w request = new w.a_2().a(p.a(getHeaders())).a(UrlBuilder.buildUrl(endpoints.v1BaseUrl + "/photo/create_photo", appUuid)).a(form.a()).b();
        u client = new u();
        y response = null;

        try {

            response = client.a(request).a();

            response.g().toString();

            String body = response.e().string();

            if (response.c()) {

                // A reply without channel or slug throws JSONException, which the catch below
                // reports as UNKNOWN.
                return new JSONObject(body).getJSONObject("channel").getString("slug");

            }

            throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);

        } catch (IOException e) {

            e.printStackTrace();

            throw new ApiException(e, (response != null) ? response.b() : -1, ApiException.ErrorType.NETWORK);

        } catch (JSONException e) {

            e.printStackTrace();

            com.b.a.a_2.a(e);

            throw new ApiException(e, ApiException.ErrorType.UNKNOWN);

        }
    }

    /**
     * Fetches a channel by slug and position and parses it with fromJsonKey. A reply whose
     * top-level status is not "success" is rejected even when response.c() holds. Coordinates are
     * sent in String.valueOf form, so 35.0 becomes "35.0".
     */
    @SneakyThrows
    public final Channel getChannel(String slug, double lat, double lng) {

        Uri build = new UrlBuilder(endpoints.v1BaseUrl + "/get_channel", appUuid)
                .appendParam("slug", slug)
                .appendParam("lat", String.valueOf(lat))
                .appendParam("lng", String.valueOf(lng)).builder
                .build();

        w request = new w.a_2().a(p.a(getHeaders())).a(build.toString()).a().b();

        u client = new u();
        y response = null;

        try {

            response = client.a(request).a();

            response.g().toString();

            String body = response.e().string();

            if (response.c()) {

                JSONObject jsonObject = new JSONObject(body);

                if (!"success".equals(jsonObject.getString("status"))) {

                    throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);

                }

                return JsonParser.fromJsonKey(body, Channel.class);

            } else {

                // The error body must be JSON with a message key. Any other body, such as an HTML
                // page, throws JSONException and ends as UNKNOWN instead of MESSAGE.
                String message = new JSONObject(body).getString("message");
                // A message that is present but empty falls through to the UNKNOWN exception
                // below.
                if (!TextUtils.isEmpty(message)) {
                    throw new ApiException(message, response.b(), ApiException.ErrorType.MESSAGE);
                }

                throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);

            }

        } catch (JSONException e) {

            e.printStackTrace();

            com.b.a.a_2.a(e);

            throw new ApiException(e, ApiException.ErrorType.UNKNOWN);

        } catch (IOException e) {

            e.printStackTrace();

            throw new ApiException(e, (response != null) ? response.b() : -1, ApiException.ErrorType.NETWORK);

        }
    }

    /**
     * Loads a channel's settings. mode carries "true" or "false" from loggedIn. On failure the
     * ChannelError decides what is thrown, and it is checked in this order: unparsable gives
     * UNKNOWN, creatable gives ViewerException with a recipe, not editable gives NO_CONTENTS, and
     * anything else gives UNKNOWN. Because creatable is tested first, an error that is both
     * creatable and not editable yields the ViewerException.
     */
    @SneakyThrows
    public final ChannelSetting getChannelSetting(String slug, double lat, double lng, boolean loggedIn) throws ViewerException {

        Uri build = new UrlBuilder(endpoints.v5BaseUrl + "/c/" + slug + "/setting", appUuid)
                .appendParam("lat", String.valueOf(lat))
                .appendParam("lng", String.valueOf(lng))
                .appendParam("mode", String.valueOf(loggedIn)).builder
                .build();

        w request = new w.a_2().a(p.a(getHeaders())).a(build.toString()).a().b();

        u client = new u();
        y response = null;

        try {

            response = client.a(request).a();

            response.g().toString();

            String body = response.e().string();

            // Unlike getChannel, the whole body is mapped with fromJson, and no status field is
            // checked.
            if (response.c()) {

                ChannelSetting fromJsonKey = JsonParser.fromJson(body, ChannelSetting.class);
                return fromJsonKey;

            } else {
                ChannelError err = JsonParser.fromJson(body, ChannelError.class);

                // どんなエラーでも予期していない時がある
                if (null == err) {
                    throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);
                } else if (err.channelCreatable()) { // 未作成
                    // A second request fetches the recipe for the exception. If that request
                    // fails, its ApiException propagates in place of the ViewerException.
                    Recipe recipe = getRecipe(slug);
                    throw new ViewerException(recipe);
                } else if (!err.channelEditable()) {
                    // Reached when the error is neither creatable nor editable.
                    throw new ApiException(response.d(), response.b(), ApiException.ErrorType.NO_CONTENTS);
                }

                // Reached only for an error that is editable but not creatable.
                throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);
            }

        } catch (IOException e) {

            e.printStackTrace();

            throw new ApiException(e, (response == null) ? -1 : response.b(), ApiException.ErrorType.NETWORK);
        }

    }

    /**
     * The int argument goes out as the type parameter, so 2 sends type=2. status always requests
     * the fixed set 2,3,4,5,6. The channel list is taken from the parsed Channels wrapper.
     */
    @SneakyThrows
    public final List<ChannelListItem> getChannels2(int page) throws ApiException {

        Uri buildUrl = new UrlBuilder(endpoints.v5BaseUrl + "/manage/channels", appUuid)
                .appendParam("type", String.valueOf(page))
                .appendParam("status", "2,3,4,5,6").builder
                .build();

        w request = new w.a_2().a(p.a(getHeaders())).a(buildUrl.toString()).a().b();
        u client = new u();
        y response = null;

        try {

            response = client.a(request).a();

            response.g().toString();

            String body = response.e().string();

            if (response.c()) {

                return JsonParser.fromJson(body, Channels.class).getChannels();

            }

            throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);

        } catch (IOException e) {

            e.printStackTrace();

            throw new ApiException(e, (response == null) ? -1 : response.b(), ApiException.ErrorType.NETWORK);
        }
    }

    /**
     * Posts action=deleteAll to a path built by appending at unencoded, so "abc" targets
     * /manage/channels/abc. Success returns the whole parsed Channels reply.
     */
    @SneakyThrows
    public final Channels deleteChannels(String at) throws ApiException {

        x body = new n()
                .a("action", "deleteAll")
                .a();

        w request = new w.a_2().a(p.a(getHeaders())).a(UrlBuilder.buildUrl(endpoints.v5BaseUrl + "/manage/channels/" + at, appUuid)).a(body).b();
        u client = new u();
        y response = null;

        try {
            response = client.a(request).a();
            response.g().toString();
            String string = response.e().string();

            if (response.c()) {

                return JsonParser.fromJson(string, Channels.class);

            }

            throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);

        } catch (IOException e) {

            e.printStackTrace();

            throw new ApiException(e, (response == null) ? -1 : response.b(), ApiException.ErrorType.NETWORK);
        }

    }

    /**
     * Looks up a recipe by resource_id and maps it with fromJsonKey. getChannelSetting calls this
     * with a channel slug as the resource id. A JSONException is reported as UNKNOWN.
     */
    @SneakyThrows
    public final Recipe getRecipe(String resourceId) throws ApiException {

        String buildUrl = new UrlBuilder(endpoints.v5BaseUrl + "/manage/simple", appUuid)
                .appendParam("resource_id", resourceId)
                .build();

        w request = new w.a_2()
                .a(p.a(getHeaders())).a(buildUrl)
                .a().b();
        u client = new u();
        y response = null;

        try {
            response = client.a(request).a();
            response.g().toString();
            String body = response.e().string();

            if (response.c()) {

                return JsonParser.fromJsonKey(body, Recipe.class);

            }

            throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);

        } catch (IOException e) {

            e.printStackTrace();

            throw new ApiException(e, (response == null) ? -1 : response.b(), ApiException.ErrorType.NETWORK);
        } catch (JSONException e) {

            com.b.a.a_2.a(e);

            throw new ApiException(e, ApiException.ErrorType.UNKNOWN);
        }

    }

    /**
     * Posts the creation form. has_h264 is always "true", and movie_aspect uses String.valueOf, so
     * 16/9f is sent as "1.7777778". marker_path is sent only when it is non-null.
     */
    @SneakyThrows
    public final String createAtOnce(String title, String markerPath, String moviePath, String resourceId, float movieAspect) {

        n form = new n()
                .a("title", title)
                .a("movie_path", moviePath)
                .a("resource_id", resourceId)
                .a("has_h264", String.valueOf(true))
                .a("movie_aspect", String.valueOf(movieAspect));

        if (markerPath != null) {
            form.a("marker_path", markerPath);
        }

        w request = new w.a_2().a(p.a(getHeaders())).a(UrlBuilder.buildUrl(endpoints.v5BaseUrl + "/direct/create_at_once", appUuid)).a(form.a()).b();
        u client = new u();
        y response = null;

        try {
            response = client.a(request).a();
            response.g().toString();
            String body = response.e().string();

            if (response.c()) {

                // Returns the raw reply text without parsing it, so callers must read any slug or
                // fields themselves.
                return body;

            }

            throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);

        } catch (IOException e) {

            e.printStackTrace();

            throw new ApiException(e, (response == null) ? -1 : response.b(), ApiException.ErrorType.NETWORK);
        }

    }

    /**
     * Posts an image_s3 reference that combines a fixed bucket name with the photo key, and
     * returns the reply's Location header via response.a. Unlike most methods, this request
     * carries no getHeaders() values.
     */
    @SneakyThrows
    public final String createMarker(String photo) {

        x body = new n()
                .a("image_s3", String.format("s3://%s/%s", "assets.example", photo))
                .a();

        // Only the URL built with appUuid identifies the device here.
        w request = new w.a_2().a(UrlBuilder.buildUrl(endpoints.v1BaseUrl + "/sticker/create_marker", appUuid)).a(body).b();
        u client = new u();
        y response = null;

        try {

            response = client.a(request).a();

            response.g().toString();

            response.e().string();

            if (response.c()) {

                return response.a("Location");

            }

            throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);

        } catch (IOException e) {

            e.printStackTrace();

            throw new ApiException(e, (response == null) ? -1 : response.b(), ApiException.ErrorType.NETWORK);

        }

    }

    /**
     * Takes a complete URL rather than a path, sends it through UrlBuilder.buildUrl with appUuid,
     * and adds no other headers. A successful body is mapped to Marker with fromJsonKey.
     */
    @SneakyThrows
    public final Marker getMarker(String url) {

        w request = new w.a_2().a(UrlBuilder.buildUrl(url, appUuid)).a().b();
        u client = new u();
        y response = null;

        try {

            response = client.a(request).a();

            response.g().toString();

            String body = response.e().string();

            if (response.c()) {

                return JsonParser.fromJsonKey(body, Marker.class);

            }

            throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);

        } catch (JSONException e) {

            // A JSONException here is reported as NETWORK with response.b() or -1, not as UNKNOWN
            // as in the other methods.
            throw new ApiException(e, (response != null) ? response.b() : -1, ApiException.ErrorType.NETWORK);

        } catch (IOException e) {

            e.printStackTrace();

            throw new ApiException(e, (response == null) ? -1 : response.b(), ApiException.ErrorType.NETWORK);
        }
    }

    /**
     * Requests template info for a product name and maps the whole body to TemplateInfo.
     */
    @SneakyThrows
    public final TemplateInfo getTemplateInfo(ProductType productType, String designTemplateType) throws ApiException {

        UrlBuilder urlBuilder = new UrlBuilder(endpoints.v1BaseUrl + "/photo/get_templateinfo3", appUuid)
                .appendParam("product", productType.getName());

        // A null or empty designTemplateType leaves the orientation parameter out entirely.
        if (!TextUtils.isEmpty(designTemplateType)) {

            urlBuilder.appendParam("orientation", designTemplateType);
        }

        String buildUrl = urlBuilder.build();

        w request = new w.a_2().a(p.a(getHeaders())).a(buildUrl).a().b();
        u client = new u();
        y response = null;

        try {

            response = client.a(request).a();

            response.g().toString();

            String body = response.e().string();
            if (response.c()) {

                return JsonParser.fromJson(body, TemplateInfo.class);

            }

            throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);

        } catch (IOException e) {

            e.printStackTrace();

            throw new ApiException(e, (response == null) ? -1 : response.b(), ApiException.ErrorType.NETWORK);
        }

    }

    /**
     * Reads the music list. The musics value is taken as text and parsed a second time as a Music
     * array.
     */
    @SneakyThrows
    public final List<Music> getMusics() throws ApiException {

        w request = new w.a_2().a(p.a(getHeaders())).a(UrlBuilder.buildUrl(endpoints.v1BaseUrl + "/photo/get_musics", appUuid)).a().b();
        u client = new u();
        y response = null;

        try {

            response = client.a(request).a();

            response.g().toString();

            String body = response.e().string();

            if (response.c()) {

                // Android's getString turns a JSON array into its JSON text, which fromJson then
                // maps to Music[]. Arrays.asList returns a fixed-size list, so callers cannot add
                // to or remove from the result.
                return Arrays.asList(JsonParser.fromJson(new JSONObject(body).getString("musics"), Music[].class));

            }

            throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);

        } catch (IOException e) {

            e.printStackTrace();

            throw new ApiException(e, (response == null) ? -1 : response.b(), ApiException.ErrorType.NETWORK);

        } catch (JSONException e) {

            com.b.a.a_2.a(e);

            throw new ApiException(e, ApiException.ErrorType.UNKNOWN);
        }
    }

    /**
     * Builds a multipart request with the profile fields, media paths, an optional touch URL and
     * an optional logo file, then returns channel.slug. The logo is fetched before any request is
     * sent. A failed logo copy, or an unsupported logo extension, therefore throws before anything
     * goes out.
     */
    @SneakyThrows
    public final String createBusinessCard(String photoPath, String moviePath, float movieAspectRatio, Profile profile, Company company) {

        HashMap<String, File> fileParams = getLogoFiles(company);
        t multipartBuilder = createProfileForm(profile, company);

        multipartBuilder.a("photo", photoPath);
        multipartBuilder.a("movie", moviePath);
        multipartBuilder.a("movie_aspect_ratio", String.valueOf(movieAspectRatio));

        // Prefers the profile's public URL to the company website. With an empty profile URL and
        // website "w", "w" is sent. When both are empty, the field is omitted.
        if (!TextUtils.isEmpty(company.getWebsiteUrl()) || !TextUtils.isEmpty(profile.getPublicProfileUrl())) {
            String value = !TextUtils.isEmpty(profile.getPublicProfileUrl()) ? profile.getPublicProfileUrl() : company.getWebsiteUrl();
            multipartBuilder.a("touch_event_url", value);
        }

        for (Map.Entry<String, File> logo : fileParams.entrySet()) {

            String name = FilenameUtils.getName(logo.getValue().getAbsolutePath());
            // getMimeType throws NOT_SUPPORT_TYPE for a logo whose extension it cannot map, such
            // as a file named "logo.".
            multipartBuilder.a(logo.getKey(), name, x.create(s.a(getMimeType(logo.getValue().getName())), logo.getValue()));
        }

        x requestBody = multipartBuilder.a();

        w request = new w.a_2().a(p.a(getHeaders())).a(UrlBuilder.buildUrl(endpoints.v1BaseUrl + "/photo/create_business_card", appUuid)).a(requestBody).b();
        u client = new u();
        y response = null;

        try {

            response = client.a(request).a();

            response.g().toString();

            if (response.c()) {

                String body = response.e().string();

                String slug = new JSONObject(body).getJSONObject("channel").getString("slug");
                return slug;
            }

            response.e().close();
            throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);

        } catch (IOException e) {

            e.printStackTrace();

            throw new ApiException(e, (response == null) ? -1 : response.b(), ApiException.ErrorType.NETWORK);

        } catch (JSONException e) {

            e.printStackTrace();

            com.b.a.a_2.a(e);

            throw new ApiException(e, ApiException.ErrorType.UNKNOWN);
        }
    }

    /**
     * Posts a photo book form and returns channel.slug. photos[i] and movies[i] use list
     * positions. photoAspectRatios needs an entry at each index where moviePaths has a non-null
     * value.
     */
    @SneakyThrows
    public final String createPhotoBook(List<String> photoPaths, List<String> moviePaths, List<Float> photoAspectRatios, VideoBook.CoverColor coverColor, String title, String subtitle, int number, String size, String type) {

        n form = new n()
                .a("color", coverColor.getName())
                .a("size", size);

        form.a("type", type);

        for (int i = 0; i < photoPaths.size(); i++) {

            form.a("photos[" + i + "]", photoPaths.get(i));
        }

        // A title equal to the app's default R.string.title text is treated as no title and not
        // sent.
        if (!TextUtils.isEmpty(title)
                && !context.getString(R.string.title).equals(title)
                ) {

            form.a("title", title);
        }

        if (!TextUtils.isEmpty(subtitle)) {

            form.a("subtitle", subtitle);
        }

        // A negative number, such as -1, leaves the number field out. Zero is sent as "0".
        if (number >= 0) {
            form.a("number", String.valueOf(number));
        }

        // A null movie sends empty strings for both its movie and its aspect ratio, which keeps
        // the indexes aligned. Example: moviePaths [null, "m.mp4"] with ratio 1.5 at index 1 gives
        // movies[0]="", movie_aspect_ratios[0]="", movies[1]="m.mp4" and
        // movie_aspect_ratios[1]="1.5".
        for (int i = 0; i < moviePaths.size(); i++) {

            String movie = moviePaths.get(i);
            form.a("movies[" + i + "]", movie == null ? "" : movie);
            form.a("movie_aspect_ratios[" + i + "]", (movie == null) ? "" : String.valueOf(photoAspectRatios.get(i)));
        }

        w request = new w.a_2()
                .a(p.a(getHeaders()))
                .a(UrlBuilder.buildUrl(endpoints.v1BaseUrl + "/photo/create_photo_book_async", appUuid))
                .a(form.a()).b();

        u client = new u();

        y response = null;

        try {

            response = client.a(request).a();

            response.g().toString();

            String body = response.e().string();

            if (response.c()) {

                String slug = new JSONObject(body).getJSONObject("channel").getString("slug");
                return slug;

            }

            throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);

        } catch (IOException e) {

            e.printStackTrace();

            throw new ApiException(e, (response == null) ? -1 : response.b(), ApiException.ErrorType.NETWORK);

        } catch (JSONException e) {

            com.b.a.a_2.a(e);

            throw new ApiException(e, ApiException.ErrorType.UNKNOWN);
        }
    }

    /**
     * Returns true only when channel.status is exactly "published". Any other status returns
     * false, and missing fields raise UNKNOWN.
     */
    @SneakyThrows
    public final boolean isChannelPublished(String slug) throws ApiException {

        String url = new UrlBuilder(endpoints.v1BaseUrl + "/photo/get_channel_status", appUuid)
                .appendParam("slug", slug)
                .build();

        w request = new w.a_2().a(p.a(getHeaders())).a(url).a().b();
        u client = new u();
        y response = null;

        try {

            response = client.a(request).a();

            response.g().toString();

            String body = response.e().string();

            if (response.c()) {

                return "published".equals(new JSONObject(body).getJSONObject("channel").getString("status"));
            }

            throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);

        } catch (IOException e) {

            e.printStackTrace();

            throw new ApiException(e, (response == null) ? -1 : response.b(), ApiException.ErrorType.NETWORK);

        } catch (JSONException e) {

            com.b.a.a_2.a(e);

            throw new ApiException(e, ApiException.ErrorType.UNKNOWN);
        }
    }

    /**
     * Static, so it sends neither app headers nor appUuid. The body is closed unread, and on
     * success the returned text comes from response.g() rather than from the body.
     */
    public static String download(String url) throws ApiException {

        w request = new w.a_2().a(url).a().b();
        u client = new u();

        try {

            y response = client.a(request).a();
            response.g().toString();
            response.e().close();

            if (response.c()) {

                return response.g().a().c();
            }

            throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);
        } catch (IOException e) {

            e.printStackTrace();

            // No status code is passed here, unlike the instance methods.
            throw new ApiException(e, ApiException.ErrorType.NETWORK);
        }
    }

    /**
     * Calls the LinkedIn people endpoint with a bearer token and builds a Profile from the JSON
     * reply. It throws plain IOException instead of ApiException, so callers handle it on their
     * own path.
     */
    public static Profile fetchLinkedInProfile(String accessToken) throws IOException {

        w.a_2 requestBuilder = new w.a_2().a("https://api.linkedin.com/v1/people/~:(positions,public-profile-url,formatted-name,email-address)")
                .a()
                .b("Content-Type", "application/json")
                .b("Authorization", "Bearer " + accessToken)
                .b("x-li-format", "json")
                .b("x-li-msdk-ver", "1.0.0")
                .b("x-li-src", "msdk");

        y response = new u().a(requestBuilder.b()).a();

        response.g().toString();

        String string = response.e().string();

        if (response.c()) {

            try {

                return Profile.parseLinkedIn(new JSONObject(string));

            } catch (JSONException e) {

                // Parse errors are turned into IOException, which keeps the declared exception
                // type to just one.
                throw new IOException("Failed to parse json");
            }

        }

        // The exception message comes from response.g().d().
        throw new IOException(response.g().d());
    }

    /**
     * Returns the top-level url field of the reply for the given slug. A missing field becomes
     * UNKNOWN.
     */
    @SneakyThrows
    public final String getDownloadablePhotoUrl(String slug) {

        String url = new UrlBuilder(endpoints.v1BaseUrl + "/photo/get_downloadable_photo_url", appUuid)
                .appendParam("slug", slug)
                .build();

        w request = new w.a_2().a(p.a(getHeaders())).a(url).a().b();
        u client = new u();
        y response = null;

        try {

            response = client.a(request).a();

            response.g().toString();

            String body = response.e().string();

            if (response.c()) {

                return new JSONObject(body).getString("url");
            }

            throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);

        } catch (IOException e) {

            e.printStackTrace();

            throw new ApiException(e, (response == null) ? -1 : response.b(), ApiException.ErrorType.NETWORK);

        } catch (JSONException e) {

            com.b.a.a_2.a(e);

            throw new ApiException(e, ApiException.ErrorType.UNKNOWN);
        }
    }

    /**
     * The form's product field carries the orientation argument. plan is pixus_print when isPixus
     * is set and home_print otherwise. The result is the complete URL from HomePrintResult.
     */
    @SneakyThrows
    public final String getFreeHomePrintUrl(List<String> slugs, String orientation, boolean isPixus) {
        n form = new n()
                .a("product", orientation);

        if (isPixus) {
            form.a("plan", "pixus_print");
        } else {
            form.a("plan", "home_print");
        }

        // Every slug is added as a repeated slug field in list order. An empty list sends none.
        for (String slug : slugs) {

            form.a("slug", slug);
        }

        w request = new w.a_2()
                .a(p.a(getHeaders()))
                .a(UrlBuilder.buildUrl(endpoints.v1BaseUrl + "/photo/free_home_print_android", appUuid))
                .a(form.a()).b();

        u client = new u();

        y response = null;

        try {

            response = client.a(request).a();

            response.g().toString();

            String body = response.e().string();

            if (response.c()) {

                return JsonParser.fromJson(body, HomePrintResult.class).getCompleteUrl();

            }

            throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);

        } catch (IOException e) {

            e.printStackTrace();

            throw new ApiException(e, (response == null) ? -1 : response.b(), ApiException.ErrorType.NETWORK);
        }
    }

    /**
     * Same form as getFreeHomePrintUrl, plus the json and sign strings, which are sent unchanged
     * as the json and signature fields, to the purchased_home_print_android path.
     */
    @SneakyThrows
    public final String getPurchasedHomePrintUrl(String json, String sign, List<String> slugs, String orientation, boolean isPixus) {

        n form = new n()
                .a("json", json)
                .a("signature", sign)
                .a("product", orientation);

        if (isPixus) {
            form.a("plan", "pixus_print");
        } else {
            form.a("plan", "home_print");
        }

        for (String slug : slugs) {

            form.a("slug", slug);

        }

        w request = new w.a_2()
                .a(p.a(getHeaders()))
                .a(UrlBuilder.buildUrl(endpoints.v1BaseUrl + "/photo/purchased_home_print_android", appUuid))
                .a(form.a()).b();

        u client = new u();

        y response = null;

        try {

            response = client.a(request).a();

            response.g().toString();

            String body = response.e().string();

            if (response.c()) {

                return JsonParser.fromJson(body, HomePrintResult.class).getCompleteUrl();

            }

            throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);

        } catch (IOException e) {

            e.printStackTrace();

            throw new ApiException(e, (response == null) ? -1 : response.b(), ApiException.ErrorType.NETWORK);
        }
    }

    /**
     * Fills in the text fields shared by business-card requests. name, job, company, email and
     * phone come from profile, while url, addr1 and addr2 come from company. The returned object
     * is not finished: createBusinessCard adds media and logo parts before building it.
     */
    public static t createProfileForm(Profile profile, Company company) {
        t multipartBuilder = new t(String.valueOf(System.currentTimeMillis()));

        multipartBuilder = multipartBuilder.a(t.e);
        multipartBuilder.a("name", profile.getName());
        multipartBuilder.a("job", profile.getJobTitle());
        multipartBuilder.a("company", profile.getCompanyName());
        multipartBuilder.a("url", company.getWebsiteUrl());
        multipartBuilder.a("addr1", company.getStreet1());
        multipartBuilder.a("addr2", company.getStreet2());
        multipartBuilder.a("email", profile.getEmailAddress());
        multipartBuilder.a("phone", profile.getPhone());

        return multipartBuilder;

    }

    /**
     * Returns an empty map when the company has no logo. Otherwise it copies the logo into
     * ProductType.getDir(context) as "logo." plus the source extension, replacing any earlier
     * copy, and maps it under the part name "logo".
     */
    @SneakyThrows
    public final HashMap<String, File> getLogoFiles(Company company) {

        HashMap<String, File> files = new HashMap<>();

        String logoUrl = company.getLogoUrl();

        if (!TextUtils.isEmpty(logoUrl)) {

            // The extension is taken from the source, so "/sdcard/brand.jpg" becomes logo.jpg. A
            // source with no extension gives "logo.", which getMimeType later rejects.
            File logoFile = new File(ProductType.getDir(context), "logo." + FilenameUtils.getExtension(logoUrl));

            try {

                try {

                    // A plain path such as "/sdcard/brand.jpg" has no protocol, so new URL throws
                    // MalformedURLException before any download starts.
                    FileUtils.copyURLToFile(new URL(logoUrl), logoFile);

                } catch (MalformedURLException e) {

                    // not a URL, treat it as a local file path
                    FileUtils.copyFile(new File(logoUrl), logoFile);
                }

            } catch (IOException e) {

                // Failures of the local copy also arrive here and are reported as NETWORK.
                throw new ApiException(e, ApiException.ErrorType.NETWORK);
            }

            files.put("logo", logoFile);

        }

        return files;
    }

    /**
     * Maps a name's extension to a MIME type through Android's MimeTypeMap after lower-casing it,
     * so "Clip.MP4" is looked up as "mp4".
     */
    @SneakyThrows
    public static String getMimeType(String url) {

        String type = null;

        int idx = url.lastIndexOf(".");

        // idx > 0 rejects names with no dot and names whose only dot comes first, such as ".jpg".
        // The search runs over the whole string, so callers pass bare file names rather than paths
        // whose folders contain dots.
        String extension = (idx > 0) ? url.substring(idx + 1) : null;

        MimeTypeMap mime = MimeTypeMap.getSingleton();

        if (extension != null) {

            type = mime.getMimeTypeFromExtension(extension.toLowerCase());
        }

        // An unknown extension, an empty one as in "logo.", or a missing one ends here as
        // NOT_SUPPORT_TYPE.
        if (type == null) {

            throw new ApiException(ApiException.ErrorType.NOT_SUPPORT_TYPE);
        }

        return type;
    }

    /**
     * Uploads a movie as a form POST with a policy and signature, and returns the storage key it
     * chose, not a URL. getMimeType can throw before any request is sent.
     */
    public final String uploadMovie(final File movie) throws ApiException {

        // The UUID and file name are joined with no separator, so "a.mp4" becomes preupload/movie/
        // followed by the UUID and then "a.mp4". The random part keeps keys apart when the same
        // name is uploaded twice.
        String file = "preupload/movie/" + UUID.randomUUID() + movie.getName();

        CloudFront cloudFront = new CloudFront(context);

        // In this S3-style POST form, the file part has to follow the other fields, which is why
        // it is added last.
        x requestBody = new t(String.valueOf(System.currentTimeMillis()))
                .a(t.e)
                .a("key", file)
                .a("AWSAccessKeyId", cloudFront.fetchAccessKey())
                .a("acl", "private")
                .a("policy", cloudFront.getVideoPolicy(cloudFront.context))
                .a("signature", cloudFront.getVideoSignature(cloudFront.context))
                .a("file", movie.getName(), x.create(s.a(getMimeType(movie.getName())), movie)).a();

        w.a_2 builder = new w.a_2().a(CloudFront.getBaseUrl()).a(requestBody);

        // The length is measured by fully writing the body once before sending. A failed
        // measurement still sends "-1".
        builder.b("Content-Length", getBodyLength(requestBody));

        w request = builder.b();

        u client = new u();

        try {

            y response = client.a(request).a();
            response.g().toString();
            response.e().close();
            if (response.c()) {

                // The body was already closed above, so only response.c() decides whether the key
                // is returned.
                return file;
            }
            throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);
        } catch (IOException e) {

            e.printStackTrace();

            // Upload failures carry no status code, since response is local to the try block.
            throw new ApiException(e, ApiException.ErrorType.NETWORK);
        }
    }

    /**
     * Same steps as uploadMovie, with the marker policy and signature and keys under
     * preupload/marker/.
     */
    public final String uploadMarker(final File image) throws ApiException {

        String file = "preupload/marker/" + UUID.randomUUID() + image.getName();

        CloudFront cloudFront = new CloudFront(context);
        x requestBody = new t(String.valueOf(System.currentTimeMillis()))
                .a(t.e)
                .a("key", file)
                .a("AWSAccessKeyId", cloudFront.fetchAccessKey())
                .a("acl", "private")
                .a("policy", cloudFront.getMarkerPolicy(cloudFront.context))
                .a("signature", cloudFront.getMarkerSignature(cloudFront.context))
                .a("file", image.getName(), x.create(s.a(getMimeType(image.getName())), image)).a();

        w.a_2 builder = new w.a_2().a(CloudFront.getBaseUrl()).a(requestBody);

        builder.b("Content-Length", getBodyLength(requestBody));

        w request = builder.b();

        u client = new u();

        try {

            y response = client.a(request).a();
            response.g().toString();
            response.e().close();
            if (response.c()) {

                return file;
            }
            throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);
        } catch (IOException e) {

            e.printStackTrace();

            throw new ApiException(e, ApiException.ErrorType.NETWORK);
        }
    }

    /**
     * Differs from the other uploads: the key goes under uploads/ with ".jpg" always appended, it
     * uses the photo access key, the acl is public-read, and it uses the secure base URL.
     */
    public final String uploadPhoto(final File photo) throws ApiException {

        // The suffix is added even to existing extensions, so "p.png" becomes uploads/ followed by
        // the UUID and then "p.png.jpg".
        String file = "uploads/" + UUID.randomUUID() + photo.getName() + ".jpg";

        CloudFront cloudFront = new CloudFront(context);

        // The part's MIME type still comes from the original name, so a PNG is sent as image/png
        // under a .jpg key.
        x requestBody = new t(String.valueOf(System.currentTimeMillis()))
                .a(t.e)
                .a("key", file)
                .a("AWSAccessKeyId", cloudFront.getPhotoAccessKey(cloudFront.context))
                .a("acl", "public-read")
                .a("policy", cloudFront.getPhotoPolicy(cloudFront.context))
                .a("signature", cloudFront.getPhotoSignature(cloudFront.context))
                .a("file", photo.getName(), x.create(s.a(getMimeType(photo.getName())), photo)).a();

        w.a_2 builder = new w.a_2().a(CloudFront.getSecureBaseUrl()).a(requestBody);

        builder.b("Content-Length", getBodyLength(requestBody));

        w request = builder.b();

        u client = new u();

        try {

            y response = client.a(request).a();
            response.g().toString();
            response.e().close();
            if (response.c()) {

                return file;
            }
            throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);
        } catch (IOException e) {

            e.printStackTrace();

            throw new ApiException(e, ApiException.ErrorType.NETWORK);
        }
    }

    /**
     * Same as uploadMarker except for the card marker policy and signature. Keys share the
     * preupload/marker/ prefix with uploadMarker.
     */
    public final String uploadCardMarker(final File image) throws ApiException {

        String file = "preupload/marker/" + UUID.randomUUID() + image.getName();

        CloudFront cloudFront = new CloudFront(context);
        x requestBody = new t(String.valueOf(System.currentTimeMillis()))
                .a(t.e)
                .a("key", file)
                .a("AWSAccessKeyId", cloudFront.fetchAccessKey())
                .a("acl", "private")
                .a("policy", cloudFront.getCardMarkerPolicy(cloudFront.context))
                .a("signature", cloudFront.getCardMarkerSignature(cloudFront.context))
                .a("file", image.getName(), x.create(s.a(getMimeType(image.getName())), image)).a();

        w.a_2 builder = new w.a_2().a(CloudFront.getBaseUrl()).a(requestBody);

        builder.b("Content-Length", getBodyLength(requestBody));

        w request = builder.b();

        u client = new u();

        try {

            y response = client.a(request).a();
            response.g().toString();
            response.e().close();
            if (response.c()) {

                return file;
            }
            throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);
        } catch (IOException e) {

            e.printStackTrace();

            throw new ApiException(e, ApiException.ErrorType.NETWORK);
        }
    }

    /**
     * Same as uploadMovie except for the card video policy and signature. Keys share the
     * preupload/movie/ prefix.
     */
    public final String uploadCardMovie(final File movie) throws ApiException {

        String file = "preupload/movie/" + UUID.randomUUID() + movie.getName();

        CloudFront cloudFront = new CloudFront(context);

        x requestBody = new t(String.valueOf(System.currentTimeMillis()))
                .a(t.e)
                .a("key", file)
                .a("AWSAccessKeyId", cloudFront.fetchAccessKey())
                .a("acl", "private")
                .a("policy", cloudFront.getCardVideoPolicy(cloudFront.context))
                .a("signature", cloudFront.getCardVideoSignature(cloudFront.context))
                .a("file", movie.getName(), x.create(s.a(getMimeType(movie.getName())), movie)).a();

        w.a_2 builder = new w.a_2().a(CloudFront.getBaseUrl()).a(requestBody);

        builder.b("Content-Length", getBodyLength(requestBody));

        w request = builder.b();

        u client = new u();

        try {

            y response = client.a(request).a();
            response.g().toString();
            response.e().close();
            if (response.c()) {

                return file;
            }
            throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);
        } catch (IOException e) {

            e.printStackTrace();

            throw new ApiException(e, ApiException.ErrorType.NETWORK);
        }
    }

    // true when the part after the last "_" is not exactly six characters long
    public static boolean hasSixCharSuffix(String text) {

        // split drops trailing empty strings, so "abc_" yields ["abc"], and text with no "_" stays
        // in one part.
        String[] parts = text.split("_");

        // "photo_ab12cd" has a six-character last part and returns false, while "photo_ab1"
        // returns true. "" splits to [""] and returns true. An input made only of underscores,
        // such as "_", splits to an empty array, so this index throws.
        return parts[parts.length - 1].length() != 6;
    }

}
