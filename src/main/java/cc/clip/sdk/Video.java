/*
 * Holds one tracked video: its marker and alternate files, aspect ratio, stereo flag and optional
 * touch action, plus the vertex and texture buffers built from them. The constructor scales a
 * fixed square quad to the aspect ratio and chooses full-frame texture coordinates, or left and
 * right halves for stereo. Only the five constructor values are parcelled; unparcelling runs the
 * constructor again, so buffers are rebuilt while trackerId starts at zero until setVideos assigns
 * it.
 */
package cc.clip.sdk;

import android.graphics.SurfaceTexture;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.nio.FloatBuffer;

public class Video implements SurfaceTexture.OnFrameAvailableListener, Parcelable {
	/**
	 * Four x,y corners of a square of side vertexCoords[3]; the constructor stretches a copy and
	 * leaves this array unchanged.
	 */
	private static final float vertexCoords[] = {
			0, 0,
			0, 88.19444f,
			88.19444f, 0,
			88.19444f, 88.19444f
	};
	private static final float texCoordsFull[] = {0, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f};
	/**
	 * The left and right sets split the frame at u = 0.5 into two side-by-side images.
	 */
	private static final float texCoordsLeft[] = {0, 1.0f, 0.0f, 0.0f, 0.5f, 1.0f, 0.5f, 0.0f};
	private static final float texCoordsRight[] = {0.5f, 1.0f, 0.5f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f};

	public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator() {
		@Override
		public Video createFromParcel(Parcel in) {
			return new Video(in);
		}

		@Override
		public Video[] newArray(int size) {
			return new Video[size];
		}
	};

	final File markerFile, alternateFile;
	final private float aspectRatio;
	boolean stereo;
	TouchEvent touchHandler;

	FloatBuffer vertexBuffer;
	FloatBuffer texCoordBuffer;
	FloatBuffer texCoordBuffer2;
	int trackerId;
	SurfaceTexture surfaceTexture;

	@Override
	public synchronized void onFrameAvailable(SurfaceTexture st) {
	}

	public Video(File markerFile, File alternateFile, float aspectRatio, boolean stereo, TouchEvent touchHandler) {
		this.markerFile = markerFile;
		this.alternateFile = alternateFile;
		this.aspectRatio = aspectRatio;
		this.stereo = stereo;
		this.touchHandler = touchHandler;

		new StringBuilder().append(aspectRatio);
		float[] vertexCoords_ = vertexCoords.clone();

		// With aspect 2, shift is (176.38888 - 88.19444) / 2 = 44.09722, so x spans -44.09722 to
		// 132.29166, twice the height and centred; aspect 0.5 widens y the same way, and aspect 1
		// gives shift 0.
		if (aspectRatio > 1) {
			float shift = (aspectRatio * vertexCoords[3] - vertexCoords[3]) / 2;

			vertexCoords_[0] -= shift;
			vertexCoords_[2] -= shift;
			vertexCoords_[4] += shift;
			vertexCoords_[6] += shift;
		} else {
			float shift = (vertexCoords[3] / aspectRatio - vertexCoords[3]) / 2;

			vertexCoords_[1] -= shift;
			vertexCoords_[3] += shift;
			vertexCoords_[5] -= shift;
			vertexCoords_[7] += shift;
		}

		vertexBuffer = org.artoolkit.ar.base.b.a_2.a(vertexCoords_);
		// Stereo videos get a second texture buffer for the right half; others leave
		// texCoordBuffer2 null.
		if (stereo) {
			texCoordBuffer = org.artoolkit.ar.base.b.a_2.a(texCoordsLeft);
			texCoordBuffer2 = org.artoolkit.ar.base.b.a_2.a(texCoordsRight);
		} else
			texCoordBuffer = org.artoolkit.ar.base.b.a_2.a(texCoordsFull);
	}

	public final String getPath() {
		return markerFile.getAbsolutePath();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in the exact order Video(Parcel) reads them back.
		dest.writeSerializable(markerFile);
		dest.writeSerializable(alternateFile);
		dest.writeFloat(aspectRatio);
		dest.writeByte((byte) (stereo? 1 : 0));
		dest.writeParcelable(touchHandler, flags);
	}

	protected Video(Parcel in) {
		// TouchEvent's class loader is passed so a subclass of the touch action can be found when
		// unparcelling.
		this((File) in.readSerializable(), (File) in.readSerializable(),
				in.readFloat(), in.readByte() != 0,
				(TouchEvent) in.readParcelable(TouchEvent.class.getClassLoader()));
	}
}
