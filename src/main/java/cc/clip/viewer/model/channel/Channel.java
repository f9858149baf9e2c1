/*
 * Serves as a plain bean for the legacy channel response and as static helpers for an on-disk
 * cache in a "channel" folder under the app's files directory. Each channel gets a subfolder.
 * Files downloaded from URLs are named after the URL's last path segment, so lookups and downloads
 * find the same file without keeping an index. getDir creates the root on demand, and the save and
 * delete helpers check folder names with resolveDirectory first. deleteOldFiles evicts whole
 * subfolders, oldest first.
 */
package cc.clip.viewer.model.channel;

import android.content.Context;

import cc.clip.error.ApiException;
import cc.clip.error.ApiException.ErrorType;
import cc.clip.viewer.model.content.Content;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class Channel {
	private static final String DIRECTORYNAME_CHANNEL = "channel";

	private String slug;
	private String title;
	private List<Content> contents;
	private boolean shareable;

	public String getSlug() {
		return slug;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<Content> getContents() {
		return contents;
	}

	public void setContents(List<Content> contents) {
		this.contents = contents;
	}

	public boolean isShareable() {
		return shareable;
	}

	public void setShareable(boolean shareable) {
		this.shareable = shareable;
	}

	public static String getFilePath(Context context, String url,
			String folderName) {
		return getFile(context, url, folderName).getAbsolutePath();
	}

	/**
	 * The name is the text after the last "/", so "img/a/marker.png" gives "marker.png" and a
	 * string without "/" is used whole. Nothing is created or checked here.
	 */
	public static File getFile(Context context, String url, String folderName) {
		File channelDir = getDir(context);
		File folder = new File(channelDir, folderName);
		File file = new File(folder, url.substring(url.lastIndexOf("/") + 1));

		return file;
	}

	/**
	 * This fixed name is the one ChannelSetting writes through save.
	 */
	public static File getTrackingFile(Context context, String folderName) {
		File channelDir = getDir(context);
		File folder = new File(channelDir, folderName);

		File file = new File(folder, "trackingfile" + ".xml");

		return file;
	}

	/**
	 * resolveDirectory throws before any download if the name leaves the channel root. Only one
	 * directory level is created here.
	 */
	private static void save(Context context, String directoryName,
			String fileName, String contentsUrl) throws IOException {
		File channelDir = getDir(context);
		File directory = resolveDirectory(channelDir, directoryName);
		if (!directory.exists()) {
			directory.mkdir();
		}
		File saveFile = new File(directory, fileName);
		FileUtils.copyURLToFile(new URL(contentsUrl), saveFile);
	}

	/**
	 * A folder name that resolves outside the root makes this return silently, and an absent file
	 * is not an error.
	 */
	private static void delete(Context context, String directoryName,
			String fileName, String contentsUrl) {
		File channelDir = getDir(context);
		File directory;
		try {
			directory = resolveDirectory(channelDir, directoryName);
		} catch (IOException e) {
			return;
		}
		if (!directory.exists()) {
			directory.mkdir();
		}
		File saveFile = new File(directory, fileName);
		if (saveFile.exists()) {
			saveFile.delete();
		}
	}

	/**
	 * バイト列を指定ディレクトリのファイルに保存。
	 * 
	 * @param fileContents
	 *            保存するバイト列
	 */
	public static void save(Context context, String directoryName,
			String fileName, byte[] fileContents) throws IOException {
		// Unlike the URL variant, this does no mkdir, because FileUtils.writeByteArrayToFile
		// creates missing parent folders itself.
		File channelDir = getDir(context);
		File directory = resolveDirectory(channelDir, directoryName);
		File saveFile = new File(directory, fileName);
		FileUtils.writeByteArrayToFile(saveFile, fileContents);
	}

	/**
	 * チャンネル保存フォルダのサイズが 100MB以上の場合、LastModifiedの小さいフォルダから
	 * 容量が100MB以内になるまで削除。
	 * 
	 * @param context
	 * @param forceDelete
	 *            キャッシュの保存容量関係なしに削除するか否か
	 */
	public static void deleteOldFiles(Context context, boolean forceDelete) {
		// The limit is 100,000,000 bytes. With forceDelete it is 0, so the size check always
		// passes, and since length < 0 never holds, every subfolder is removed. Example: at
		// 120,000,000 bytes, deleting an oldest folder of 30,000,000 leaves 90,000,000, and the
		// loop stops there.
		int capacity = 100 * 1000 * 1000;
		if (forceDelete) {
			capacity = 0;
		}
		File channelDir = getDir(context);
		long length = FileUtils.sizeOfDirectory(channelDir);

		if (length >= capacity) {
			File[] files = channelDir.listFiles();

			Arrays.sort(files, new Comparator<File>() {
				public final int compare(File a, File b) {
					return Long.compare(a.lastModified(), b.lastModified());
				}
			});
			// An IOException from sizing or deleting ends eviction silently and leaves the
			// remaining folders in place.
			try {
				for (File file : files) {
					// Plain files at the top level are neither deleted nor subtracted, so only
					// subfolders bring the total down.
					if (!file.isFile()) {
						length -= FileUtils.sizeOf(file);
						FileUtils.deleteDirectory(file);
						if (length < capacity) {
							break;
						}
					}
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 各コンテンツのマーカーアイコンの保存先ファイルパスを取得する。
	 * 
	 * @return 保存先のファイルパス
	 */
	public static List<String> getMarkerPaths(Context context,
			String directoryName,
			List<cc.clip.viewer.model.channel.setting.Content> settings) {
		// Returns one path per setting, in the same order. A null icon gives the folder path
		// followed by a bare separator, and no path is checked for existence.
		List<String> filenames = new ArrayList<String>();
		File channelDir = getDir(context);
		File directory = new File(channelDir, directoryName);
		for (cc.clip.viewer.model.channel.setting.Content setting : settings) {
			String url = setting.getIcon() != null ? setting.getIcon() : "";
			String filepath = directory.getAbsolutePath() + File.separator
					+ url.substring(url.lastIndexOf("/") + 1);
			filenames.add(filepath);
		}
		return filenames;
	}

	/**
	 * url名からファイル名を取得し、指定ディレクトリ内にファイルが存在するかを真偽値で返す。
	 */
	public static boolean isExistFile(Context context, String url,
			String directoryName) {
		// Uses the same naming rule as getFile. A file that exists but cannot be read counts as
		// absent.
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		File channelDir = getDir(context);
		File directory = new File(channelDir, directoryName);
		File file = new File(directory, fileName);
		return file.exists() && file.canRead();
	}

	/**
	 * コンテンツ保存フォルダを取得
	 * 
	 * @param context
	 * @return 保存先のディレクトリ
	 */
	private static File getDir(Context context) {
		File channelDir = new File(context.getFilesDir(), DIRECTORYNAME_CHANNEL);
		if (!channelDir.exists()) {
			channelDir.mkdir();
		}
		return channelDir;
	}

	private static File resolveDirectory(File channelDir, String directoryName)
			throws IOException {
		// Canonical paths resolve "..", so a name like "../other" ends outside the root and is
		// refused. Comparing against base plus a separator stops a sibling such as "channel2" from
		// passing as a prefix match.
		File directory = new File(channelDir, directoryName);
		String base = channelDir.getCanonicalPath();
		String path = directory.getCanonicalPath();
		if (!path.equals(base) && !path.startsWith(base + File.separator)) {
			throw new IOException("Invalid directory name: " + directoryName);
		}
		return directory;
	}

	/**
	 * URLのファイルが未保存であれば、指定フォルダにダウンロードして保存する。
	 */
	public static void downloadFileIfExist(final Context context,
			final String folderName, final String appId, final String fileUrl)
			throws ApiException {
		// Despite the name, this downloads only when the file is missing, and a null or empty URL
		// does nothing. Any IOException, including a refused folder name, is reported as a NETWORK
		// error.
		if (fileUrl == null || fileUrl.equals("")
				|| Channel.isExistFile(context, fileUrl, folderName))
			return;
		try {
			Channel.save(context, folderName,
					FilenameUtils.getName(fileUrl), fileUrl);
		} catch (IOException e) {
			e.printStackTrace();
			throw new ApiException(e, ErrorType.NETWORK);
		}
	}

	/**
	 * スラッグのフォルダから、URLのファイル名のファイルを削除。
	 * 
	 * @param slug
	 *            スラッグ
	 * @param fileUrl
	 *            削除対象のURL
	 */
	public static void deleteFile(Context context, String slug, String appId,
			String fileUrl) {
		Channel.delete(context, slug, FilenameUtils.getName(fileUrl), fileUrl);
	}
}
