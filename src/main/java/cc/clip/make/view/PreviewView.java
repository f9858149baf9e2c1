/*
 * Builds the editing preview from one ConvertMaterial, which every setter also updates: a movable
 * video TextureView, a movable image, a container of stamp views, a cut-area overlay and a play
 * toggle. load stores the material and callbacks and starts video preparation through the surface
 * listener. When the video player is prepared, updateCut applies the video conf, shows the overlay
 * and enables the toggle. Checking the toggle plays video and music over their spans and hides the
 * photo and stamp controls; unchecking pauses, seeks back and restores them. The child-view,
 * detector and player fields are dereferenced here and have to be set before load.
 */
package cc.clip.make.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import cc.clip.make.edit.video.player.VideoPlayer;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.IPhotoConf;
import cc.clip.make.model.Music;
import cc.clip.make.model.Photo;
import cc.clip.make.model.PhotoConf;
import cc.clip.make.model.Span;
import cc.clip.make.model.VideoConf;
import cc.clip.make.select.template.model.Stamp;
import cc.clip.make.select.template.model.TextStamp;
import cc.clip.model.AssetsName;
import cc.clip.product.model.ProductType;

import com.a.a.g_2;

import d.a_2;
import d.c.b_2;

import java.io.File;
import java.util.List;
import java.util.TimerTask;

public class PreviewView extends RelativeLayout {

    private static final String TAG = PreviewView.class.getName();
    /**
     * When true, text stamps are hidden during playback; when false only their controllers are
     * switched.
     */
    public boolean showTexts;
    /**
     * Written by load and by every setter, and the only thing kept in saved state.
     */
    public ConvertMaterial material;
    MovableTextureView videoView;
    MovableImageView photoView;
    FrameLayout stampContainer;
    ToggleButton playToggle;
    ImageView cutView;
    /**
     * Attached through the video view's touch listener only after the video is prepared; its
     * TapListener flips playback on a single tap.
     */
    GestureDetector gestureDetector;
    VideoPlayer videoPlayer;
    VideoPlayer musicPlayer;
    PreviewCallback callback;

    /**
     * Set by load; it supplies the thumbnail, the screenshot and the cut-area assets.
     */
    private ProductType productType;

