/*
 * Loads a channel's settings and gets its files ready. load asks ApiClient for a new-format
 * setting when the slug has a six-character suffix. Otherwise it fetches a legacy Channel and
 * converts it to a Setting and ClipInfo, and both paths reject empty contents. New-format results
 * are then narrowed by a location obtained from the callback. Next, marker icon URLs are handed to
 * the callback, the content files are downloaded into a folder named by the setting id, and a
 * History entry is saved.
 */
package cc.clip.viewer.model.channel;

import android.content.Context;
import android.content.res.AssetManager;
import android.location.Location;

import cc.clip.api.ApiClient;
import cc.clip.error.ApiException;
import cc.clip.error.ApiException.ErrorType;
import cc.clip.model.AssetsName;
import cc.clip.other.model.db.History;
import cc.clip.preference.DeviceUuids;
import cc.clip.util.CosXmlBuilder;
import cc.clip.viewer.exception.LocationException;
import cc.clip.viewer.exception.ViewerException;
import cc.clip.viewer.model.QrParseResult;
import cc.clip.viewer.model.channel.info.ClipInfo;
import cc.clip.viewer.model.channel.setting.Content;
import cc.clip.viewer.model.channel.setting.Events;
import cc.clip.viewer.model.channel.setting.Material;
import cc.clip.viewer.model.channel.setting.Movie;
import cc.clip.viewer.model.channel.setting.Requirement;
import cc.clip.viewer.model.channel.setting.Setting;
import cc.clip.viewer.model.channel.setting.Tap;

