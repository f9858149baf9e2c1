/*
 * Holds what a scanned QR code was parsed into: its URL, a slug and a Type. isShortUrl and
 * isPreview each compare against a single enum constant.
 */
package cc.clip.viewer.model;

public class QrParseResult {
	private String mUrl;
	private Type mType;
	private String mSlug;

	public QrParseResult(String url, Type type, String slug) {
		mUrl = url;
		mType = type;
		mSlug = slug;
	}

	public String getSlug() {
		return mSlug;
	}

	public Type getType() {
		return mType;
	}

	public String getUrl() {
		return mUrl;
	}

	public boolean isShortUrl() {
		return mType == Type.SHOTEN;
	}

	public static enum Type {
		PREVIEW_URL, NORMAL, SHOTEN, INVALID, CLIP, WEB;

		public final boolean isPreview() {
			return this == PREVIEW_URL;
		}
	}
}
