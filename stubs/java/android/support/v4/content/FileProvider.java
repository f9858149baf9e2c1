/*
 * Stand-in for the support library (v4): android.support.v4.content.FileProvider. Plain stand-in,
 * no served package, built on ContentProvider. It reads the paths file named by the provider's
 * "android.support.FILE_PROVIDER_PATHS" meta-data (<files-path>, <cache-path>, <external-path>,
 * <external-files-path>, <external-cache-path>, <root-path>), gives content://<authority>/<name>/<path>
 * Uris for files under those roots, and serves the files behind such Uris.
 */
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps files under the roots named in the provider's paths meta-data to content Uris, and maps
 * such Uris back to files. attachInfo and getUriForFile both get a per-authority PathStrategy,
 * which is parsed once and then kept in a static cache shared by every instance. When building a
 * Uri, the longest root that contains the file is chosen. query, getType, delete and openFile turn
 * the Uri's first segment back into a root, and they throw when the canonical path ends up outside
 * that root.
 */
public class FileProvider extends ContentProvider
{
	private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";
	private static final HashMap<String, PathStrategy> sCache = new HashMap<>();

	private PathStrategy mStrategy;

	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public void attachInfo(Context context, ProviderInfo info)
	{
		super.attachInfo(context, info);
		if (info.exported)
		{
			throw new SecurityException("Provider must not be exported");
		}
		if (!info.grantUriPermissions)
		{
			throw new SecurityException("Provider must grant uri permissions");
		}
		mStrategy = getPathStrategy(context, info.authority);
	}

	public static Uri getUriForFile(Context context, String authority, File file)
	{
		return getPathStrategy(context, authority).getUriForFile(file);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		File file = mStrategy.getFileForUri(uri);
		if (projection == null)
		{
			projection = new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
		}
		String[] cols = new String[projection.length];
		Object[] values = new Object[projection.length];
		int i = 0;
		for (String col : projection)
		{
			if (OpenableColumns.DISPLAY_NAME.equals(col))
			{
				cols[i] = OpenableColumns.DISPLAY_NAME;
				values[i++] = file.getName();
			}
			else if (OpenableColumns.SIZE.equals(col))
			{
				cols[i] = OpenableColumns.SIZE;
				values[i++] = file.length();
			}
		}
		String[] c = new String[i];
		Object[] v = new Object[i];
		System.arraycopy(cols, 0, c, 0, i);
		System.arraycopy(values, 0, v, 0, i);
		MatrixCursor cursor = new MatrixCursor(c, 1);
		cursor.addRow(v);
		return cursor;
	}

	@Override
	public String getType(Uri uri)
	{
		File file = mStrategy.getFileForUri(uri);
		int lastDot = file.getName().lastIndexOf('.');
		if (lastDot >= 0)
		{
			String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(lastDot + 1));
			if (mime != null)
			{
				return mime;
			}
		}
		return "application/octet-stream";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		throw new UnsupportedOperationException("No external inserts");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException("No external updates");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return mStrategy.getFileForUri(uri).delete() ? 1 : 0;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
	{
		return ParcelFileDescriptor.open(mStrategy.getFileForUri(uri), ParcelFileDescriptor.parseMode(mode));
	}

	private static PathStrategy getPathStrategy(Context context, String authority)
	{
		synchronized (sCache)
		{
			PathStrategy strat = sCache.get(authority);
			if (strat == null)
			{
				try
				{
					strat = parsePathStrategy(context, authority);
				}
				catch (IOException | XmlPullParserException e)
				{
					throw new IllegalArgumentException("Failed to parse " + META_DATA_FILE_PROVIDER_PATHS + " meta-data", e);
				}
				sCache.put(authority, strat);
			}
			return strat;
		}
	}

	private static PathStrategy parsePathStrategy(Context context, String authority) throws IOException, XmlPullParserException
	{
		PathStrategy strat = new PathStrategy(authority);
		ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
		if (info == null)
		{
			throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
		}
		XmlResourceParser in = info.loadXmlMetaData(context.getPackageManager(), META_DATA_FILE_PROVIDER_PATHS);
		if (in == null)
		{
			throw new IllegalArgumentException("Missing " + META_DATA_FILE_PROVIDER_PATHS + " meta-data");
		}
		int type;
		while ((type = in.next()) != XmlPullParser.END_DOCUMENT)
		{
			if (type != XmlPullParser.START_TAG)
			{
				continue;
			}
			String tag = in.getName();
			String name = in.getAttributeValue(null, "name");
			String path = in.getAttributeValue(null, "path");
			File target = null;
			if ("root-path".equals(tag))
			{
				target = new File("/");
			}
			else if ("files-path".equals(tag))
			{
				target = context.getFilesDir();
			}
			else if ("cache-path".equals(tag))
			{
				target = context.getCacheDir();
			}
			else if ("external-path".equals(tag))
			{
				target = Environment.getExternalStorageDirectory();
			}
			else if ("external-files-path".equals(tag))
			{
				target = context.getExternalFilesDir(null);
			}
			else if ("external-cache-path".equals(tag))
			{
				target = context.getExternalCacheDir();
			}
			if (target != null)
			{
				strat.addRoot(name, path != null ? new File(target, path) : target);
			}
		}
		in.close();
		return strat;
	}

	/** The configured roots by name, and the mapping between files and content Uris. */
	private static final class PathStrategy
	{
		private final String mAuthority;
		private final HashMap<String, File> mRoots = new HashMap<>();

		PathStrategy(String authority)
		{
			mAuthority = authority;
		}

		void addRoot(String name, File root)
		{
			if (TextUtils.isEmpty(name))
			{
				throw new IllegalArgumentException("Name must not be empty");
			}
			try
			{
				mRoots.put(name, root.getCanonicalFile());
			}
			catch (IOException e)
			{
				throw new IllegalArgumentException("Failed to resolve canonical path for " + root, e);
			}
		}

		Uri getUriForFile(File file)
		{
			String path;
			try
			{
				path = file.getCanonicalPath();
			}
			catch (IOException e)
			{
				throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
			}
			Map.Entry<String, File> best = null;
			for (Map.Entry<String, File> root : mRoots.entrySet())
			{
				String rootPath = root.getValue().getPath();
				if ((path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/"))
						&& (best == null || rootPath.length() > best.getValue().getPath().length()))
				{
					best = root;
				}
			}
			if (best == null)
			{
				throw new IllegalArgumentException("Failed to find configured root that contains " + path);
			}
			String rootPath = best.getValue().getPath();
			String rel = rootPath.endsWith("/") ? path.substring(rootPath.length()) : path.substring(Math.min(path.length(), rootPath.length() + 1));
			return new Uri.Builder().scheme("content").authority(mAuthority)
					.encodedPath(Uri.encode(best.getKey()) + '/' + Uri.encode(rel, "/")).build();
		}

		File getFileForUri(Uri uri)
		{
			String path = uri.getEncodedPath();
			int splitIndex = path.indexOf('/', 1);
			String tag = Uri.decode(path.substring(1, splitIndex));
			path = Uri.decode(path.substring(splitIndex + 1));
			File root = mRoots.get(tag);
			if (root == null)
			{
				throw new IllegalArgumentException("Unable to find configured root for " + uri);
			}
			File file = new File(root, path);
			try
			{
				file = file.getCanonicalFile();
			}
			catch (IOException e)
			{
				throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
			}
			if (!file.getPath().startsWith(root.getPath()))
			{
				throw new SecurityException("Resolved path jumped beyond configured root");
			}
			return file;
		}
	}
}
