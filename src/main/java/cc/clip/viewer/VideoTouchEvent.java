/*
 * Three TouchEvent subclasses each keep one target (a web address, a YouTube video id, or a movie
 * path with an aspect ratio) and, on activate, start the matching activity through that activity's
 * createIntent. Each is also Parcelable: writeToParcel writes the fields, and the CREATOR rebuilds
 * the object by reading them back in the same order. This lets an event travel inside a Bundle or
 * Intent and still open its screen afterwards.
 */
package cc.clip.viewer;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import cc.clip.sdk.TouchEvent;
import cc.clip.viewer.activity.VideoPlayerActivity;
import cc.clip.viewer.activity.YouTubeActivity;
import cc.clip.webkit.SimpleWebViewActivity;

public final class VideoTouchEvent {

	public static class UriOpen extends TouchEvent {
		private String url;
		public UriOpen(String url) {
			this.url = url;
		}

		@Override
		public final void activate(Context context) {
			context.startActivity(SimpleWebViewActivity.createIntent(context, url));
		}

		public static final Parcelable.Creator<UriOpen> CREATOR = new Parcelable.Creator<UriOpen>() {
			@Override
			public UriOpen createFromParcel(Parcel source) {
				// A null url round-trips as null, since writeString and readString both carry a
				// null string.
				return new UriOpen(source.readString());
			}

			@Override
			public UriOpen[] newArray(int size) {
				return new UriOpen[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(url);
		}
	}
	public static class Youtube extends TouchEvent {
		private String videoId;
		public Youtube(String videoId) {
			this.videoId = videoId;
		}

		@Override
		public final void activate(Context context) {
			context.startActivity(YouTubeActivity.createIntent(context, videoId));
		}

		public static final Parcelable.Creator<Youtube> CREATOR = new Parcelable.Creator<Youtube>() {
			@Override
			public Youtube createFromParcel(Parcel source) {
				return new Youtube(source.readString());
			}

			@Override
			public Youtube[] newArray(int size) {
				return new Youtube[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(videoId);
		}
	}
	public static class MoviePlay extends TouchEvent {
		private String moviePath;
		private float aspect;

		public MoviePlay(String moviePath, float aspect) {
			this.moviePath = moviePath;
			this.aspect = aspect;
		}

		@Override
		public final void activate(Context context) {
			context.startActivity(VideoPlayerActivity.createIntent(context, moviePath, aspect));
		}

		public static final Parcelable.Creator<MoviePlay> CREATOR = new Parcelable.Creator<MoviePlay>() {
			@Override
			public MoviePlay createFromParcel(Parcel source) {
				// Reads must mirror writeToParcel exactly, string first and float second; changing
				// the order on one side only would misread both values.
				return new MoviePlay(source.readString(), source.readFloat());
			}

			@Override
			public MoviePlay[] newArray(int size) {
				return new MoviePlay[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(moviePath);
			dest.writeFloat(aspect);
		}
	}
}
