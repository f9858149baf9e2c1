/*
 * Extends FontLoaderFragment: it hands the parent's prepareFonts to org.a.a.a_2.a under the
 * "prepare_fonts" key and posts deliverFontDir to a Handler on the main looper, so the host
 * callback runs on the main thread. builder() and FontLoaderBuilder produce instances carrying the
 * builder's argument bundle. onCreate passes its own bridge object in around the parent's
 * onCreate, which is where prepareFonts starts.
 */
package cc.clip.make.edit.text.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ThreadedFontLoaderFragment extends FontLoaderFragment implements org.a.a.b.a_2 {
  private View contentView_;

  private Handler handler_ = new Handler(Looper.getMainLooper());

  private final org.a.a.b.c_2 bridge_ =
      new org.a.a.b.c_2();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    org.a.a.b.c_2 previousNotifier = org.a.a.b.c_2.a(bridge_);
    super.onCreate(savedInstanceState);
    org.a.a.b.c_2.a(previousNotifier);
  }

  @Override
  public final View findViewById(int id) {
    return contentView_ == null ? null : contentView_.findViewById(id);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public final void onDestroyView() {
    contentView_ = null;
    super.onDestroyView();
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bridge_.a(this);
  }

  public static ThreadedFontLoaderFragment.FontLoaderBuilder builder() {
    return new FontLoaderBuilder();
  }

  @Override
  public final void deliverFontDir() {
    // Posting defers the parent's attachment check to when the message runs, so a fragment
    // detached by then delivers nothing.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        ThreadedFontLoaderFragment.super.deliverFontDir();
      }
    });
  }

  @Override
  public final void prepareFonts() {
    String key = "prepare_fonts";
    // FontLoaderFragment.onDestroy passes this same key to org.a.a.a_2.a.
    org.a.a.a_2.a(new org.a.a.a_2.a_3(key, "") {
      @Override
      public void a() {
        try {
          ThreadedFontLoaderFragment.super.prepareFonts();
        } catch (Throwable e) {
          // Throwables from preparation are handed to the default uncaught exception handler
          // instead of being lost.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static final class FontLoaderBuilder
      extends org.a.a.a.c_2<FontLoaderBuilder, FontLoaderFragment> {

    public final FontLoaderFragment build() {
      ThreadedFontLoaderFragment fragment_ = new ThreadedFontLoaderFragment();
      fragment_.setArguments(a);
      return fragment_;
    }
  }
}
