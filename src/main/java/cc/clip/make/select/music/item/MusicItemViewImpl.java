/*
 * Builds a MusicItemView that inflates view_music_item into itself and binds the child views and
 * the play and pause click handlers. create is the entry point. The private constructor passes
 * this object to c_2.a while its own delegate is swapped in, and puts the previous one back
 * afterwards. create then calls onFinishInflate, which inflates once and passes this object to the
 * delegate for binding. updateProgress is posted to the main looper instead of running in the
 * caller's thread.
 */
package cc.clip.make.select.music.item;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.clip.R;

import com.pnikosis.materialishprogress.ProgressWheel;

import org.a.a.b.a_2;
import org.a.a.b.b_2;
import org.a.a.b.c_2;

public final class MusicItemViewImpl extends MusicItemView implements a_2, b_2 {
    /**
     * Guards onFinishInflate so that a second call does not inflate the layout into this view
     * again.
     */
    private boolean prepared = false;

    private MusicItemViewImpl(Context context, Listener listener) {
        super(context, listener);
        // Field initializers run after super returns and before this body, so delegate is already
        // set here; the previous value is restored so the swap covers only the call below.
        c_2 old = c_2.a(delegate);
        c_2.a((b_2) this);
        c_2.a(old);
    }

    public static MusicItemView create(Context context, Listener listener) {
        MusicItemViewImpl instance = new MusicItemViewImpl(context, listener);
        // Without this call the layout is never inflated, and the child view fields stay null.
        instance.onFinishInflate();
        return instance;
    }


    /**
     * Inflates the item layout only once, then binds its views.
     */
    @Override
    public final void onFinishInflate() {
        if (!prepared) {
            prepared = true;
            inflate(getContext(), R.layout.view_music_item, this);
            // Inflation comes first so the row's children exist when they are looked up.
            this.delegate.a((a_2) this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void a(a_2 finder) {
        // Only the play and pause buttons are null-checked before use; the wheel and text views
        // are stored exactly as found.
        progressWheel = (ProgressWheel) finder.findViewById(R.id.musicProgress);
        playButton = (ImageView) finder.findViewById(R.id.play);
        artistView = (TextView) finder.findViewById(R.id.artist);
        titleView = (TextView) finder.findViewById(R.id.title);
        durationView = (TextView) finder.findViewById(R.id.duration);
        pauseButton = (ImageView) finder.findViewById(R.id.pause);
        if (pauseButton != null) {
            pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // A pause click sets the row to not playing and reports false; the play click
                    // below reports true.
                    togglePlayback(false);
                }
            });
        }
        if (playButton != null) {
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    togglePlayback(true);
                }
            });
        }
    }


    private final c_2 delegate = new c_2();

    @Override
    public final void updateProgress() {
        // The read of position and duration happens when the main looper runs this, not when
        // updateProgress is called.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                MusicItemViewImpl.super.updateProgress();
            }
        });
    }

    /**
     * Set with the other fields before the constructor body, so it is ready once create returns.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
}
