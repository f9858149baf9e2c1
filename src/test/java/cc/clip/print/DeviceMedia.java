package cc.clip.print;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's media store as the app queries it (one id space, as on a device): the photos and videos a test has made, in a table
 * of their columns. Register it with {@link #install()}.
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
		photos.add(new Object[] {photos.size() + videos.size() + 1L, file.getAbsolutePath(), file.lastModified(), 0L, width, height, file.getName()});
	}

	static void addVideo(File file, int width, int height, long durationMillis)
	{
		videos.add(new Object[] {photos.size() + videos.size() + 1L, file.getAbsolutePath(), file.lastModified(), durationMillis, width, height, file.getName()});
	}

	/**
	 * Answers the query the app asks (its projection, selection and sort order; an item's URI its
	 * item alone) from a table of the kind's rows: images, videos, or none (audio).
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
	{
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE media (" + MediaStore.MediaColumns._ID + " INTEGER PRIMARY KEY, " + MediaStore.MediaColumns.DATA + ", "
				+ MediaStore.MediaColumns.DATE_TAKEN + ", " + MediaStore.MediaColumns.DURATION + ", " + MediaStore.MediaColumns.WIDTH + ", "
				+ MediaStore.MediaColumns.HEIGHT + ", " + MediaStore.MediaColumns.TITLE + ")");
		String kind = uri.getPathSegments().get(1);
		for (Object[] row : kind.equals("video") ? videos : kind.equals("images") ? photos : new ArrayList<Object[]>())
			db.execSQL("INSERT INTO media VALUES (?, ?, ?, ?, ?, ?, ?)", row);
		SQLiteQueryBuilder media = new SQLiteQueryBuilder();
		media.setTables("media");
		if (uri.getPathSegments().size() > 3)
			media.appendWhere(MediaStore.MediaColumns._ID + " = " + ContentUris.parseId(uri));
		return new CursorWrapper(media.query(db, projection, selection, args, null, null, order))
		{
			@Override
			public void close()
			{
				super.close();
				db.close();
			}
		};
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
