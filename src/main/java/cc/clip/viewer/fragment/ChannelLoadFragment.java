/*
 * Turns scanned QR text into an action and drives the channel loading screen. parseCurrentUrl
 * classifies pendingUrl, and handleParseResult either resolves a short link or loads a
 * ChannelSetting. openContent then either hands videos to the host and starts downloadContents, or
 * reports the stored error. The fields pendingUrl, settings, error, contents and slug record how
 * far this pipeline got, and each is cleared when its stage ends, so the work can be picked up
 * again when the view is rebuilt. Every host action goes through the LoadChannelCallback obtained
 * in onAttach.
 */
package cc.clip.viewer.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import cc.clip.R;
import cc.clip.api.ApiClient;
import cc.clip.error.ApiException;
import cc.clip.io.FlashLightCallback;
import cc.clip.model.AssetsName;
import cc.clip.sdk.TouchEvent;
import cc.clip.sdk.Video;
import cc.clip.util.PathUtils;
import cc.clip.viewer.VideoTouchEvent;
import cc.clip.viewer.exception.LocationException;
import cc.clip.viewer.exception.ViewerException;
import cc.clip.viewer.model.QrParseResult;
import cc.clip.viewer.model.channel.Channel;
import cc.clip.viewer.model.channel.ChannelSetting;
import cc.clip.viewer.model.channel.setting.Content;
import cc.clip.viewer.model.channel.setting.Movie;
import cc.clip.viewer.model.channel.setting.Tap;
import cc.clip.viewer.model.recipe.Recipe;
import cc.clip.viewer.view.ClipView;
import cc.clip.viewer.view.LoadingChannelView;
import cc.clip.viewer.view.ScanMarkerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.api.BackgroundExecutor;
import org.apache.commons.io.FilenameUtils;

/**
 * QRの読み込みとチャンネルの読み込みを担当するFragment
 */
