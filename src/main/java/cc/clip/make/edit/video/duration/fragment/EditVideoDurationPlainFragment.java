/*
 * Plain duration picker that uses the fragment_edit_video_duration layout and extends
 * BaseDurationFragment directly. BaseDurationFragment.newInstance creates it. Its Builder puts the
 * scroll state, video and span into the arguments bundle. onCreate copies them into the base
 * fields before calling the base onCreate. After view creation, the helper is given this fragment.
 * a(finder) then binds the views, hooks the complete button and calls setupSeekBar.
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

public final class EditVideoDurationPlainFragment extends BaseDurationFragment implements a_2, b_2 {
    /**
     * Kept only while the fragment's view exists, and used by findViewById.
     */
    private View view;
    private final c_2 helper = new c_2();

    @Override // android.support.v4.app.Fragment
    public final void onCreate(Bundle savedInstanceState) {
        c_2 token = c_2.a(this.helper);
        c_2.a((b_2) this);
        Bundle bundle = getArguments();
        // All three arguments are copied before super.onCreate, so the base class sees them. An
        // absent key leaves its field null.
        if (bundle != null) {
            if (bundle.containsKey("mScrollState")) {
                this.scrollState = (ScrollableSeekBar.SeekBarState) bundle.getSerializable("mScrollState");
            }
            if (bundle.containsKey("mVideo")) {
                this.video = (Video) bundle.getParcelable("mVideo");
            }
            if (bundle.containsKey("mSpan")) {
                this.span = (Span) bundle.getSerializable("mSpan");
            }
        }
        // On recreation, the base onCreate marks the fragment as restored, so the argument scroll
        // state is skipped at first layout.
        super.onCreate(savedInstanceState);
        c_2.a(token);
    }

    @Override
    public final View findViewById(int id) {
        // There is no view before onCreateView or after onDestroyView, so the lookup gives null.
        if (this.view == null) {
            return null;
        }
        return this.view.findViewById(id);
    }

    @Override // android.support.v4.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = super.onCreateView(inflater, container, savedInstanceState);
        if (this.view == null) {
            // The fallback inflation happens only if the superclass returned null. It does not
            // attach to the container, because the fragment manager attaches the view.
            this.view = inflater.inflate(R.layout.fragment_edit_video_duration, container, false);
        }
        return this.view;
    }

    @Override
    public final void onDestroyView() {
        // Dropped here so that later id lookups return null.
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
        this.titleView = (TextView) finder.findViewById(R.id.title);
        this.seekBar = (ScrollableSeekBar) finder.findViewById(R.id.scrollable_seek_bar);
        View view5 = finder.findViewById(R.id.complete);
        // When the layout has no complete button, only onDestroy reports back to the host, and it
        // sends onDismiss.
        if (view5 != null) {
            view5.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View v) {
                    EditVideoDurationPlainFragment.this.complete();
                }
            });
        }
        // Called after seekBar and both time labels are bound, because its layout and change
        // listeners use them.
        setupSeekBar();
    }

    /**
     * The key strings written here are the ones onCreate reads back. Renaming one means renaming
     * both.
     */
    public static final class Builder extends org.a.a.a.c_2<Builder, BaseDurationFragment> {
        public final Builder setScrollState(ScrollableSeekBar.SeekBarState val) {
            this.a.putSerializable("mScrollState", val);
            return this;
        }

        public final Builder setVideo(Video val) {
            this.a.putParcelable("mVideo", val);
            return this;
        }

        public final Builder setSpan(Span val) {
            this.a.putSerializable("mSpan", val);
            return this;
        }

        public final BaseDurationFragment build() {
            // The bundle becomes the fragment's arguments, which lets the values survive
            // recreation by the system.
            EditVideoDurationPlainFragment fragment = new EditVideoDurationPlainFragment();
            fragment.setArguments(this.a);
            return fragment;
        }
    }
}
