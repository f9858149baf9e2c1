/*
 * Gives a time-named JPEG path under the public DCIM/Clip folder, and unpacks a zip archive into
 * its own folder while skipping entries that would land outside that folder.
 */
package cc.clip.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.io.FileUtils;

public final class ClipFileUtils {

	public static File newPhotoFile() {
		// Only the Clip folder is created here, not the photo file; callers get a path named
		// <current millis>.jpg.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Clip");
		if (!dir.exists()) {
			dir.mkdir();
		}
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		return file;
	}

	/**
	 * Zipファイルを展開します
	 *
	 * @param src zip file
	 * @return 展開されたフォルダ
	 * @throws IOException
	 */
	public static File extractZip(File src) throws IOException {
		// The output folder resolves to the zip file's own parent directory, so entries are
		// unpacked beside the archive.
		File dist = null;
		if (TextUtils.isEmpty(null)) {
			dist = src.getParentFile();
		} else {
			dist = new File(src.getParentFile(), null);
		}
		FileUtils.forceMkdir(dist);

		// Entry names are decoded with the platform default encoding from the file.encoding
		// property.
		ZipFile zip = new ZipFile(src, System.getProperty("file.encoding"));
		try {
			Enumeration<ZipArchiveEntry> entries = zip.getEntries();
			// The trailing separator makes the prefix test exact: for a folder /a/x, the path
			// /a/xy/f starts with /a/x but not with /a/x/.
			String distPath = dist.getCanonicalPath() + File.separator;
			while (entries.hasMoreElements()) {
				ZipArchiveEntry zipEntry = entries.nextElement();
				File outFile = new File(dist, zipEntry.getName());
				// 展開先フォルダの外を指すエントリは展開しない
				if (!outFile.getCanonicalPath().startsWith(distPath)) {
					continue;
				}
				if (zipEntry.isDirectory()) {
					FileUtils.forceMkdir(outFile);
					continue;
				}
				InputStream ins = zip.getInputStream(zipEntry);
				FileUtils.copyInputStreamToFile(ins, outFile);
			}
		} finally {
			zip.close();
		}
		return dist;
	}

}
