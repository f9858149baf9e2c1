package cc.clip.make.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * A music track: one of the server's (url is remote until download) or one on the device (url is
 * its file path). Field names follow the server's JSON.
 */
public class Music implements Serializable {
	private static final long serialVersionUID = 3590712044823675218L;

	private static final String DIRECTORY_MUSIC = "music";

	private String title;
	private String artist;
	private long duration;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long durationMillis) {
		duration = durationMillis;
	}

	/**
	 * A device track's path parses to a Uri whose string form is that path again.
	 */
	public Uri getUrl() {
		return Uri.parse(url);
	}

	/**
	 * Fetches a server track into the app's cache; from then on url is the local file's path.
	 */
	public void download(Context context) throws IOException {
		File dir = new File(context.getCacheDir(), DIRECTORY_MUSIC);
		File file = new File(dir, FilenameUtils.getName(Uri.parse(url).getPath()));
		FileUtils.copyURLToFile(new URL(url), file);
		url = file.getAbsolutePath();
	}

	/**
	 * Device tracks of at least minDurationMillis, by title.
	 */
	public static List<Music> getListInDevice(ContentResolver resolver, int minDurationMillis) {
		List<Music> list = new ArrayList<>();
		Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.Audio.AudioColumns.DURATION + " >= ?",
				new String[]{String.valueOf(minDurationMillis)},
				MediaStore.Audio.AudioColumns.TITLE);
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				Music music = new Music();
				music.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));
				music.artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST));
				music.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION));
				music.url = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
				list.add(music);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
