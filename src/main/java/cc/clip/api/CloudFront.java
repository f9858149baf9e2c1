/*
 * Loads the cloudfront native library when the class is initialized and exposes its string values
 * through native methods, each taking the stored Context. Among the native-backed calls only
 * fetchAccessKey is public. Two static methods return fixed CDN base URLs, one HTTPS and one HTTP.
 */
package cc.clip.api;

import android.content.Context;

public class CloudFront
{
	/**
	 * Runs before any native method can be called; if the library cannot be loaded, class
	 * initialization fails.
	 */
	static
	{
		System.loadLibrary("cloudfront");
	}

	final Context context;

	public CloudFront(Context context)
	{
		this.context = context;
	}

	public String fetchAccessKey()
	{
		return getAccessKey(context);
	}

	native String getCardMarkerSignature(Context context);

	native String getCardVideoSignature(Context context);

	native String getCardMarkerPolicy(Context context);

	native String getCardVideoPolicy(Context context);

	private native String getAccessKey(Context context);

	native String getVideoPolicy(Context context);

	native String getVideoSignature(Context context);

	native String getMarkerPolicy(Context context);

	native String getMarkerSignature(Context context);

	native String getPhotoPolicy(Context context);

	native String getPhotoSignature(Context context);

	native String getPhotoAccessKey(Context context);

	public static String getSecureBaseUrl(){
		return "https://secure-cdn.example";
	}

	public static String getBaseUrl(){
		return "http://cdn.example";
	}
}
