/*
 * Shows one media item in the pager with a play toggle, a selection box and a texture view for
 * video. The toggle drives the ItemCallback's play and pause only once the field checked is true;
 * playerListener sets it when the player reports it is prepared, and until then a tap is undone.
 * On preparation the texture view is resized to the video's aspect ratio and its surface goes to
 * the callback, either at once or when it becomes available. When playback ends the toggle is
 * turned off.
 */
package cc.clip.make.select.book.item;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import cc.clip.make.model.Media;
import cc.clip.make.model.Video;
import cc.clip.player.SafeMediaPlayer;

public class MaterialItemView extends RelativeLayout implements TextureView.SurfaceTextureListener {
    public RelativeLayout videoView;
    public ImageView thumbnail;
    public ImageView badMarker;
    public CheckBox checkBox;
    TextureView textureView;
    ToggleButton playToggle;

    public ItemCallback callback;
    public Media media;
    public boolean checked;

    public MaterialItemView(final Context context) {
        super(context);
    }

    /**
     * Detaching the listener around the change keeps programmatic updates from calling play or
     * pause; this moves the play toggle only, not checkBox or the checked field.
     */
    public final void setChecked(final boolean checked) {
        playToggle.setOnCheckedChangeListener(null);
        playToggle.setChecked(checked);
        playToggle.setOnCheckedChangeListener(checkListener);
    }

    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            // Until the video is prepared, a tap is reverted by calling setChecked with the old
            // state, which does not re-enter this listener.
            if (!checked) {
                setChecked(!isChecked);
                return;
            }

            if (isChecked) {
                callback.play();
            } else {
                callback.pause();
            }
        }
    };

    public SafeMediaPlayer.PlaybackListener playerListener = new SafeMediaPlayer.PlaybackListener() {

        @Override
        public final void onComplete(final MediaPlayer mp) {
            checked = true;

            final int width = getMeasuredWidth();
            final int height = getMeasuredHeight();
            // The video is fitted inside the item, keeping its ratio: a 1920x1080 video in a
            // 1080x1080 item gives aspect 1.78, width min(1080, 1920) = 1080 and height min(1080,
            // 607) = 607.
            final float aspect = mp.getVideoWidth() / (float) mp.getVideoHeight();

            final ViewGroup.LayoutParams params = textureView.getLayoutParams();
            params.width = Math.min(width, (int) (height * aspect));
            params.height = Math.min(height, (int) (width / aspect));
            textureView.setLayoutParams(params);

            textureView.setSurfaceTextureListener(MaterialItemView.this);
            // An already available texture fires no onSurfaceTextureAvailable, so its surface is
            // handed over here.
            if (textureView.isAvailable()) {
                callback.setSurface(textureView.getSurfaceTexture());
            }
        }

        @Override
        public final void onStart() {
            setChecked(false);
        }

    };

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        callback.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        callback.setSurface(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells the TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public interface ItemCallback extends CompoundButton.OnCheckedChangeListener {
        void play();

        void setSurface(SurfaceTexture surfaceTexture);

        void prepare(Video video, SafeMediaPlayer.PlaybackListener playbackListener);

        void pause();

        void reset();

    }
}
