/*
 * Plays a GreetingCard's video on a TextureView laid over the card's thumbnail, driven by a play
 * toggle. setCard must run after playToggle, thumbnailView and textureView are set, because it
 * uses all three. setCard shows the thumbnail, attaches the toggle listener and registers for
 * surface callbacks. When the surface becomes available, a MediaPlayer is prepared from the card's
 * video file. On prepare, the video is scaled onto the drawn photo area and the toggle is enabled.
 * Checking the toggle plays from the start, unchecking pauses, completion unchecks it, and
 * destroying the surface resets the toggle and releases the player and the surface.
 */
package cc.clip.print.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import cc.clip.product.model.GreetingCard;

import java.io.IOException;

public class PreviewVideoLayout extends RelativeLayout implements TextureView.SurfaceTextureListener {

    /**
     * Package-private so a subclass in this package can assign them; all three must be non-null
     * before setCard.
     */
    ToggleButton playToggle;
    ImageView thumbnailView;
    TextureView textureView;
    /**
     * Read when the surface becomes available, so setCard must have been called before that
     * callback.
     */
    private GreetingCard card;
    /**
     * A new player is created for each available surface; it is null after a load failure or after
     * the surface is destroyed.
     */
    private MediaPlayer player;
    private Surface videoSurface;
    /**
     * Kept in a field so onSurfaceTextureDestroyed can detach it and reattach it. Checking shows
     * the texture and plays; unchecking hides it so the thumbnail shows and pauses.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener =
        new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (textureView != null) {
                    if (checked) {
                        textureView.setVisibility(VISIBLE);
                        // Seeking to 0 before start makes every play restart from the beginning
                        // rather than resume from where it was paused.
                        player.seekTo(0);
                        player.start();
                    } else {
                        textureView.setVisibility(INVISIBLE);
                        player.pause();
                    }
                }
            }
        };

    public PreviewVideoLayout(Context context) {
        super(context);
    }

    public PreviewVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewVideoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setCard(GreetingCard card) {
        this.card = card;
        playToggle.setOnCheckedChangeListener(checkedListener);
        // setImageURI gives the thumbnail its drawable, which getPhotoRect later reads.
        thumbnailView.setImageURI(Uri.fromFile(card.getThumbFile()));
        textureView.setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Surface surfaceOfSurfaceTexture = new Surface(surface);
        // Kept so the Surface can be released when the texture is destroyed.
        videoSurface = surfaceOfSurfaceTexture;
        player = new MediaPlayer();

        try {
            player.setDataSource(getContext(), Uri.fromFile(card.getVideoFile()));
            player.setSurface(surfaceOfSurfaceTexture);
            player.prepareAsync();
            // Unchecking the toggle runs checkedListener, which pauses the player and hides the
            // texture, so the thumbnail shows again.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playToggle.setChecked(false);
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    RectF photoRect = getPhotoRect();

                    // Fit the video onto the area where the photo is drawn
                    Matrix matrix = new Matrix();
                    // Worked example: a texture measured at 1000×800 with a photo rect of 600×400
                    // at (200,200) gives scale 0.6 by 0.5. The translate then moves the scaled
                    // frame so it covers x 200–800 and y 200–600. Scaling comes first so the
                    // translate is not scaled.
                    matrix.setScale(
                        photoRect.width() / textureView.getMeasuredWidth(),
                        photoRect.height() / textureView.getMeasuredHeight());
                    matrix.postTranslate(photoRect.left, photoRect.top);
                    textureView.setTransform(matrix);
                    // This is the only place the toggle is enabled, which is what lets the tap
                    // handlers start playback.
                    playToggle.setEnabled(true);
                }
            });
        } catch (IOException e) {
            Log.e("PreviewVideoLayout", "Could not load card video", e);
            // The player is released and cleared, so the destroy callback skips it; the toggle
            // stays disabled and nothing plays.
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The listener is removed before unchecking so the uncheck does not pause a player that is
        // about to be released. It is then put back for the next surface.
        playToggle.setEnabled(false);
        playToggle.setOnCheckedChangeListener(null);
        playToggle.setChecked(false);
        playToggle.setOnCheckedChangeListener(checkedListener);
        if (player != null) {
            player.release();
            player = null;
        }
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        // Returning true tells TextureView that it may release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public RectF getPhotoRect() {
        RectF imageRect = new RectF();
        // Builds a rect at the origin with the drawable's intrinsic size, then maps it through the
        // ImageView's image matrix. For example, a 400×300 drawable with scale 2 and translate
        // (50,0) maps to (50,0)–(850,600). This needs a drawable to be set.
        imageRect.right = imageRect.left + thumbnailView.getDrawable().getIntrinsicWidth();
        imageRect.bottom = imageRect.top + thumbnailView.getDrawable().getIntrinsicHeight();
        thumbnailView.getImageMatrix().mapRect(imageRect);
        return imageRect;
    }
}
