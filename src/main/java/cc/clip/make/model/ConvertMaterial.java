/*
 * Holds everything one conversion needs: a single video or photo with its VideoConf or PhotoConf,
 * optional music with a MusicConf, a list of stamps, seek-bar scroll states and the output size.
 * The constructor stores the size and stamps, then fills either the video side or the photo side
 * from the media info. Music is added later through initMusic or setMusic and removed with
 * deleteMusic, and deletePhoto drops the photo. Most accessors delegate to the conf objects and
 * assume the matching part is present, while hasVideo, hasPhoto and hasMusic require both the
 * media and its conf. When a photo is present it takes precedence in getMedia and getProductConf.
 */
package cc.clip.make.model;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.text.format.DateUtils;

import cc.clip.make.edit.video.duration.view.ScrollableSeekBar;
import cc.clip.make.select.template.model.NengaAddressStamp;
import cc.clip.make.select.template.model.NengaCommentStamp;
import cc.clip.make.select.template.model.Stamp;
import cc.clip.make.select.template.model.Template;
import cc.clip.make.select.template.model.TemplateStamp;
import cc.clip.make.select.template.model.TextStamp;
import cc.clip.model.Orientation;

import com.c.a.a.a.a_2;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConvertMaterial implements Serializable, Cloneable {
    private Video mVideo;
    private VideoConf mVideoConf;
    private Music mMusic;
    private MusicConf mMusicConf;
    private Photo mPhoto;
    private PhotoConf mPhotoConf;
    /**
     * Set only through the two-argument span setters and null until then.
     */
    private ScrollableSeekBar.SeekBarState mVideoScrollState;
    private ScrollableSeekBar.SeekBarState mMusicScrollState;
    private List<Stamp> mStamps;
    /**
     * The output size given at construction; the orientation, aspect, short-side and size results
     * all derive from these two values.
     */
    private int mProductWidth;
    private int mProductHeight;

    /**
     * A null stamps list becomes an empty ArrayList; otherwise the caller's list is kept, so later
     * stamp edits here change that list too. The size is stored first because initVideo and
     * initPhoto pass it to the conf constructors. Any media that is not a Video is cast to Photo.
     */
    public ConvertMaterial(Media media, Template template, List<Stamp> stamps, a_2 mediaInfo, Point productSize) {
        mStamps = stamps == null ? new ArrayList<Stamp>() : stamps;
        mProductWidth = productSize.x;
        mProductHeight = productSize.y;
        if (media instanceof Video) {
            initVideo((Video) media, template, mediaInfo);
        } else {
            initPhoto((Photo) media, template, mediaInfo);
        }
    }

    /**
     * Compares width with height: 1920x1080 gives LANDSCAPE, 1080x1920 gives PORTRAIT and
     * 1080x1080 gives SQUARE.
     */
    public Orientation getProductOrientation() {
        if (mProductWidth > mProductHeight) return Orientation.LANDSCAPE;
        if (mProductWidth < mProductHeight) return Orientation.PORTRAIT;
        return Orientation.SQUARE;
    }

    public Video getVideo() {
        return mVideo;
    }

    public void setVideo(Video video) {
        mVideo = video;
    }

    public VideoConf getVideoConf() {
        return mVideoConf;
    }

    public void setVideoConf(VideoConf videoConf) {
        mVideoConf = videoConf;
    }

    /**
     * Reuses an existing MusicConf by updating its span and balance, so any other holder of that
     * conf sees the change; only the first call creates a new one.
     */
    public void setMusic(Music music, Span trimming, float balance) {
        mMusic = music;
        if (mMusicConf == null)
            mMusicConf = new MusicConf(trimming, balance);
        else {
            mMusicConf.setSpan(trimming);
            mMusicConf.setBalance(balance);
        }
    }

    public Music getMusic() {
        return mMusic;
    }

    public void setMusic(Music music) {
        mMusic = music;
    }

    public MusicConf getMusicConf() {
        return mMusicConf;
    }

    public void setMusicConf(MusicConf musicConf) {
        mMusicConf = musicConf;
    }

    public Photo getPhoto() {
        return mPhoto;
    }

    public void setPhoto(Photo photo) {
        mPhoto = photo;
    }

    public PhotoConf getPhotoConf() {
        return mPhotoConf;
    }

    public void setPhotoConf(PhotoConf photoConf) {
        mPhotoConf = photoConf;
    }

    /**
     * Needs mVideoConf, which the constructor leaves null for photo material, so this and the
     * other video delegates then throw NullPointerException.
     */
    public int getMarkerMillis() {
        return mVideoConf.getMarkerMillis();
    }

    /**
     * super.clone copies every field by reference. The three confs are then replaced with the
     * results of their own clone(), while the media and scroll-state objects stay shared with the
     * original.
     */
    public ConvertMaterial clone() {
        try {
            ConvertMaterial clone = (ConvertMaterial) super.clone();
            clone.mVideoConf = mVideoConf == null ? null : mVideoConf.clone();
            clone.mMusicConf = mMusicConf == null ? null : mMusicConf.clone();
            clone.mPhotoConf = mPhotoConf == null ? null : mPhotoConf.clone();
            Collections.copy(clone.mStamps, mStamps);
            return clone;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone cannot throw this exception and it is
            // only rethrown as InternalError.
            throw new InternalError(e.toString());
        }
    }

    public Span getVideoSpan() {
        return mVideoConf.getSpan();
    }

    public File getVideoFile() {
        // Only the path component of the URI is used to build the file.
        return new File(mVideo.getUri().getPath());
    }

    public long[] getVideoTerm() {
        return mVideoConf.getTerm();
    }

    public boolean hasPhoto() {
        // Both the photo and its conf must be set for this to be true.
        return mPhoto != null && mPhotoConf != null;
    }

    public boolean hasMusic() {
        return mMusic != null && mMusicConf != null;
    }

    public boolean hasVideo() {
        return mVideo != null && mVideoConf != null;
    }

    public File getPhotoFile() {
        return new File(mPhoto.getUri().getPath());
    }

    public void setMarkerMillis(int millis) {
        mVideoConf.setMarkerMillis(millis);
    }

    public ScrollableSeekBar.SeekBarState getVideoScrollState() {
        return mVideoScrollState;
    }

    public ScrollableSeekBar.SeekBarState getMusicScrollState() {
        return mMusicScrollState;
    }

    public void deletePhoto() {
        mPhoto = null;
        mPhotoConf = null;
    }

    public long getStartTerm() {
        return mVideoConf.getTerm()[0];
    }

    public long getEndTerm() {
        return mVideoConf.getTerm()[1];
    }

    public IPhotoConf getProductConf() {
        // The photo conf wins whenever a photo is present; otherwise this returns the video conf,
        // which is null for photo material.
        return hasPhoto() ? mPhotoConf : mVideoConf;
    }

    public float getVideoDuration() {
        return mVideo.getDuration();
    }

    public float getMusicVolume() {
        // Returns 0 when there is no music conf, unlike getVideoVolume, which needs a video conf.
        return mMusicConf == null ? 0 : mMusicConf.getBalance();
    }

    public float getVideoVolume() {
        return mVideoConf.getBalance();
    }

    public Span getMusicSpan() {
        return mMusicConf == null ? null : mMusicConf.getSpan();
    }

    public Uri getPhotoUri() {
        return mPhoto.getUri();
    }

    public void setVideoSpan(Span span) {
        mVideoConf.setSpan(span);
    }

    public void setMusicSpan(Span span) {
        mMusicConf.setSpan(span);
    }

    public void setVideoSpan(Span span, ScrollableSeekBar.SeekBarState scrollState) {
        setVideoSpan(span);
        mVideoScrollState = scrollState;
    }

    public void setMusicSpan(Span span, ScrollableSeekBar.SeekBarState scrollState) {
        mMusicConf.setSpan(span);
        mMusicScrollState = scrollState;
    }

    public void setVolume(float videoVolume, float musicVolume) {
        // Both confs must exist; without music this throws NullPointerException after the video
        // balance has already been changed.
        mVideoConf.setBalance(videoVolume);
        mMusicConf.setBalance(musicVolume);
    }

    public void initPhoto(Photo photo, Template template, a_2 mediaInfo) {
        // The size from mediaInfo is set on the photo before PhotoConf is built from it.
        photo.setWidth(mediaInfo.d());
        photo.setHeight(mediaInfo.e());
        mPhoto = photo;
        // Without a template, the conf is built with no template meta.
        if (template == null) {
            mPhotoConf = new PhotoConf(photo, mProductWidth, mProductHeight);
        } else {
            mPhotoConf = new PhotoConf(photo, mProductWidth, mProductHeight, template.getMeta());
        }
    }

    public void initMusic(Music music, a_2 mediaInfo) {
        music.setDuration(mediaInfo.c());
        mMusic = music;
        // The music conf covers the same value given to setDuration, cast to int, with a balance
        // of 1.0.
        mMusicConf = new MusicConf(Span.get((int) mediaInfo.c()), 1.0f);
    }

    public void initVideo(Video video, Template template, a_2 mediaInfo) {
        video.setWidth(mediaInfo.d());
        video.setHeight(mediaInfo.e());
        video.setDuration(mediaInfo.c());
        mVideo = video;
        // The size and duration are set on the video first, and the template is passed through as
        // it is, including null.
        mVideoConf = new VideoConf(mVideo, 1, mProductWidth, mProductHeight, template);
    }

    public void deleteMusic() {
        mMusic = null;
        mMusicConf = null;
        // With the music gone, the video balance is reset to 1.0.
        mVideoConf.setBalance(1.0f);
    }

    public void setTerm(long start, long duration) {
        mVideoConf.setTerm(start, duration);
    }

    public void setVideoDuration(int millis) {
        mVideo.setDuration(millis);
    }

    public void setMusicDuration(int millis) {
        mMusic.setDuration(millis);
    }

    public void setVideoPointByPercentage(PointF point) {
        mVideoConf.setPointByPercentage(point);
    }

    public Uri getVideoUri() {
        return mVideo.getUri();
    }

    public Uri hasMusicUri() {
        return mMusic.getUrl();
    }

    public void setVideoScale(float width, float height) {
        mVideoConf.setScale(width, height);
    }

    public Uri getMusicUri() {
        return mMusic.getUrl();
    }

    public void setPhotoScale(float width, float height) {
        mPhotoConf.setScale(width, height);
    }

    public void setPhotoPointByPercentage(PointF point) {
        mPhotoConf.setPointByPercentage(point);
    }

    public void setVideoVolume(float volume) {
        mVideoConf.setBalance(volume);
    }

    public void setMusicVolume(float volume) {
        mMusicConf.setBalance(volume);
    }

    public Span getCloneVideoSpan() {
        return mVideoConf.getSpan().clone();
    }

    public Span getCloneMusicSpan() {
        return mMusicConf.getSpan().clone();
    }

    public float getProductAspect() {
        // Float division: 1920x1080 gives about 1.78, and a zero height gives Infinity or NaN
        // rather than an exception.
        return (float) mProductWidth / mProductHeight;
    }

    public float getVideoAspect() {
        return (float) mVideo.getWidth() / mVideo.getHeight();
    }

    public boolean hasNotGoodMarkerOnVideo() {
        // Any negative marker counts as not good; 0 and above pass.
        return getMarkerMillis() < 0;
    }

    public int getProductWidth() {
        return mProductWidth;
    }

    public int getProductHeight() {
        return mProductHeight;
    }

    public int getProductVideoWidth() {
        return mVideoConf.getWidth();
    }

    public int getProductVideoHeight() {
        return mVideoConf.getHeight();
    }

    public float getProductVideoAspect() {
        return (float) getProductVideoWidth() / getProductVideoHeight();
    }

    public int getProductShortSide() {
        // For example, 1920x1080 gives 1080.
        return Math.min(getProductWidth(), getProductHeight());
    }

    public Media getMedia() {
        // The photo takes precedence when present.
        return hasPhoto() ? mPhoto : mVideo;
    }

    public int getVideoStartMillis() {
        return mVideoConf.getSpan().getStartMillis();
    }

    public boolean isNeedTrimmingVideoDuration() {
        // SECOND_IN_MILLIS is 1000, so the limit is 60000: a duration of 60001 needs trimming, but
        // exactly 60000 does not.
        return mVideo.getDuration() > 60 * DateUtils.SECOND_IN_MILLIS;
    }

    public List<Stamp> getStamps() {
        return mStamps;
    }

    public void setStamps(List<Stamp> stamps) {
        mStamps = stamps;
    }

    public Point getProductSize() {
        // Returns a new Point on each call, so changing it leaves this material untouched.
        return new Point(mProductWidth, mProductHeight);
    }

    public void addText(TextStamp stamp) {
        mStamps.add(stamp);
    }

    public void removeStamp(int index) {
        // Removes by position, not by object, and shifts each later stamp down by one.
        mStamps.remove(index);
    }

    public void setStampPercentageRect(int index, RectF percentageRect) {
        // The rect holds percentages: its width and height become the stamp scale, and its left
        // and top become the stamp position.
        final Stamp stamp = mStamps.get(index);
        stamp.setScale(percentageRect.width(), percentageRect.height());
        stamp.setPointByPercentage(new PointF(percentageRect.left, percentageRect.top));
    }

    public void updateStamp(int index, Stamp stamp) {
        // Removing and then inserting at the same index keeps the other stamps in place; an
        // out-of-range index throws before anything changes.
        mStamps.remove(index);
        mStamps.add(index, stamp);
    }

    public Stamp getStamp(int index) {
        return mStamps.get(index);
    }

    public NengaAddressStamp getAddressStamp() {
        // The lambda accepts only NengaAddressStamp instances.
        return (NengaAddressStamp) d.e.a_2.a(d.a_2.a(mStamps)
                .a(stamp -> stamp instanceof NengaAddressStamp))
                .a();
    }

    public NengaCommentStamp getCommentStamp() {
        return (NengaCommentStamp) d.e.a_2.a(d.a_2.a(mStamps)
                .a(stamp -> stamp instanceof NengaCommentStamp))
                .a();
    }

    public void updateNengaStamps(NengaAddressStamp addressStamp, NengaCommentStamp commentStamp) {
        // For each stamp index the lambda receives, an address stamp is replaced by addressStamp
        // and a comment stamp by commentStamp, in place through updateStamp.
        d.a_2.a(mStamps.size()).a(it -> {
            final Stamp stamp = mStamps.get(it);
            if (stamp instanceof NengaAddressStamp) updateStamp(it, addressStamp);
            if (stamp instanceof NengaCommentStamp) updateStamp(it, commentStamp);
        });
    }

    public String getTemplateId() {
       return (String) d.e.a_2.a(d.a_2.a(mStamps)
                .a(stamp -> stamp instanceof TemplateStamp)
                .b(Stamp::getId))
               .a();
    }
}
