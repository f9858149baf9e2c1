/*
 * Renders the five-inch inside cover: the left strip in the cover colour, a left shadow, and
 * instructions fitted to that strip, cached as five_inch_inside.png. Every method of
 * SevenInchInsideCover is overridden here with this class's own file, so the seven_inch_inside.png
 * path set through super(dir) is not read by these methods.
 */
package cc.clip.make.preview.book.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import cc.clip.R;
import cc.clip.product.model.VideoBook;
import cc.clip.util.ImageUtils;

import java.io.File;
import java.io.IOException;

public final class FiveInchInsideCover extends SevenInchInsideCover {
	private final File imageFile;

	public FiveInchInsideCover(File dir) {
		super(dir);
		imageFile = new File(dir, "five_inch_inside.png");
	}

	@Override
	public final void render(Context context, VideoBook.CoverColor coverColor) throws IOException {
		if (!imageFile.exists()) {
			Bitmap image = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(image);

			drawSideColor(context, canvas, VideoBook.Side.LEFT, coverColor);
			drawSideShadow(context, canvas, VideoBook.Side.LEFT);

			// Picks the instruction art that contrasts with the strip: black on a white cover,
			// white on any other colour.
			int resId = coverColor.isWhite() ? R.drawable.instruction_black : R.drawable.instruction_white;
			Bitmap instruction = BitmapFactory.decodeResource(context.getResources(), resId);
			canvas.drawBitmap(instruction, getSideFitMatrix(instruction.getWidth(), instruction.getHeight(), false), getPaint());
			instruction.recycle();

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