public class ChannelLoadFragment extends Fragment implements ChannelSetting.IChannelSettingCallback {
  public static final String TAG = ChannelLoadFragment.class.getName();
  /**
   * Channel loaded by handleParseResult and read by openContent, which sets it back to null;
   * non-null means a finished load is waiting to be shown.
   */
  ChannelSetting settings;
  ClipView clipView;
  FlashLightCallback flashLightCallback;
  /**
   * QR text still to be parsed; replaced by the resolved target for short links and cleared once
   * parsing ends.
   */
  String pendingUrl;
  private LoadChannelCallback callback;
  private ArrayList<String> markerIconUrls;
  /**
   * Shown state of the mute image, kept so it can be applied again after the view is rebuilt.
   */
  boolean muting;
  /**
   * Starts at 0; downloadContents sets it to -1 after the first pass of its while loop.
   */
  private int downloadIndex;

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host either implements the callback itself or supplies one through CallbackProvider; any
    // other activity is rejected at attach time.
    if (activity instanceof LoadChannelCallback) {
      callback = (LoadChannelCallback) activity;
    } else if (activity instanceof CallbackProvider) {
      callback = ((CallbackProvider) activity).getCallback();
    } else {
      throw new IllegalStateException("Activity must implemented LoadChannelFragment.Callback");
    }
    if (activity instanceof FlashLightCallback) flashLightCallback =
        (FlashLightCallback) activity;
    else {
      throw new IllegalStateException("Activity must implemented FlashLightCallback");
    }
    // Keeps this instance and its fields across configuration changes, so work running in the
    // background still finds the state it writes.
    setRetainInstance(true);
  }

  /**
   * Set only while downloadContents runs, so contents and slug together mark a download that has
   * not finished and can be restarted.
   */
  List<Content> contents;
  String slug;
  /**
   * Failure from the last load, reported and then cleared by openContent.
   */
  Exception error;

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (savedInstanceState != null) {
      contents = savedInstanceState.getParcelableArrayList("key_contents");
      slug = savedInstanceState.getString("key_slug", null);
      settings =
          (ChannelSetting) savedInstanceState.getSerializable("key_settings");
    }
  }

  @Override public void onDetach() {
    super.onDetach();
    // Cancels tasks queued under this id, which is the id the main-thread subclass gives
    // downloadContents, so queued downloads stop with the fragment.
    BackgroundExecutor.cancelAll("download_contents", true);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    // Saves only while a download is in progress, the only time contents and slug are both set.
    if (contents != null && slug != null) {
      outState.putParcelableArrayList("key_contents",
          (ArrayList<? extends Parcelable>) contents);
      outState.putString("key_slug", slug);
      outState.putSerializable("key_exception", error);
      outState.putSerializable("key_settings", settings);
    }
    super.onSaveInstanceState(outState);
  }

  /**
   * Called back during ChannelSetting.load; if the fragment is still attached, it replaces the
   * scan marker with the loading view cycling through these icons.
   */
  @Override public void onGetMarkerIconUrls(ArrayList<String> urls) {
    markerIconUrls = urls;
    if (getActivity() != null && !isDetached()) {
      clipView.loadingChannelView.setVisibility(View.VISIBLE);
      LoadingChannelView loadingView = clipView.loadingChannelView;
      loadingView.imagePaths = markerIconUrls;
      loadingView.rotateImages();
      clipView.scanMarkerView.setVisibility(View.INVISIBLE);
    }
  }

  //アニメーションを開始する
  public final void playScanAnimation(int startAngle, int endAngle, int h) {
    // Rotates the three scan marker controls from startAngle to endAngle and slides topViews by h.
    float top = 0.0F;
    ScanMarkerView markerView = clipView.scanMarkerView;
    ObjectAnimator innerAnimator =
        ScanMarkerView.createRotationAnimator(markerView.hintContainer, startAngle, endAngle);
    ObjectAnimator outerAnimator =
        ScanMarkerView.createRotationAnimator(markerView.lightToggle, startAngle, endAngle);
    ObjectAnimator centerAnimator =
        ScanMarkerView.createRotationAnimator(markerView.muteImage, startAngle, endAngle);
    // The target is the current Y plus h, reset to h if below -|h| and taken as 0 when positive: Y
    // 0, h 80 gives 80, so it slides to 0; Y -50, h -100 gives -150, reset to -100, which is the
    // target.
    float y = markerView.topViews.getY() + h;
    if (y < -Math.abs(h)) y = h;
    float targetY = y > 0.0F ? top : y;
    ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(markerView.topViews, "translationY",
        markerView.topViews.getY(), targetY);
    slideAnimator.setDuration(
        markerView.getResources().getInteger(android.R.integer.config_shortAnimTime));
    slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    // All four start together; the rotations run for whatever duration createRotationAnimator
    // gives them.
    innerAnimator.start();
    outerAnimator.start();
    centerAnimator.start();
    slideAnimator.start();
  }

  //ミュート状態を保持し、表示を切り替える
  public final void setLoadingVisible(boolean visible) {
    muting = visible;
    this.clipView.scanMarkerView.muteImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  //ヒントの表示を切り替える
  public final void setHintVisible(boolean visible) {
    this.clipView.scanMarkerView.setHintVisibility(visible);
  }

  //Start parse QR
  public void parseCurrentUrl() {
    // Reads pendingUrl, so that field must be set before the call.
    String url = pendingUrl;
    Uri uri = Uri.parse(url);
    String scheme = uri.getScheme();
    String host = uri.getHost();
    String path = uri.getPath();
    String query = uri.getQuery();
    // Without a scheme Uri finds no host, so the text before the first slash becomes the host: for
    // "a/b" the host is "a". Text with no slash, or one that starts with a slash, keeps an empty
    // host and is rejected.
    if (TextUtils.isEmpty(scheme)) {
      int firstSlash = url.indexOf("/");
      if (firstSlash > 0) host = url.substring(0, firstSlash);
    }
    QrParseResult result;
    // Checks run in order: the preview query wins over any host, the known hosts are accepted even
    // without a scheme, and any other host is opened only for http, https or ftp.
    if (TextUtils.isEmpty(host)) {
      result = new QrParseResult(url, QrParseResult.Type.INVALID, "");
    } else if (query != null && query.contains("preview_action_view")) {
      result = new QrParseResult(url, QrParseResult.Type.PREVIEW_URL,
          PathUtils.fileNameOf(path));
    } else if (isHostOf(host, "qr-content.example")) {
      result = new QrParseResult(url, QrParseResult.Type.NORMAL, PathUtils.fileNameOf(path));
    } else if (isHostOf(host, "channel-host.example")) {
      result = new QrParseResult(url, QrParseResult.Type.CLIP, PathUtils.fileNameOf(path));
    } else if (isHostOf(host, "short-link.example")) {
      result = new QrParseResult(url, QrParseResult.Type.SHOTEN, PathUtils.fileNameOf(path));
    } else if (TextUtils.isEmpty(scheme) || !isWebScheme(scheme)) {
      result = new QrParseResult(url, QrParseResult.Type.INVALID, "");
    } else {
      result = new QrParseResult(url, QrParseResult.Type.WEB, "");
    }
    // Only the four channel types go on to handleParseResult; web links are handed to the host and
    // invalid text just shows a message.
    switch (result.getType()) {
      case PREVIEW_URL:
      case NORMAL:
      case CLIP:
      case SHOTEN:
        handleParseResult(result);
        break;
      case WEB:
        callback.openWebUri(Uri.parse(result.getUrl()));
        break;
      case INVALID:
        callback.showMessage(getString(R.string.error_invalid_qr));
        break;
    }
  }

  /**
   * Case-insensitive match on the domain or any subdomain: "a.d" and "d" match the domain "d", but
   * "ad" does not, because of the leading dot.
   */
  private static boolean isHostOf(String host, String domain) {
    String h = host.toLowerCase(Locale.US);
    return h.equals(domain) || h.endsWith("." + domain);
  }

  private static boolean isWebScheme(String scheme) {
    return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
        || "ftp".equalsIgnoreCase(scheme);
  }

  void handleParseResult(QrParseResult result) {
    // A short link is resolved, stored back in pendingUrl and parsed again, so its target may turn
    // out to be any type; if resolving fails, openContent reports the error.
    if (result.isShortUrl()) {
      try {
        new ApiClient(getActivity());
        pendingUrl = ApiClient.download(result.getUrl());
        parseCurrentUrl();
      } catch (ApiException e) {
        e.printStackTrace();
        error = e;
        if (getActivity() != null && !isDetached()) openContent();
      }
    } else {
      try {
        // Passes true to the host when the slug length is anything other than 6.
        final Location location =
            callback.requestLocation(result.getSlug().length() != 6);
        // This fragment is passed as the callback that load uses for marker icons and location.
        settings = ChannelSetting.load(getActivity(), result, location, this);
      } catch (LocationException | ApiException | ViewerException e) {
        e.printStackTrace();
        error = e;
      } finally {
        new StringBuilder().append("Parse finished. getActivity:")
            .append(getActivity() == null)
            .append(" det:")
            .append(isDetached());
        pendingUrl = null;
        if (getActivity() == null || isDetached()) return;
        openContent();
      }
    }
  }

  /**
   * Content開始
   */
  void openContent() {
    // Settings take precedence; when they are null, the stored error decides what is shown.
    if (settings != null) {
      // The first content's type decides how the whole channel is shown; an empty contents list
      // makes get(0) throw.
      Content.Type type = settings.getContents()
          .get(0)
          .getArType();
      switch (type) {
        case MOVIE: {
          String slug = settings.getInfo()
              .getId();
          // One Video per content, in content order, pairing its marker file and movie file under
          // the channel slug.
          Video[] videos = new Video[settings.getContents()
              .size()];
          for (int i = 0; i < videos.length; i++) {
            Content content = settings.getContents()
                .get(i);
            String movieUrl = Channel.getFilePath(getActivity(), content.getMovieUrl(), slug);
            Movie movie = content.getMaterial()
                .getMovie();
            // Tap actions become touch events; another movie is given aspect ratio 0, while
            // replaying this content's movie reuses its own ratio.
            TouchEvent touchEvent = null;
            if (content.hasTouchEvent()) {
              Tap tap = content.getEvents()
                  .getTap();
              switch (tap.getAction()) {
                case PLAY_MOVIE:
                  touchEvent = new VideoTouchEvent.MoviePlay(movieUrl, movie.getAspectRatio());
                  break;
                case PLAY_YOUTUBE:
                  touchEvent = new VideoTouchEvent.Youtube(tap.getYoutubeId());
                  break;
                case OPEN_URL:
                  touchEvent = new VideoTouchEvent.UriOpen(tap.getUri());
                  break;
                case PLAY_ANOTHER_MOVIE:
                  touchEvent =
                      new VideoTouchEvent.MoviePlay(tap.getResourceUrl(), 0);
                  break;
              }
            }
            String markerPath =
                Channel.getFilePath(getActivity(), content.getMaterial()
                    .getMarkerBaseName(), slug);
            videos[i] = new Video(new File(markerPath), new File(movieUrl), movie.getAspectRatio(),
                movie.isTransparent(), touchEvent);
          }
          // Shared loading clip from the app's files directory: no marker, ratio 1, transparent,
          // no tap action.
          Video rawVideo = new Video(null,
              new File(getActivity().getFilesDir(), AssetsName.Loading.VIDEO.getName()), 1f,
              true, null);
          // The double-brace list copies the array into a new ArrayList for the callback.
          callback.playVideos(settings.getInfo()
              .getTitle(), rawVideo, new ArrayList<Video>(videos.length) {{
            for (Video v : videos) add(v);
          }});
          List<String> markerPaths =
              Channel.getMarkerPaths(getActivity(), slug, settings.getContents());
          // Swaps the loading view for the scan marker before starting to fetch the files.
          clipView.loadingChannelView.setVisibility(View.INVISIBLE);
          clipView.scanMarkerView.setVisibility(View.VISIBLE);
          clipView.scanMarkerView.setMarkerPaths(markerPaths);
          downloadContents(settings.getContents(), slug);
          break;
        }
        case MODEL: {
          callback.showModelContent();
          break;
        }
        case VR: {
          // A loaded channel has no stored error; VR content is a type this viewer does not play.
          callback.showApiError(new ApiException(ApiException.ErrorType.NOT_SUPPORT_TYPE));
          break;
        }
      }
      // Cleared so a rebuilt view does not show the same channel a second time.
      settings = null;
    } else {
      // Each error kind maps to its own host method; a ViewerException carries the recipe to show.
      if (error instanceof LocationException) {
        callback.showLocationError();
      } else if (error instanceof ApiException) {
        callback.showApiError((ApiException) error);
      } else if (error instanceof ViewerException) {
        callback.showRecipe(((ViewerException) error).recipe);
      }
      // Cleared after reporting so the error is shown once; when neither settings nor error is
      // set, nothing happens.
      error = null;
    }
  }

  /**
   * Lets ChannelSetting.load get a location through the host activity.
   */
  @Override public Location getLocation(boolean forceRefresh) throws LocationException {
    return callback.requestLocation(forceRefresh);
  }

  /**
   * Marker file paths, appended after each content's materials have been fetched.
   */
  public List<String> localFilePaths = new ArrayList<>();

  /**
   * Stores contents and slug first, so onSaveInstanceState and a rebuilt view can resume an
   * interrupted run; both are cleared again at the end, along with pendingUrl.
   */
  void downloadContents(List<Content> contents, String slug) {
    this.contents = contents;
    this.slug = slug;
    for (Content c : this.contents) {
      // For the first content, downloadIndex is 0, so contents[0] is fetched and that content's
      // marker path is added; nothing else changes the index, so it becomes -1 and later contents
      // skip this loop. Each content is then fetched and its marker path added.
      while (downloadIndex >= 0 && !isDetached()) {
        int downloadingIndex = downloadIndex;
        downloadMaterials(this.contents.get(downloadIndex));
        if (downloadingIndex == downloadIndex) downloadIndex = -1;
        String markerBasePath = Channel.getFilePath(
            getActivity(),
            c.getMaterial()
                .getMarkerBaseName(),
            this.slug
        );
        localFilePaths.add(markerBasePath);
      }
      downloadMaterials(c);
      String markerBasePath = Channel.getFilePath(
          getActivity(),
          c.getMaterial()
              .getMarkerBaseName(),
          this.slug
      );
      localFilePaths.add(markerBasePath);
    }
    this.contents = null;
    this.slug = null;
    pendingUrl = null;
  }

  private void downloadMaterials(Content content) {
    // Downloads each resource URL into the channel folder under its file name and stops as soon as
    // the fragment detaches; a failed download calls Channel.deleteFile for that name.
    List<String> needDownloadUrls = content.getMaterial()
        .getResourceUrls();
    for (String url : needDownloadUrls) {
      if (getActivity() != null && !isDetached()) {
        try {
          Channel.downloadFileIfExist(
              getActivity(), slug, FilenameUtils.getName(url), url
          );
        } catch (ApiException e) {
          e.printStackTrace();
          if (getActivity() == null || isDetached()) break;
          Channel.deleteFile(
              getActivity(), slug, FilenameUtils.getName(url), url
          );
        }
      } else {
        break;
      }
    }
  }

  /**
   * Lets an activity hand over a callback object instead of implementing LoadChannelCallback
   * itself.
   */
  public interface CallbackProvider {
    LoadChannelCallback getCallback();
  }

  /**
   * Everything the fragment asks of its host; playVideos receives the shared loading clip plus one
   * Video per content.
   */
  public interface LoadChannelCallback {
    void openWebUri(Uri uri);
    void showApiError(ApiException e);
    void showLocationError();
    Location requestLocation(boolean hightAccuracy)
        throws LocationException;
    void playVideos(String title, Video rawVideo, List<Video> videos);
    void showMessage(String message);
    void showModelContent();
    void showRecipe(Recipe recipe);
  }
}
