/*
 * Lets the user choose a span of a video on a scrollable seek bar and reports each choice to a
 * host callback. Subclasses fill video, span and scrollState and bind the views, then call
 * setupSeekBar. After the first layout, setupSeekBar applies the saved scroll state, sets the
 * bar's total length and loads thumbnails. Each range change updates span, notifies the host and
 * refreshes the time labels. complete sends the final span and sets the flag that keeps onDestroy
 * from reporting a dismissal.
 */
package cc.clip.make.edit.video.duration.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cc.clip.R;
import cc.clip.make.edit.video.duration.view.ScrollableSeekBar;
import cc.clip.make.edit.video.duration.view.LayoutSetupListener;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Span;
import cc.clip.make.model.Video;
import cc.clip.util.TimeFormatter;

public class BaseDurationFragment extends Fragment {
    /**
     * Resolved in onAttach. Every notification goes through it, including the one in onDestroy, so
     * it must be set before any of them.
     */
    private Callback callback;
    /**
     * Set only by complete(). onDestroy reads it to decide whether the host also gets onDismiss.
     */
    private boolean completed;

    public ScrollableSeekBar seekBar;
    /**
     * Updated in place by the change callback, so the host receives the same Span object each
     * time, holding new values.
     */
    Span span;
    /**
     * Read from the arguments by the subclasses and pushed into the seek bar once, on the first
     * layout pass.
     */
    ScrollableSeekBar.SeekBarState scrollState;
    TextView startTimeView;
    TextView endTimeView;
    TextView titleView;
    Video video;

    /**
     * Set in onCreate when the fragment is recreated from saved state, and never cleared
     * afterwards.
     */
    private boolean restored;

    @Override // android.support.v4.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.restored = true;
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that implements Callback itself wins over a provider. Any other host fails
        // at attach time instead of later, when the first callback is due.
        if (activity instanceof Callback) {
            this.callback = (Callback) activity;
        } else if (activity instanceof CallbackProvider) {
            this.callback = ((CallbackProvider) activity).getCallback();
        } else {
            throw new IllegalStateException("Activity must implemented EditVideoDurationFragment.Callback");
        }
    }

    final void setupSeekBar() {
        // Measured widths are zero before layout, so the frame and thumbnail setup waits for the
        // first global layout.
        this.seekBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // Before API 16 only the older method name exists. Removing the listener first
                // makes this block run once, even though layouts repeat.
                if (Build.VERSION.SDK_INT < 16) {
                    BaseDurationFragment.this.seekBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    BaseDurationFragment.this.seekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // The saved scroll state is only applied on a fresh start, not after a restore
                if (!(BaseDurationFragment.this.scrollState == null || BaseDurationFragment.this.restored)) {
                    BaseDurationFragment.this.seekBar.setState(BaseDurationFragment.this.scrollState);
                }
                ScrollableSeekBar seekBar = BaseDurationFragment.this.seekBar;
                // totalMillis has to be set before addFrames runs, because the same duration, cast
                // to int, decides how the frames fill the scroll view's measured width.
                seekBar.totalMillis = BaseDurationFragment.this.video.getDuration();
                int pixelWidth = seekBar.thumbBar.addFrames(seekBar.scrollView.getMeasuredWidth(), (int) seekBar.totalMillis, R.color.gray);
                // The LayoutSetupListener is added to the thumb bar after its frames are added, so
                // it sees the next layout pass of the filled bar.
                seekBar.thumbBar.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSetupListener(seekBar));
                seekBar.thumbBar.loadThumbnails(BaseDurationFragment.this.video, pixelWidth);
            }
        });
        this.seekBar.setOnMillisChangeCallback(new ScrollableSeekBar.OnMillisChangeCallback() {
            @Override
            public final void onMillisChanged(int startMillis, int endMillis) {
                // The host gets onSeekStart before the span changes, on every move of the range.
                BaseDurationFragment.this.callback.onSeekStart();
                BaseDurationFragment.this.span.set(startMillis, endMillis);
                // The host also receives the seek bar's current state, so it can store both the
                // span and the scroll position.
                BaseDurationFragment.this.callback.onSpanChanged(BaseDurationFragment.this.span, BaseDurationFragment.this.seekBar.getState());
                BaseDurationFragment.this.startTimeView.setText(TimeFormatter.formatMinutesSecondsCentis(startMillis));
                BaseDurationFragment.this.endTimeView.setText(TimeFormatter.formatMinutesSecondsCentis(endMillis));
            }
        });
    }

    @Override // android.support.v4.app.Fragment
    public void onDestroy() {
        // onSeekStart is always sent. onDismiss follows only when complete() never ran, for
        // example when the user leaves without pressing the complete button.
        this.callback.onSeekStart();
        if (!this.completed) {
            this.callback.onDismiss();
        }
        super.onDestroy();
    }

    @Override // android.support.v4.app.Fragment
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current seek bar state under "key_state".
        outState.putSerializable("key_state", this.seekBar.getState());
        super.onSaveInstanceState(outState);
    }

    final void complete() {
        // The host is told first. completed must then be true before the fragment manager call, so
        // that the following onDestroy skips onDismiss.
        this.callback.onComplete(this.span, this.seekBar.getState());
        this.completed = true;
        getFragmentManager().c();
    }

    public final void seekToStart() {
        this.seekBar.animateSeekPin(this.span.getMillis());
    }

    public static BaseDurationFragment newInstance(ConvertMaterial obj) {
        // Builds the plain variant from the material's video, its cloned span and its scroll
        // state. DurationFragmentFactory.create builds the other layout from the same inputs.
        return new EditVideoDurationPlainFragment.Builder().setVideo(obj.getVideo()).setSpan(obj.getCloneVideoSpan()).setScrollState(obj.getVideoScrollState()).build();
    }

    /**
     * Implemented by the host activity, or handed out by a CallbackProvider, to receive the span
     * choices.
     */
    public interface Callback {
        void onComplete(Span span, ScrollableSeekBar.SeekBarState seekBarState);

        void onDismiss();

        void onSeekStart();

        void onSpanChanged(Span span, ScrollableSeekBar.SeekBarState seekBarState);
    }

    public interface CallbackProvider {
        Callback getCallback();
    }
}