    /**
     * material goes through writeSerializable, so ConvertMaterial and everything it references
     * must be Serializable.
     */
    private static class SavedState extends BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        private ConvertMaterial material;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);

            material = (ConvertMaterial) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeSerializable(material);
        }
    }

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(superState);
        // A SavedState is always returned, even when material is null.
        savedState.material = material;

        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        material = savedState.material;
    }

    /**
     * Material and callback are stored before the surface listener can run, because the listener
     * reads material.getVideoUri(). If the surface already exists, the listener method is called
     * directly, since TextureView reports availability only once.
     */
    public final void load(final ConvertMaterial material,
            final ProductType productType, final boolean movable,
            final PreviewCallback callback,
            final MovableTextureView.TransformCallback transformCallback) {
        this.material = material;
        this.productType = productType;
        this.callback = callback;

        videoView.setCallback(transformCallback);
        videoView.setSurfaceTextureListener(surfaceListener);
        if (videoView.isAvailable()) {
            final SurfaceTexture surfaceTexture = videoView.getSurfaceTexture();
            final int width = videoView.getMeasuredWidth();
            final int height = videoView.getMeasuredHeight();
            surfaceListener.onSurfaceTextureAvailable(surfaceTexture, width, height);
        }

        // setStamps also writes these stamps back into the material.
        setStamps(material.getStamps(), movable);

        // An existing product thumbnail is shown as-is; otherwise showPhoto places either the
        // material's photo or the product screenshot using a stored conf.
        final File screenShotFile = productType.getThumbFile();
        if (screenShotFile.exists()) {
            setPhoto(screenShotFile);
        } else {
            if (material.hasPhoto()) {
                final Photo photo = material.getPhoto();
                final PhotoConf photoConf = material.getPhotoConf();
                this.material.setPhoto(photo);
                this.material.setPhotoConf(photoConf);
            }
            showPhoto();
        }
        // With music, setMusic stores it and prepares the player, and playMusic prepares it once
        // more; without music, any player is paused and released and the material's music is
        // cleared.
        if (material.hasMusic()) {
            setMusic(material.getMusic(), material.getMusicSpan(), material.getMusicVolume());
            playMusic();
        } else {
            removeMusic();
        }
    }

    public void setPhotoCallback(MovableImageView.MovableImageCallback callback) {
        photoView.setCallback(callback);
    }

    public void setPhoto(File file) {
        // FIT_CENTER instead of MATRIX, so no stored photo transform applies to this image.
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setVisibility(View.VISIBLE);
        photoView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    public final void setMusic(Music music, Span span, float volume) {
        // Only prepares the player; sound starts from the check listener when the toggle is
        // checked.
        material.setMusic(music, span, volume);
        playMusic();
    }

    public void setVideoSpan(Span span) {
        material.setVideoSpan(span);
    }

    public void setMusicSpan(Span span) {
        material.setMusicSpan(span);
    }

    public final void setVideoVolume(float volume) {
        // Applied to the live player now and also stored, because every play call passes the
        // material's volume.
        material.setVideoVolume(volume);
        videoPlayer.setVolume(volume);
    }

    public final void setMusicVolume(float volume) {
        material.setMusicVolume(volume);
        musicPlayer.setVolume(volume);
    }

    public final void playMusic() {
        if (!material.hasMusic()) {
            return;
        }
        // Prepares with the material's music URI; the passed lambda does nothing, so playback is
        // left to the check listener.
        musicPlayer.prepare(material.getMusicUri(), mp -> {
        });
    }

    public final void showPhoto() {
        // Without an original photo, the product's preview screenshot is shown and placed with the
        // video conf instead of a photo conf.
        final boolean originalPhoto = material.hasPhoto();
        photoView.setLayerType(LAYER_TYPE_SOFTWARE, null);
        photoView.setScaleType(ImageView.ScaleType.MATRIX);
        photoView.setImageBitmap(BitmapFactory.decodeFile(
                originalPhoto ? material.getPhotoFile().getAbsolutePath()
                        : productType.getPreviewScreenShotFile().getAbsolutePath()));
        final IPhotoConf photoConf;
        if (originalPhoto) {
            photoConf = material.getPhotoConf();
        } else {
            photoConf = material.getVideoConf();
        }
        // Bounds come from the parent's measured size, so layout must be done or they are empty.
        final int width = ((View) photoView.getParent()).getMeasuredWidth();
        final int height = ((View) photoView.getParent()).getMeasuredHeight();
        photoView.bounds = new RectF(0, 0, width, height);
        photoView.transform = photoView.new TransformState();
        final RectF defaultImageRect = photoView.getDefaultImageRect();
        // Scale is bounds size times the conf fraction over the default image rect: parent 1000
        // wide, widthScale 0.5 and default rect 250 wide give scaleX 2.0.
        photoView.transform.scaleX = photoView.bounds.width() * photoConf.getWidthScale()
                / defaultImageRect.width();
        photoView.transform.scaleY = photoView.bounds.height() * photoConf.getHeightScale()
                / defaultImageRect.height();
        final Point point = photoConf.getPoint(photoView.bounds.width(),
                photoView.bounds.height());
        photoView.transform.translation.set(photoView.bounds.left + point.x,
                photoView.bounds.top + point.y);
        photoView.applyTransform();
        photoView.setVisibility(View.VISIBLE);
    }

    public final void setVideoConf(VideoConf videoConf) {
        // The view is updated first, then the material, so a later updateCut reapplies the same
        // conf.
        videoView.applyConf(videoConf);
        material.setVideoConf(videoConf);
    }

    void updateCut() {
        // Called from the video player's prepared callback. Reapplying the conf gives the video
        // view its bounds, which lets it accept drags.
        videoView.applyConf(material.getVideoConf());
        if (productType.hasCutArea()) {
            final AssetsName.Cut cutAreaPhoto =
                    productType.getCutAssets(getMeasuredWidth(), getMeasuredHeight());
            // The overlay becomes visible only when assets exist for this view's measured size.
            if (cutAreaPhoto != null) {
                final String photoPath = cutAreaPhoto.getUrl(getContext());
                g_2.b(getContext()).a(photoPath).a(cutView);
                cutView.setVisibility(View.VISIBLE);
            }
        }
        // Taps reach playToggle.toggle only from here on, since TapListener checks isEnabled.
        playToggle.setEnabled(true);
    }

    private void setTextVisibilityIfNeeded(final boolean visible) {

        // Assumes stamp container children match material stamps index for index; controllers
        // follow visible for every stamp, but visibility changes only for text stamps.
        for (int i = 0; i < material.getStamps().size(); i++) {

            final MovableStampView stamp = (MovableStampView) stampContainer.getChildAt(i);
            stamp.setController(visible);
            if (showTexts && material.getStamp(i) instanceof TextStamp) {
                stamp.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public void toggleChecked() {
        // Flipping the toggle fires checkListener, which does the actual play or pause.
        playToggle.setChecked(!playToggle.isChecked());
    }

    public final void removeMusic() {
        stopMusic();

        material.deleteMusic();
    }

    public final void removePhoto() {
        material.deletePhoto();

        // The pause branch uses a null transform to decide whether photoView is shown again.
        photoView.transform = null;
        photoView.setImageBitmap(null);
        photoView.setVisibility(View.INVISIBLE);
    }

    final void stopMusic() {
        // Null-checked because load, removeMusic and surface teardown all reach it.
        if (musicPlayer != null) {
            musicPlayer.pause();
            musicPlayer.release();
        }
    }

    public final void pauseVideo() {
        // Acts only while video is playing; the toggle flip runs the pause branch, which pauses
        // both players again, seeks to the span start and restores the photo and stamp controls.
        if (videoPlayer.mediaPlayer != null && videoPlayer.mediaPlayer.isPlaying()) {
            toggleChecked();

            musicPlayer.pause();
            videoPlayer.pause();
        }
    }

    public final void setStamps(final List<Stamp> stamps, final boolean movable) {
        material.setStamps(stamps);

        a_2.a(stamps.size()).a((b_2<Integer>) i -> {
            // init stamp
            MovableStampView stamp = (MovableStampView) stampContainer.getChildAt(i);
            // The lambda reuses the container child at index i, or adds a new view when there is
            // none at that index.
            if (stamp == null) {
                stamp = new MovableStampView(getContext());
                stampContainer.addView(stamp);
            }
            final Stamp curStamp = stamps.get(i);
            // Only stamps that can move, and only when movable is true, get a callback; other
            // stamps are just drawn and placed.
            if (curStamp.canMove() && movable) {
                stamp.setMovable(new MovableStampView.StampCallback() {

                    @Override
                    public void onDelete() {
                        // The view is removed and the index reported before rebuilding from
                        // material.getStamps(), so the handler must drop that stamp from the
                        // material or the rebuild adds a view for it again.
                        final int toDelete = i;
                        stampContainer.removeViewAt(toDelete);
                        callback.onStampDeleted(toDelete);
                        setStamps(material.getStamps(), movable);
                    }

                    @Override
                    public void onSelect() {
                        callback.onStampSelected(i);
                    }

                    @Override
                    public void onBoundsChanged(RectF bounds) {
                        // Turns pixel bounds into fractions of this view's size: a stamp from 270
                        // to 540 on a 1080-wide view becomes 0.25 to 0.5. Material and callback
                        // get equal but separate RectF objects.
                        final int width = getMeasuredWidth();
                        final int height = getMeasuredHeight();

                        PointF topLeft = new PointF(bounds.left / width, bounds.top / height);
                        PointF bottomRight = new PointF(bounds.right / width,
                                bounds.bottom / height);

                        final RectF modifyBounds = new RectF(topLeft.x, topLeft.y,
                                bottomRight.x, bottomRight.y);
                        material.setStampPercentageRect(i, modifyBounds);
                        callback.onStampMoved(i, new RectF(topLeft.x, topLeft.y,
                                bottomRight.x, bottomRight.y));
                    }
                });
            }

            stamp.setImageBitmap(
                    BitmapFactory.decodeFile(curStamp.getImageFile().getAbsolutePath()));
            // Placement uses this view's measured size, so layout must be done first.
            final Point point = curStamp.getPoint(getMeasuredWidth(), getMeasuredHeight());
            stamp.setImageX(point.x);
            stamp.setImageY(point.y);
            stamp.setImageWidth(
                    curStamp.getScaledSize(getMeasuredWidth(), getMeasuredHeight()));
        });
    }

    public void setMovable(final boolean movable) {
        videoView.setMovable(movable);
        photoView.setMovable(movable);
    }

    public final boolean hasMaterial() {
        return material != null;
    }

    public interface PreviewListener {
    }

    /**
     * Stamp positions are indexes into the material's stamp list; onPlay and onPause come from the
     * toggle listener.
     */
    public interface PreviewCallback {

        void onPause();

        void onPlay();

        void onStampMoved(int position, RectF bounds);

        void onStampDeleted(int position);

        void onStampSelected(int position);
    }

    /**
     * onDown returns false, so the touch listener does not consume the down event and the video
     * view's own onTouchEvent still gets it for dragging. A single tap's up event is consumed, so
     * the video view's up handling does not run for a tap.
     */
    final class TapListener implements GestureDetector.OnGestureListener {

        @Override
        public final boolean onSingleTapUp(final MotionEvent e) {

            if (playToggle.isEnabled()) {
                playToggle.toggle();
            }
            return true;
        }

        @Override
        public final boolean onDown(final MotionEvent e) {
            return false;
        }

        @Override
        public final void onShowPress(final MotionEvent e) {

        }

        @Override
        public final boolean onScroll(final MotionEvent e1, final MotionEvent e2,
                final float distanceX, final float distanceY) {

            return false;
        }

        @Override
        public final void onLongPress(final MotionEvent e) {

        }

        @Override
        public final boolean onFling(final MotionEvent e1, final MotionEvent e2,
                final float velocityX, final float velocityY) {

            return false;
        }
    }

    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // The check listener exists only while a surface does; it is removed in
            // onSurfaceTextureDestroyed, so toggling without a surface does nothing.
            playToggle.setOnCheckedChangeListener(checkListener);
            videoPlayer.prepareWithSurface(surface, material.getVideoUri(), mp -> {
                // only single-finger taps toggle playback
                videoView.setOnTouchListener((v, event) ->
                        event.getPointerCount() == 1 && gestureDetector.onTouchEvent(event));
                updateCut();
                // Each preparation leaves the toggle unchecked; if it was checked, the pause
                // branch runs and seeks to the span start.
                if (playToggle.isChecked()) {
                    playToggle.setChecked(false);
                }
            });
            if (material.hasMusic()) {
                playMusic();
            }
        }

        @Override
        public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                int height) {

        }

        @Override
        public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Detaching first keeps a late toggle change from calling into released players.
            playToggle.setOnCheckedChangeListener(null);
            if (videoPlayer != null) {
                videoPlayer.pause();
                videoPlayer.release();
            }

            stopMusic();
            // Returning true lets TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public final void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };


    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public final synchronized void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
            if (videoPlayer == null) {
                return;
            }
            if (isChecked) {
                // When the video player runs this task, it flips the toggle, so the pause branch
                // below does the cleanup.
                videoPlayer.play(material.getVideoSpan(), material.getVideoVolume(),
                        new TimerTask() {
                            @Override
                            public final void run() {
                                toggleChecked();
                            }
                        });
                // The music task pauses only music, leaving the toggle and video alone.
                musicPlayer.play(material.getMusicSpan(), material.getMusicVolume(),
                        new TimerTask() {
                            @Override
                            public final void run() {
                                musicPlayer.pause();
                            }
                        });

                photoView.setVisibility(View.INVISIBLE);
                setTextVisibilityIfNeeded(false);

                callback.onPlay();
            } else {
                videoPlayer.pause();
                musicPlayer.pause();
                // Seeking to the span start makes the preview rest on, and resume from, the start
                // of the selected video span.
                final int videoStartMillis = material.getVideoStartMillis();
                if (videoPlayer.mediaPlayer != null) {
                    videoPlayer.mediaPlayer.seekTo(videoStartMillis);
                }

                // photoView is shown again unless it has no transform and is movable, so after
                // removePhoto a movable photo view stays hidden.
                final boolean shouldToggle = photoView.transform == null
                        && photoView.movable;
                if (!shouldToggle) {
                    photoView.setVisibility(View.VISIBLE);
                }
                setTextVisibilityIfNeeded(true);

                callback.onPause();
            }
        }
    };
}
