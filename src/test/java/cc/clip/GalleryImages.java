package cc.clip;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's part of MediaStore.Images.Media.getBitmap (Robolectric's own hands back an empty
 * bitmap): it decodes the image the Uri names (file:// or content://) from the content resolver's
 * stream. Registered for every run in robolectric.properties.
 */
@Implements(MediaStore.Images.Media.class)
public class GalleryImages
{
	@Implementation
	protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException
	{
		try (InputStream input = cr.openInputStream(url))
		{
			return BitmapFactory.decodeStream(input);
		}
	}
}
