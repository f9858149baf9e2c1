/*
 * Describes one gallery item by file path, content URI, capture time and pixel size, and can be
 * passed as a Parcel. The static helpers merge the video and photo queries into one list sorted
 * newest first. They then reorder a list so the camera folder comes first, and collapse runs of
 * items from one folder into MediaHeader entries with counts.
 */
package cc.clip.make.model;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Media implements Parcelable, Serializable {
	private static final long serialVersionUID = 5455679355974655792L;
	private long mId;
	private String mUri;
	private long mTakenDate;
	private String mContentUri;
	private int mHeight = -1;
	private int mWidth = -1;

	/**
	 * Not written to or read from the Parcel, so it is false on any Media rebuilt by the Parcel
	 * constructor.
	 */
	private boolean mBraking;

	public long getId() {
		return mId;
	}

	public void setId(long id) {
		this.mId = id;
	}

	public Uri getUri() {
		return Uri.parse(mUri);
	}

	/**
	 * Only the path part is kept, so getUri returns a uri built from the path alone, without
	 * scheme or authority.
	 */
	public void setUri(Uri uri) {
		mUri = uri.getPath();
	}

	public long getTakenDateInMillis() {
		return mTakenDate;
	}

	public void setTakenDateInMillis(long mTakenDateMillis) {
		this.mTakenDate = mTakenDateMillis;
	}

	public String getContentUri() {
		return mContentUri;
	}

	public void setContentUri(Uri contentUri) {
		this.mContentUri = contentUri.getPath();
	}

	public int getHeight() {
		return mHeight;
	}

	public void setHeight(int height) {
		this.mHeight = height;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		this.mWidth = width;
	}

	public File getFile() {
		return new File(mUri.toString());
	}

	public boolean isBraking() {
		return mBraking;
	}

	public void setBraking(boolean braking) {
		this.mBraking = braking;
	}

	/**
	 * The division is done in float, so a height of 0 gives infinity or NaN rather than an
	 * exception; unset sizes of -1 and -1 give 1.
	 */
	public float getAspectRatio() {
		return mWidth / (float) mHeight;
	}

	/*
	 * Retrieving video and image list, newest first;
	 */
	public static List<Media> getMediaList(ContentResolver resolver) {
		List<Media> mediaList = new ArrayList<>();
		List<Video> videoList = Video.getVideoList(resolver);
		List<Photo> imageList = Photo.getImageList(resolver);

		mediaList.addAll(videoList);
		mediaList.addAll(imageList);

		// Reversed comparison puts later taken dates first, e.g. 2000 before 1000, whatever the
		// media type.
		Collections.sort(mediaList, new Comparator<Media>() {
			@Override
			public int compare(Media holder1, Media holder2) {
				return Long.valueOf(holder2.getTakenDateInMillis()).compareTo(
						Long.valueOf(holder1.getTakenDateInMillis()));
			}
		});

		return mediaList;
	}

	public static List<MediaHeader> getMediaHeadersDirectory(
			List<Media> mediaList) {

		final File cameraDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

		// Sorts the caller's list in place. Items under the DCIM path come first, newest first;
		// all others follow in descending path order with ties newest first. This keeps each
		// folder's items adjacent for the grouping loop.
		Collections.sort(mediaList, new Comparator<Media>() {
			@Override
			public int compare(Media lhs, Media rhs) {
				if (rhs.getUri().toString()
						.startsWith(cameraDir.getAbsolutePath())) {
					if (lhs.getUri().toString()
							.startsWith(cameraDir.getAbsolutePath())) {
						return Long.valueOf(rhs.getTakenDateInMillis())
								.compareTo(
										Long.valueOf(lhs.getTakenDateInMillis()));
					} else {
						return 1;
					}
				} else if (lhs.getUri().toString()
						.startsWith(cameraDir.getAbsolutePath())) {
					return -1;
				} else {
					int result = rhs.getUri().toString()
							.compareTo(lhs.getUri().toString());
					if (result == 0) {
						return Long.valueOf(rhs.getTakenDateInMillis())
								.compareTo(
										Long.valueOf(lhs.getTakenDateInMillis()));
					} else {
						return result;
					}
				}
			}
		});

		List<MediaHeader> headers = new ArrayList<>();
		String baseDir = null;
		// Groups runs of equal folder names: Camera, Camera, Download gives Camera with 2 and
		// Download with 1, each thumbnail being the run's first file.
		for (Media media : mediaList) {
			String dirName;
			if (media.getUri().toString()
					.startsWith(cameraDir.getAbsolutePath())) {
				dirName = "Camera";
			} else {
				dirName = media.getFile().getParentFile().getName();
			}

			if (baseDir == null || !dirName.equals(baseDir)) {
				headers.add(new MediaHeader(dirName, 1, media.getFile()));
				baseDir = dirName;
			} else {
				headers.get(headers.size() - 1).incrementSizeOfElements();
			}
		}
		return headers;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		parcel.writeLong(mId);
		parcel.writeString(mUri);
		parcel.writeLong(mTakenDate);
		parcel.writeString(mContentUri);
		parcel.writeInt(mHeight);
		parcel.writeInt(mWidth);
	}

	public static final Creator<Media> CREATOR = new Creator<Media>() {

		public final Media createFromParcel(Parcel source) {
			return new Media(source);
		}

		public final Media[] newArray(int size) {
			return new Media[size];
		}
	};

	public Media(Parcel parcel) {
		mId = parcel.readLong();
		mUri = parcel.readString();
		mTakenDate = parcel.readLong();
		mContentUri = parcel.readString();
		mHeight = parcel.readInt();
		mWidth = parcel.readInt();
	}

	public Media() {

	}
}
