/*
 * Builds Photo objects from the MediaStore images table. getImageList turns every external image
 * row, newest first, into a Photo; get reads the first row for a given uri. Each row yields the
 * id, the file path from DATA, the taken date, width and height above API 15, and a content uri of
 * the images table plus the id.
 */
package cc.clip.make.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class Photo extends Media {

	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException if a column is missing; on API 15 and
	 * lower width and height stay -1.
	 */
	private static Photo getSetImage(Cursor cursor) {
		Photo photo = new Photo();

		photo.setId(cursor.getLong(cursor
				.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)));
		photo.setUri(Uri.parse(cursor.getString(cursor
				.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA))));
		photo.setTakenDateInMillis(cursor.getLong(cursor
				.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN)));
		if (Build.VERSION.SDK_INT > 15) {
			photo.setWidth((cursor.getInt(cursor
					.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH))));
			photo.setHeight(cursor.getInt(cursor
					.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT)));
		}
		photo.setContentUri(ContentUris.withAppendedId(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo.getId()));

		return photo;
	}

	/**
	 * Reads the same five columns that get's projection requests.
	 */
	private static Photo getSetPhoto(Cursor cursor) {
		Photo photo = new Photo();

		photo.setId(cursor.getLong(cursor
				.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)));
		photo.setUri(Uri.parse(cursor.getString(cursor
				.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA))));
		photo.setTakenDateInMillis(cursor.getLong(cursor
				.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN)));
		if (Build.VERSION.SDK_INT > 15) {
			photo.setWidth((cursor.getInt(cursor
					.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH))));
			photo.setHeight(cursor.getInt(cursor
					.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT)));
		}
		photo.setContentUri(ContentUris.withAppendedId(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo.getId()));

		return photo;
	}

	public static Photo get(ContentResolver resolver, Uri uri) {
		String[] projection = { MediaStore.Images.ImageColumns._ID,
				MediaStore.Images.ImageColumns.DATA,
				MediaStore.Images.ImageColumns.DATE_TAKEN,
				MediaStore.Images.ImageColumns.WIDTH,
				MediaStore.Images.ImageColumns.HEIGHT };

		Cursor cursor = resolver.query(uri, projection, null, null, null);
		Photo image;
		try {
			// Only the first row is read, so the uri must match a row; the finally block closes
			// the cursor even if reading throws.
			cursor.moveToFirst();
			image = getSetPhoto(cursor);
		} finally {
			cursor.close();
		}
		return image;
	}

	/*
	 * Retrieving Image List from Cursor;
	 */
	public static List<Photo> getImageList(ContentResolver resolver) {
		List<Photo> imageList = new ArrayList<>();

		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
				null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

		// An empty result returns early; otherwise the cursor sits on row one so the do-while
		// reads it before advancing.
		if (cursor.getCount() == 0) {
			cursor.close();
			return imageList;
		} else {
			cursor.moveToFirst();
		}

		try {
			do {
				imageList.add(getSetImage(cursor));
			} while (cursor.moveToNext());
		} finally {
			cursor.close();
		}

		return imageList;
	}
}
