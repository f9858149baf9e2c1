package com.android.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stand-in for lvillani android-cropimage's `CropImageIntentBuilder` (obfuscated `d`): builds
 * the Intent that starts a crop activity (the app's CropImageActivity) for a source image,
 * an aspect ratio, an output size and the Uri to save the cropped image to. The extras are the
 * library's: aspectX, aspectY, outputX, outputY, scale, outlineColor, output
 * (MediaStore.EXTRA_OUTPUT); the source is the Intent's data. Plain stand-in.
 */
public class d_2
{
	private final int aspectX;
	private final int aspectY;
	private final int outputX;
	private final int outputY;
	private final Uri saveUri;
	private int outlineColor;
	private Uri source;

	public d_2(int aspectX, int aspectY, int outputX, int outputY, Uri saveUri)
	{
		this.aspectX = aspectX;
		this.aspectY = aspectY;
		this.outputX = outputX;
		this.outputY = outputY;
		this.saveUri = saveUri;
	}

	/** setOutlineColor */
	public d_2 a(int color)
	{
		outlineColor = color;
		return this;
	}

	/** setSourceImage */
	public d_2 a(Uri sourceImage)
	{
		source = sourceImage;
		return this;
	}

	/** getIntent, for the given crop activity. */
	public Intent a(Context context, Class<?> cropActivity)
	{
		Intent intent = new Intent(context, cropActivity);
		intent.setData(source);
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("outlineColor", outlineColor);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
		return intent;
	}
}
