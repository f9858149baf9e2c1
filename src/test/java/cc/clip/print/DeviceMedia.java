package cc.clip.print;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's media store as the photo and video pickers query it (one id space, as on a device): the photos and videos a test
 * has made, newest first. Register it with {@link #install()}.
 */
public final class DeviceMedia extends ContentProvider
{
	private static final List<Object[]> photos = new ArrayList<>();
	private static final List<Object[]> videos = new ArrayList<>();

	public static void install()
	{
		photos.clear();
		videos.clear();
		Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
	}

	public static void addPhoto(File file, int width, int height)
	{
		photos.add(0, new Object[] {photos.size() + videos.size() + 1L, file.getAbsolutePath(), file.lastModified(), 0L, width, height});
	}

	static void addVideo(File file, int width, int height, long durationMillis)
	{
		videos.add(0, new Object[] {photos.size() + videos.size() + 1L, file.getAbsolutePath(), file.lastModified(), durationMillis, width, height});
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
	{
		MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
				MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Video.VideoColumns.DURATION,
				MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT});
		for (Object[] row : uri.getPath().contains("/video/") ? videos : photos)
			cursor.addRow(row);
		return cursor;
	}

	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] args)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args)
	{
		throw new UnsupportedOperationException();
	}
}
