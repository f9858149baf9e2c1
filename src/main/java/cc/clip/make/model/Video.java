package cc.clip.make.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A video row from MediaStore, with its duration in milliseconds. Paths come from the DATA column,
 * as for Photo.
 */
public class Video extends Media {
	private static final long serialVersionUID = -2795123861574622381L;

	private long mDuration;
	private boolean mOnlyBadMarker;

	public Video() {
	}

	public Video(Parcel parcel) {
		super(parcel);
		mDuration = parcel.readLong();
		mOnlyBadMarker = parcel.readInt() != 0;
	}

	public long getDuration() {
		return mDuration;
	}

	public void setDuration(long durationMillis) {
		mDuration = durationMillis;
	}

	/**
	 * Set when every frame searched for a marker was rated bad.
	 */
	public boolean isOnlyBadMarker() {
		return mOnlyBadMarker;
	}

	public void setOnlyBadMarker(boolean onlyBadMarker) {
		mOnlyBadMarker = onlyBadMarker;
	}

	/**
	 * The frame nearest to the given time, or null when the file can't be read.
	 */
	public Bitmap createThumbnail(int millis) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(getFile().getAbsolutePath());
			return retriever.getFrameAtTime(millis * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
		} catch (RuntimeException e) {
			return null;
		} finally {
			try {
				retriever.release();
			} catch (Exception ignore) {
			}
		}
	}

	private static Video getSetVideo(Cursor cursor) {
		Video video = new Video();

		video.setId(cursor.getLong(cursor
				.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)));
		video.setUri(Uri.parse(cursor.getString(cursor
				.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA))));
		video.setTakenDateInMillis(cursor.getLong(cursor
				.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_TAKEN)));
		video.setDuration(cursor.getLong(cursor
				.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION)));
		// A row without a size keeps -1, which the video pickers count as unknown.
		int width = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH);
		int height = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT);
		if (!cursor.isNull(width) && !cursor.isNull(height)) {
			video.setWidth(cursor.getInt(width));
			video.setHeight(cursor.getInt(height));
		}
		video.setContentUri(ContentUris.withAppendedId(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video.getId()));

		return video;
	}

	/*
	 * Retrieving Video List from Cursor, newest first;
	 */
	public static List<Video> getVideoList(ContentResolver resolver) {
		List<Video> videoList = new ArrayList<>();

		Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
				null, null, MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");

		if (cursor == null) {
			return videoList;
		}
		try {
			while (cursor.moveToNext()) {
				videoList.add(getSetVideo(cursor));
			}
		} finally {
			cursor.close();
		}

		return videoList;
	}

	/**
	 * One header per run of videos taken in the same month, in list order, titled with the month
	 * and year. The first video of a run is its thumbnail.
	 */
	public static List<MediaHeader> getVideoHeadersMonthly(Context context, List<Video> videos) {
		List<MediaHeader> headers = new ArrayList<>();
		String month = null;
		for (Video video : videos) {
			String title = DateUtils.formatDateTime(context, video.getTakenDateInMillis(),
					DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY);
			if (!title.equals(month)) {
				headers.add(new MediaHeader(title, 1, video.getFile()));
				month = title;
			} else {
				headers.get(headers.size() - 1).incrementSizeOfElements();
			}
		}
		return headers;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		parcel.writeLong(mDuration);
		parcel.writeInt(mOnlyBadMarker ? 1 : 0);
	}

	public static final Creator<Video> CREATOR = new Creator<Video>() {

		public final Video createFromParcel(Parcel source) {
			return new Video(source);
		}

		public final Video[] newArray(int size) {
			return new Video[size];
		}
	};
}
