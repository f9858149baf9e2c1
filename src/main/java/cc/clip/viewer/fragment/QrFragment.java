/*
 * Shows the QR scanning screen with a light toggle and an optional swipe guide. The host activity
 * must provide both flashlight control and QrCallback. On each resume the toggle reads the light
 * state from the host, and user changes are written back through LightCheckListener.
 */
package cc.clip.viewer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.clip.R;
import cc.clip.io.FlashLightCallback;

public class QrFragment extends Fragment {

  private QrCallback callback;
  FlashLightCallback flashLightCallback;

  public static QrFragment newInstance() {
    QrFragment fragment = new QrFragment();
    Bundle args = new Bundle();
    // Fragments made here therefore always hide the swipe guide.
    args.putBoolean("key_show_swipable_image", false);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context activity) {
    super.onAttach(activity);

    if (activity instanceof FlashLightCallback) flashLightCallback =
        (FlashLightCallback) activity;
    else {
      throw new IllegalStateException(
          "activity must implemented FlashLightCallback");
    }

    if (activity instanceof QrCallback) callback = (QrCallback) activity;
    else {
      throw new IllegalStateException("activity must implemented Callback");
    }
  }

  @Bind(R.id.light) ToggleButton mLightButton;
  @Bind(R.id.swipe_guide) RelativeLayout mSwipeGuideView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_qr, container, false);
    ButterKnife.bind(this, view);
    boolean showSwipable = getArguments().getBoolean("key_show_swipable_image");
    // INVISIBLE keeps the guide's space in the layout.
    if (!showSwipable) mSwipeGuideView.setVisibility(View.INVISIBLE);
    return view;
  }

  @OnClick(R.id.clip_image) void onClipClick(View v) {}

  @Override
  public void onResume() {
    super.onResume();
    // Reflects light changes made while the fragment was paused.
    updateLightButton();
  }

  public final void updateLightButton() {
    // The listener is removed first so setting the checked state from the host does not call
    // setLightOn back; it is reattached afterwards for user taps.
    mLightButton.setOnCheckedChangeListener(null);
    mLightButton.setChecked(flashLightCallback.isLightOn());
    mLightButton.setOnCheckedChangeListener(LightCheckListener.create(this));
  }

  public interface QrCallback {
  }
}
