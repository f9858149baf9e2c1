/*
 * The host activity must implement CallbackProvider, and onAttach takes its callback from it. A
 * factory packs the material's music, span, scroll state and volumes into arguments, which
 * onCreate unpacks into fields. onViewCreated binds the views, and after the first layout it
 * builds the music strip. Every span or balance change goes to callback.onBalanceChanged, usually
 * after beginEdit. The complete, delete and choose-music buttons set completed, so onDestroy calls
 * cancel only when the editor is left without one of them. Subclasses change only the layout
 * through getLayoutId.
 */
package cc.clip.make.edit.bgm;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;
import android.widget.TextView;

import cc.clip.R;
import cc.clip.make.edit.video.duration.view.LayoutSetupListener;
import cc.clip.make.edit.video.duration.view.ScrollableSeekBar;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Music;
import cc.clip.make.model.Span;
import cc.clip.util.TimeFormatter;

/**
 * Music editor over the preview: which part of the track plays (a seek bar over the music) and the
 * balance between the video's sound and the music. The balance bar runs 0..100: at 50 both play
 * at full volume, towards 0 the music fades out, towards 100 the video's sound.
 */
public class EditBgmFragment extends Fragment {

    public ScrollableSeekBar mScrollableSeekBar;
    TextView startTimeView;
    TextView endTimeView;
    SeekBar balanceBar;

    EditBgmCallback callback;
    Music music;
    Span span;
    ScrollableSeekBar.SeekBarState scrollState;
    /**
     * Both volumes run 0..1. The balance bar keeps at least one of them at 1.
     */
    float videoVolume;
    float musicVolume;
    /**
     * True when the fragment is recreated from saved state; the scroll state in the arguments is
     * then not applied.
     */
    private boolean restored;
    private boolean completed;

    public interface EditBgmCallback {
        void onBalanceChanged(Span span, float videoVolume, float musicVolume, ScrollableSeekBar.SeekBarState state);

        void complete(Span span, float videoVolume, float musicVolume, ScrollableSeekBar.SeekBarState state);

        void reset();

        void beginEdit();

        void cancel();

        void chooseMusic();
    }

    public interface CallbackProvider {
        EditBgmCallback getEditBgmCallback();
    }

    public static EditBgmFragment newInstance(ConvertMaterial material) {
        return withArguments(new EditBgmFragment(), material);
    }

    /**
     * Generic, so subclass factories such as newAltInstance can reuse it and get their own type
     * back.
     */
    static <T extends EditBgmFragment> T withArguments(T fragment, ConvertMaterial material) {
        Bundle args = new Bundle();
        args.putSerializable("mMusic", material.getMusic());
        args.putSerializable("mSpan", material.getCloneMusicSpan());
        args.putSerializable("mScrollState", material.getMusicScrollState());
        args.putFloat("mVideoVolume", material.getVideoVolume());
        args.putFloat("mMusicVolume", material.getMusicVolume());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without the provider fails at attach rather than on the first button press.
        if (!(activity instanceof CallbackProvider)) {
            throw new IllegalStateException("Activity must implemented EditBgmFragment.CallbackProvider");
        }
        callback = ((CallbackProvider) activity).getEditBgmCallback();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        music = (Music) args.getSerializable("mMusic");
        span = (Span) args.getSerializable("mSpan");
        scrollState = (ScrollableSeekBar.SeekBarState) args.getSerializable("mScrollState");
        videoVolume = args.getFloat("mVideoVolume");
        musicVolume = args.getFloat("mMusicVolume");
        restored = savedInstanceState != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    int getLayoutId() {
        return R.layout.fragment_edit_bgm;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mScrollableSeekBar = (ScrollableSeekBar) view.findViewById(R.id.scrollable_seek_bar);
        startTimeView = (TextView) view.findViewById(R.id.start_time);
        endTimeView = (TextView) view.findViewById(R.id.end_time);
        balanceBar = (SeekBar) view.findViewById(R.id.balance);
        // completed is set before the callback runs, so onDestroy will not also call cancel.
        view.findViewById(R.id.complete).setOnClickListener(v -> {
            completed = true;
            callback.complete(span, videoVolume, musicVolume, mScrollableSeekBar.getState());
        });
        view.findViewById(R.id.delete).setOnClickListener(v -> {
            completed = true;
            callback.reset();
        });
        view.findViewById(R.id.choose_music).setOnClickListener(v -> {
            completed = true;
            callback.chooseMusic();
        });
        startTimeView.setText(TimeFormatter.formatMinutesSecondsCentis(span.getStartMillis()));
        endTimeView.setText(TimeFormatter.formatMinutesSecondsCentis(span.getEndMillis()));

        balanceBar.setMax(100);
        // Inverse of the listener's mapping. Music 0.6 with video 1 gives 30; music 1 with video
        // 0.4 gives 100 - 20 = 80; both at 1 give 50.
        balanceBar.setProgress(musicVolume < 1f ? Math.round(musicVolume * 50) : 100 - Math.round(videoVolume * 50));
        // The listener is set after setProgress, so the initial position does not send a change.
        balanceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 30 gives video min(1, 70/50) = 1 and music 0.6. Progress 80 gives video
                // 0.4 and music 1.
                videoVolume = Math.min(1f, (100 - progress) / 50f);
                musicVolume = Math.min(1f, progress / 50f);
                notifyChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                callback.beginEdit();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Widths exist only after a layout pass; the strip is laid out then, as for the video span.
        mScrollableSeekBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the strip is built only once. The method
                // was renamed at API 16.
                if (Build.VERSION.SDK_INT < 16) {
                    mScrollableSeekBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mScrollableSeekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if (scrollState != null && !restored) {
                    mScrollableSeekBar.setState(scrollState);
                }
                // totalMillis is set before addFrames so the frames cover the whole track.
                mScrollableSeekBar.totalMillis = music.getDuration();
                mScrollableSeekBar.thumbBar.addFrames(mScrollableSeekBar.scrollView.getMeasuredWidth(), (int) mScrollableSeekBar.totalMillis, R.color.gray);
                // The frames are laid out asynchronously, so the strip finishes its setup on the
                // thumb bar's own layout pass.
                mScrollableSeekBar.thumbBar.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSetupListener(mScrollableSeekBar));
            }
        });
        mScrollableSeekBar.setOnMillisChangeCallback((startMillis, endMillis) -> {
            callback.beginEdit();
            // The span is changed in place, and this same object is what complete and
            // onBalanceChanged receive.
            span.set(startMillis, endMillis);
            startTimeView.setText(TimeFormatter.formatMinutesSecondsCentis(startMillis));
            endTimeView.setText(TimeFormatter.formatMinutesSecondsCentis(endMillis));
            notifyChanged();
        });
    }

    void notifyChanged() {
        callback.onBalanceChanged(span, videoVolume, musicVolume, mScrollableSeekBar.getState());
    }

    /**
     * Runs the pin over the chosen part of the music while the preview plays.
     */
    public void updateSeekPosition() {
        // span.getMillis supplies the pin position; the host calls this as playback advances.
        mScrollableSeekBar.animateSeekPin(span.getMillis());
    }

    @Override
    public void onDestroy() {
        // Leaving without complete, reset or choose puts the preview back to the saved music.
        if (!completed) {
            callback.cancel();
        }
        super.onDestroy();
    }
}