import com.crashreport.core.CrashLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class ChannelSetting implements Serializable {

	private Setting setting;
	private ClipInfo info;

	public Setting getSetting() {
		return setting;
	}

	public void setSetting(Setting setting) {
		this.setting = setting;
	}

	public ClipInfo getInfo() {
		return info;
	}

	public void setInfo(ClipInfo info) {
		this.info = info;
	}

	/**
	 * Returns null when no Setting is set, so callers must handle both null and empty lists.
	 */
	public List<Content> getContents() {
		Setting setting = getSetting();
		return setting == null ? null : setting.getContents();
	}

	public boolean isDraft() {
		return setting.getStatus() == 1;
	}

	private ArrayList<String> getMarkerIconUrls() {
		ArrayList<String> mIconUrls = new ArrayList<String>();
		for (Content content : getContents()) {
			mIconUrls.add(content.getIcon());
		}
		return mIconUrls;
	}

	/**
	 * i must be a valid index into the contents. A null content or missing events gives null
	 * rather than an exception.
	 */
	public Tap getTap(int i) {
		Content content = getContents().get(i);
		// @format off
		Events events = content == null ? null : content.getEvents();
		Tap tap = events == null ? null : events.getTap();
		// @format on
		return tap;
	}

	public Movie getMovie(int i) {
		Content content = getContents().get(i);
		// @format off
		Material material = content == null ? null : content.getMaterial();
		Movie movie = material == null ? null : material.getMovie();
		// @format on
		return movie;
	}

	/**
	 * True only when every content has at least one requirement; the first content without one
	 * answers false. An empty list would give true, but load checks contents first.
	 */
	private boolean requireLocation() {
		for (Content content : getContents()) {
			List<Requirement> requirements = content.getRequirement();
			if (requirements == null || requirements.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	private void throwIfNoContents() throws ApiException {
		if (setting == null) {
			throw new ApiException(ErrorType.NO_CONTENTS);
		}
		if (getContents() == null || getContents().isEmpty()) {
			throw new ApiException(ErrorType.NO_CONTENTS);
		}
	}

	/**
	 * getLocation is told whether every content is bound to a location. onGetMarkerIconUrls
	 * receives the icon list before any file is downloaded.
	 */
	public interface IChannelSettingCallback {
		public Location getLocation(boolean isRequired) throws LocationException;
		public void onGetMarkerIconUrls(ArrayList<String> urls);
	}

	public static ChannelSetting load(Context context,
			QrParseResult qrParseResult, Location location,
			IChannelSettingCallback callback) throws ApiException, ViewerException,
			LocationException {
		String slug = qrParseResult.getSlug();
		ApiClient apiClient = new ApiClient(context);
		ChannelSetting result = null;
		String uuid = DeviceUuids.getOrCreateUuid(context);
		final double lat = location == null ? 0 : location.getLatitude();
		final double lon = location == null ? 0 : location.getLongitude();
		if (ApiClient.hasSixCharSuffix(slug)) {
			// 新QRコードフォーマット
			result = apiClient.getChannelSetting(slug, lat, lon, qrParseResult
					.getType().isPreview());
			// This check runs before requireLocation, which would otherwise walk a null list or
			// answer true for an empty one.
			result.throwIfNoContents();
			// The location used for filtering comes from the callback, not the parameter. A
			// LocationException from the callback propagates out of load.
			Location near = callback.getLocation(result.requireLocation());
			// 条件に一致しないコンテンツを削除
			result = searchContentInArea(context, result, near);
		} else {
			// 旧フォーマットの場合
			Channel channel = apiClient.getChannel(slug, lat, lon);
			// Each legacy content is converted with getLegacyContent. The channel slug becomes
			// both the setting id and the info id, and the setting id later names the download
			// folder.
			List<Content> contents = new ArrayList<Content>();
			// 型を変換
			for (cc.clip.viewer.model.content.Content con : channel
					.getContents()) {
				contents.add(con.getLegacyContent());
			}
			Setting s = new Setting();
			s.setContents(contents);
			s.setId(channel.getSlug());
			result = new ChannelSetting();
			result.setSetting(s);
			ClipInfo info = new ClipInfo();
			info.setTitle(channel.getTitle());
			info.setId(channel.getSlug());
			info.setShare(channel.isShareable());
			result.setInfo(info);
			result.throwIfNoContents();
		}
		callback.onGetMarkerIconUrls(result.getMarkerIconUrls());
		prepareFiles(context, uuid, result, callback);
		// get(0) cannot fail here, because both branches reject empty contents and area filtering
		// either keeps the list or leaves exactly one content.
		new History(slug, result.getInfo().getTitle(), result.getContents()
				.get(0).getTrackingImageUrl()).save();
		return result;
	}

	/**
	 * Contents are tried in order. The first one without requirements returns the setting
	 * unfiltered. The first one with a requirement circle that contains the location becomes the
	 * only content. If none match, NO_CONTENTS is thrown.
	 */
	private static ChannelSetting searchContentInArea(Context context,
			ChannelSetting setting, Location location) throws ApiException {
		for (Content content : setting.getSetting().getContents()) {
			// 配信条件が設定されていない場合は常に表示
			if (content.getRequirement() == null
					|| content.getRequirement().size() == 0)
				return setting;
			// Reached only when a content has requirements. Without a location it cannot match, so a
			// later content without requirements is looked for.
			if (location == null)
				continue;
			for (Requirement requirement : content.getRequirement()) {
				// Coordinates are read longitude first, then latitude.
				Double lon1 = requirement.getData().getCoordinates().get(0);
				Double lat1 = requirement.getData().getCoordinates().get(1);
				float[] result = new float[3];
				Location.distanceBetween(location.getLatitude(),
						location.getLongitude(), lat1, lon1, result);
				// The distance in metres is truncated before the comparison, so 499.9 becomes 499
				// and falls inside a radius of 500. A distance equal to the radius does not match.
				int distance = (int) result[0];
				if (distance < requirement.getData().getRadius()) {
					List<Content> contents = new ArrayList<Content>();
					contents.add(content);
					setting.getSetting().setContents(contents);
					return setting;
				}
			}
		}
		throw new ApiException(ErrorType.NO_CONTENTS);
	}
	
	/**
	 * Fills the bundled tracking template with one sensor block per tracking image URL and one COS
	 * block per content, numbered from 1, so two contents give blocks 1 and 2. Every SENSORCOS and
	 * COSS placeholder is replaced, and the result is saved as trackingfile.xml in the channel-id
	 * folder. A template read failure is logged and reported as UNKNOWN, and a write failure as
	 * NO_CONTENTS.
	 */
	private static void prepareTrackingFile(Context context, String uuid,
			ChannelSetting loadedSetting) throws ApiException {
		// Channel ID
		String channelId = loadedSetting.getSetting().getId();

		// トラッキングファイルの保存
		String originTrackingFile;
		try {
			originTrackingFile = loadBaseTrackingFile(context.getAssets());
		} catch (IOException e) {
			CrashLogger.log(e);
			throw new ApiException(ErrorType.UNKNOWN);
		}
		String sensorcos = "";
		String coss = "";
		List<Content> contents = loadedSetting.getContents();
		if (contents == null) {
			throw new ApiException(ErrorType.NO_CONTENTS);
		}
		int size = contents.size();
		for (int i = 0; i < size; i++) {
			sensorcos += CosXmlBuilder.buildSensorXml(contents.get(i)
					.getTrackingImageUrl(), i + 1);
			coss += CosXmlBuilder.buildCosXml(i + 1);
		}
		originTrackingFile = originTrackingFile.replaceAll("SENSORCOS",
				sensorcos).replaceAll("COSS", coss);
		try {
			Channel.save(context, channelId, "trackingfile" + ".xml",
					originTrackingFile.getBytes("UTF-8"));
		} catch (IOException e) {
			throw new ApiException(e, ErrorType.NO_CONTENTS);
		}
	}

	/**
	 * For each content, downloads its tracking image, icon and marker images. It then downloads
	 * the resource URLs of the first content only. Existing files and empty URLs are skipped by
	 * Channel.downloadFileIfExist.
	 */
	private static void prepareFiles(Context context, String uuid,
			ChannelSetting loadedSetting, IChannelSettingCallback callback)
			throws ApiException {
		List<Content> contents = loadedSetting.getContents();
		String slug = loadedSetting.getSetting().getId();
		if (contents == null) {
			throw new ApiException(ErrorType.NO_CONTENTS);
		}
		// ローディング用動画をファイルフォルダに保存。
		// 何度保存しても同じファイル名になるので、同名が無ければ保存しない。
		AssetsName.Loading loading = AssetsName.Loading.VIDEO;
		try {
			// The loading video sits at the files-directory root, shared by all channels, and is
			// copied from its asset only when absent. A copy failure is reported as NO_CONTENTS.
			File saveShaderFile = new File(context.getFilesDir(),
					loading.getName());
			if (!saveShaderFile.exists()) {
				FileUtils.copyInputStreamToFile(
						loading.getInputStream(context), saveShaderFile);
			}
		} catch (IOException e) {
			throw new ApiException(e, ErrorType.NO_CONTENTS);
		}
		// Each content must have a Material with a marker URL list. The first ApiException from a
		// download stops the rest.
		for (Content content : contents) {
			// トラッキングファイル画像の保存
			Channel.downloadFileIfExist(context, slug, uuid,
					content.getMaterial().getTrackingImageUrl());

			// Markerのアイコンとして使用される画像を保存
			Channel.downloadFileIfExist(context, slug, uuid, content.getIcon());

			// マーカー画像を保存
			for (String markerPath : content.getMaterial().getMarkerUrls()) {
				Channel.downloadFileIfExist(context, slug, uuid, markerPath);
			}
		}
		// 1コンテンツ目のMaterialを取得
		Material material = contents.get(0).getMaterial();

		// コンテンツ中のURLを取得
		List<String> urls = material.getResourceUrls();
		// コンテンツ取得
		for (String url : urls) {
			Channel.downloadFileIfExist(context, slug, uuid, url);
		}
	}

	/**
	 * The whole template is read as UTF-8, and the stream is closed in finally even if reading
	 * fails.
	 */
	private static String loadBaseTrackingFile(AssetManager assets)
			throws IOException {
		InputStream is = assets.open("TrackingData_Contents5.xml");
		try {
			String originTrackingFile = IOUtils.toString(is, "UTF-8");
			return originTrackingFile;
		} finally {
			is.close();
		}

	}
}
