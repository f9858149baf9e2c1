/*
 * Returns the text after the last slash, or the whole path when it has none.
 */
package cc.clip.util;

public final class PathUtils {

	public static String fileNameOf(String path) {
		return path.substring(path.lastIndexOf("/") + 1);
	}

}
