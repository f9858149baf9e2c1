/*
 * Renders the inside of a five-inch back cover once: the strip from x 534.48 to 1000 is filled
 * with the cover colour, a right shadow goes over it, and the result is cached as
 * five_back_inside.png.
 */
package cc.clip.make.preview.book.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import cc.clip.product.model.VideoBook;
import cc.clip.util.ImageUtils;

import java.io.File;
import java.io.IOException;

public final class FiveBackInsideCover extends SideCover {
	private final File imageFile;

	public FiveBackInsideCover(File dir) {
		imageFile = new File(dir, "five_back_inside.png");
	}

	@Override
	public final void render(Context context, VideoBook.CoverColor coverColor) throws IOException {
		if (!imageFile.exists()) {
			Bitmap image = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(image);

			// Colour goes first so the shadow lands on top of it; the left part of the canvas
			// stays transparent.
			drawSideColor(context, canvas, VideoBook.Side.RIGHT, coverColor);
			drawSideShadow(context, canvas, VideoBook.Side.RIGHT);

			ImageUtils.savePng(image, imageFile);
		}
	}

	@Override
	public final String getImagePath() {
		return imageFile.getAbsolutePath();
	}

	@Override
	public final boolean isGenerated() {
		return imageFile.exists();
	}

	@Override
	public final void deleteImage() {
		if (imageFile.exists()) {
			imageFile.delete();
		}
	}
}
