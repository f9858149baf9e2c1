/*
 * Wraps one lazily created MediaPlayer that loops a single video file, with every public method
 * synchronized on the instance. prepare creates or resets the player and starts asynchronous
 * preparation. The prepared flag turns true later from the OnPreparedListener, and VideoRenderer
 * reads it, along with videoFile, mediaPlayer and listener, directly under the same lock. An error
 * releases the player and nulls it, so the next prepare builds a new one.
 */
package cc.clip.sdk;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

/**
 *播放视频工具类
 */
public final class VideoPlayer {

	/**
	 * 播放视频监听回调
	 */
	public interface PlaybackListener {
		void onPlay();

		void onStop2();
	}

	//当前播放的视频文件
	File videoFile;
	PlaybackListener listener;
	MediaPlayer mediaPlayer;
	//标记视频准备完成或未完成
	boolean prepared;

    /**
     *准备好播放视频
     */
	public final synchronized void prepare(File videoFile2) {
		try {
			prepared = false;
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer player) {
						VideoPlayer.this.prepared = true;
					}
				});
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					// Returning true reports the error as handled. Clearing videoFile makes the
					// renderer call prepare again on its next frame.
					@Override
					public boolean onError(MediaPlayer player, int i, int i2) {
						synchronized (VideoPlayer.this) {
							VideoPlayer.this.mediaPlayer.release();
							VideoPlayer.this.mediaPlayer = null;
							VideoPlayer.this.videoFile = null;
						}
						return true;
					}
				});
			} else {
				// Reuse requires reset before setDataSource can be called again.
				mediaPlayer.reset();
			}
			videoFile = videoFile2;
			mediaPlayer.setDataSource(videoFile2.getAbsolutePath());
			mediaPlayer.setLooping(true);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final synchronized void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			if (listener != null) {
				listener.onStop2();
			}
		}
	}

	/**
	 * Synchronized, like the methods that change mediaPlayer.
	 */
	public final synchronized boolean isPlaying() {
		return mediaPlayer == null ? false : mediaPlayer.isPlaying();
	}

	/**
	 * Acts only while playing. Clearing videoFile forces a fresh prepare the next time the
	 * renderer tracks a video.
	 */
	public final synchronized void stop() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			prepared = false;
			videoFile = null;
			if (listener != null) {
				listener.onStop2();
			}
		}
	}

	public final synchronized void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		videoFile = null;
	}
}
