/*
 * Pairs an image file with a time in milliseconds and rates the image as a marker. rateMarker
 * decodes the file and crops a region as wide as the short side and two cut sizes shorter. It
 * scales the crop to 100 pixels wide, scores it with MarkerCalc and maps the score through
 * MarkerRating.rate, storing both. Parcelling keeps time, file, score and rating only, so the cut
 * size returns as 0.
 */
package cc.clip.make.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import cc.clip.markercalc.MarkerCalc;

import java.io.File;

public class Thumbnail implements Parcelable {

	private File mFile;
	private int mMillis;
	private int mCutSize;
	private int mScore;
	private MarkerRating mRating;

	public Thumbnail(File file, int cutSizePixel) {
		this.mFile = file;
		this.mCutSize = cutSizePixel;
	}

	public Thumbnail(File file, int cutSizePixel, int millis) {
		this(file, cutSizePixel);
		this.mMillis = millis;
	}
	
	public Thumbnail(Parcel source) {
		mMillis = source.readInt();
		mFile = (File) source.readSerializable();
		mScore = source.readInt();
		mRating = (MarkerRating) source.readSerializable();
	}

	public File getSrcFile() {
		return mFile;
	}

	public void setSrcFile(File srcFile) {
		this.mFile = srcFile;
	}

	public int getMillis() {
		return mMillis;
	}

	public int getScore() {
		return mScore;
	}

	public MarkerRating getRating() {
		return mRating;
	}

	public MarkerRating rateMarker() {

		Bitmap bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath());
		if (bitmap == null) {
			// An undecodable file rates BLACK and leaves the stored score and rating unchanged.
			return MarkerRating.BLACK;
		}

		int cutSize = mCutSize;
		Matrix matrix = new Matrix();

		int shortSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Example: 200x150 with cut size 10 gives 150 and 130; both scale rates reduce to 100/150,
		// so the 150x130 crop from x 25, y 10 becomes about 100x87.
		int longSize = shortSize - cutSize * 2;
		float shortSizeScaleRate = 100f / shortSize;
		float longSizeScaleRate = 100f / (shortSize / (float) longSize) / longSize;

		matrix.postScale(shortSizeScaleRate, longSizeScaleRate);

		int diff = (int) (Math.abs(bitmap.getWidth() - bitmap.getHeight()) / 2f);

		int startX = bitmap.getWidth() > bitmap.getHeight() ? diff : 0;
		// For portrait or square images the crop starts at x 0, y diff, so only the height is
		// shortened.
		int startY = bitmap.getWidth() > bitmap.getHeight() ? cutSize : diff;

		MarkerCalc marker = new MarkerCalc();
		Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, startX, startY, shortSize, longSize, matrix, true);
		mScore = marker.compute(croppedBitmap);
		mRating = MarkerRating.rate(mScore);
		return mRating;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(mMillis);
		parcel.writeSerializable(mFile);
		parcel.writeInt(mScore);
		parcel.writeSerializable(mRating);
	}

	public static final Creator<Thumbnail> CREATOR = new Creator<Thumbnail>() {

		public final Thumbnail createFromParcel(Parcel in) {
			return new Thumbnail(in);
		}

		public final Thumbnail[] newArray(int size) {
			return new Thumbnail[size];
		}
	};
}
