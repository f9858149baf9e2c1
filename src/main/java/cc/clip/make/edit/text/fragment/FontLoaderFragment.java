/*
 * Makes sure a "font" directory in the app's files dir is ready and hands it to the host activity
 * through FontsCallback. onAttach requires the activity to implement that callback. onCreate runs
 * prepareFonts, which downloads a zip, extracts it and deletes it when no .ttf or .otf file is
 * present and the default locale contains English or Japanese. deliverFontDir calls back only
 * while attached, and onStart delivers again when a saved directory is still pending.
 */
package cc.clip.make.edit.text.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import cc.clip.util.ClipFileUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class FontLoaderFragment extends Fragment {
  private FontsCallback fontDirCallback;
  private File fontDir;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity instanceof FontsCallback) {
      fontDirCallback = (FontsCallback) activity;
    } else {
      throw new IllegalArgumentException("Activity must implemented EditTextFragment.Callback");
    }
  }

  @Override
  public void onCreate(Bundle state) {
    super.onCreate(state);
    prepareFonts();

    if (state != null) {
      // A directory still set here was never delivered, because deliverFontDir clears the field,
      // so onStart sends it.
      fontDir = (File) state.getSerializable("key_font_dir");
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    if (fontDir != null) {
      deliverFontDir();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Passes the same "prepare_fonts" key that ThreadedFontLoaderFragment uses for its
    // prepareFonts task.
    org.a.a.a_2.a("prepare_fonts", true);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    outState.putSerializable("key_font_dir", fontDir);
    super.onSaveInstanceState(outState);
  }

  void prepareFonts() {
    File dir = getFontDir();

    boolean fontFileExists = false;
    for (File file : dir.listFiles()) {
      String ext = FilenameUtils.getExtension(file.getName());
      if (ext.equals("ttf") || ext.equals("otf")) {
        fontFileExists = true;
        break;
      }
    }

    boolean needsDownload = false;
    if (!fontFileExists) {
      // Locale strings such as en_US contain "en" and ja_JP contains "ja"; any other locale skips
      // the download and gets the directory as it is.
      String locale = Locale.getDefault().toString();
      if (locale.contains(Locale.ENGLISH.toString())
          || locale.contains(Locale.JAPANESE.toString())) {
        needsDownload = true;
      }
    }

    if (!needsDownload) {
      deliverFontDir();
      return;
    }

    String downloadUrl = "https://cdn.example/fonts/fonts.zip";
    final File fontZip = new File(dir, FilenameUtils.getName(downloadUrl));
    try {
      FileUtils.copyURLToFile(new URL(downloadUrl), fontZip);
      fontDir = ClipFileUtils.extractZip(fontZip);
      FileUtils.forceDelete(fontZip);
    } catch (IOException ex) {
      ex.printStackTrace();
      try {
        FileUtils.forceDelete(dir);
      } catch (IOException ignore) {
      }
    } finally {
      deliverFontDir();
    }
  }

  void deliverFontDir() {
    if (getActivity() != null && !isDetached()) {
      // The callback always receives getFontDir(), not the value stored in fontDir.
      fontDirCallback.onFontDirReady(getFontDir());
      fontDir = null; // prevent multiple invoking
    }
  }

  private File getFontDir() {
    File fontDir = new File(getActivity().getFilesDir(), "font");
    if (!fontDir.exists()) {
      fontDir.mkdir();
    }
    return fontDir;
  }

  public interface FontsCallback {
    void onFontDirReady(File dir);
  }
}
