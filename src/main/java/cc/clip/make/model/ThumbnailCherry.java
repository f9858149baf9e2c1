/*
 * Manages numbered marker images and one extra image in a MarkerCherry folder under the app's
 * internal files directory. Every accessor goes through getDir, which creates the folder if
 * missing, so after delete the next call recreates it empty.
 */
package cc.clip.make.model;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class ThumbnailCherry {

	public static final String EXTRA_MARKER_CHERRY = "extra_marker_cherry.jpg";
	private static final String FILE_MARKER_CHERRY = "marker_cherry_%d.jpg";
	static final String DIRECTORY_MARKER_CHERRY = "MarkerCherry";

	public static File getFile(Context context, int num) {
		File file = getDir(context);
		return new File(file, String.format(FILE_MARKER_CHERRY, num));
	}

	public static String getPath(Context context, int num) {
		File file = getDir(context);
		return new File(file, String.format(FILE_MARKER_CHERRY, num))
				.getAbsolutePath();
	}

	public static File getDir(Context context) {
		File file = new File(context.getFilesDir(), DIRECTORY_MARKER_CHERRY);
		if (!file.exists()) {
			file.mkdir();
		}
		return file;
	}

	public static void delete(Context context) {
		File file = getDir(context);
		try {
			FileUtils.deleteDirectory(file);
		} catch (IOException e) {
			// Nothing to do
		}
	}

	public static boolean exist(Context context) {
		// Counts any file, including the extra image, so a folder holding only that file reports
		// true.
		if (getDir(context).listFiles().length > 0) {
			return true;
		} else {
			return false;
		}
	}

	public static File getExtraFile(Context context) {
		return new File(getDir(context), EXTRA_MARKER_CHERRY);
	}
}
