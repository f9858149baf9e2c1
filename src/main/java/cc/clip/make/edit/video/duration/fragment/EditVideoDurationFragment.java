/*
 * Duration picker that uses the fragment_edit_video_duration_2 layout. Its Builder stores the
 * video, span and scroll state in the arguments bundle. onCreate copies them into the inherited
 * fields before the base onCreate runs. Once the view is created, the helper receives this
 * fragment. a(finder) binds the labels and the seek bar, wires the complete button, and only then
 * calls setupSeekBar, whose listeners depend on those fields.
 */
package cc.clip.make.edit.video.duration.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.clip.R;
import cc.clip.make.edit.video.duration.view.ScrollableSeekBar;
import cc.clip.make.model.Span;
import cc.clip.make.model.Video;

import org.a.a.b.a_2;
import org.a.a.b.b_2;
import org.a.a.b.c_2;

public final class EditVideoDurationFragment extends DurationFragmentFactory implements a_2, b_2 {
    /**
     * Holds the view from onCreateView until onDestroyView. findViewById resolves ids against it.
     */
    private View view;
    private final c_2 helper = new c_2();

    @Override // android.support.v4.app.Fragment
    public final void onCreate(Bundle savedInstanceState) {
        c_2 token = c_2.a(this.helper);
        c_2.a((b_2) this);
        // Arguments are read before super.onCreate. A missing key leaves its field null, and a
        // missing video or span fails later, during seek bar setup.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("mVideo")) {
                this.video = (Video) bundle.getParcelable("mVideo");
            }
            if (bundle.containsKey("mSpan")) {
                this.span = (Span) bundle.getSerializable("mSpan");
            }
            if (bundle.containsKey("mScrollState")) {
                this.scrollState = (ScrollableSeekBar.SeekBarState) bundle.getSerializable("mScrollState");
            }
        }
        // The base onCreate sets the restored flag when savedInstanceState is non-null, which then
        // stops scrollState from being applied.
        super.onCreate(savedInstanceState);
        c_2.a(token);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups outside the view's
        // lifetime find nothing.
        if (this.view == null) {
            return null;
        }
        return this.view.findViewById(id);
    }

    @Override // android.support.v4.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = super.onCreateView(inflater, container, savedInstanceState);
        if (this.view == null) {
            // Inflated only when the superclass supplies no view. attachToRoot is false because
            // the fragment manager adds the view to the container itself.
            this.view = inflater.inflate(R.layout.fragment_edit_video_duration_2, container, false);
        }
        return this.view;
    }

    @Override
    public final void onDestroyView() {
        // Cleared so that lookups stop resolving once the view is gone.
        this.view = null;
        super.onDestroyView();
    }

    @Override // android.support.v4.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.helper.a((a_2) this);
    }

    @Override
    public final void a(a_2 finder) {
        this.endTimeView = (TextView) finder.findViewById(R.id.end_time);
        this.startTimeView = (TextView) finder.findViewById(R.id.start_time);
        this.seekBar = (ScrollableSeekBar) finder.findViewById(R.id.scrollable_seek_bar);
        this.titleView = (TextView) finder.findViewById(R.id.title);
        View view5 = finder.findViewById(R.id.complete);
        // The complete button is optional. Without it, complete() is never called from here, and
        // onDestroy will report a dismissal.
        if (view5 != null) {
            view5.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View v) {
                    EditVideoDurationFragment.this.complete();
                }
            });
        }
        // Must come last. setupSeekBar's listeners use seekBar and both time labels, which are
        // assigned above.
        setupSeekBar();
    }

    /**
     * Each setter puts its value into the bundle that build passes to setArguments. The key
     * strings must match those read in onCreate.
     */
    public static final class Builder extends org.a.a.a.c_2<Builder, DurationFragmentFactory> {
        public final Builder setVideo(Video val) {
            this.a.putParcelable("mVideo", val);
            return this;
        }

        public final Builder setSpan(Span val) {
            this.a.putSerializable("mSpan", val);
            return this;
        }

        public final Builder setScrollState(ScrollableSeekBar.SeekBarState val) {
            this.a.putSerializable("mScrollState", val);
            return this;
        }

        public final DurationFragmentFactory build() {
            // A new fragment is returned with the bundle as its arguments, so the values are still
            // there when the system recreates the fragment.
            EditVideoDurationFragment fragment = new EditVideoDurationFragment();
            fragment.setArguments(this.a);
            return fragment;
        }
    }
}
