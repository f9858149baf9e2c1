/*
 * Renders the inside of a seven-inch front cover once: a left-side shadow and the black
 * instruction art fitted to the left strip, cached as seven_inch_inside.png, with the rest left
 * transparent.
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

/**
 * Not final: FiveInchInsideCover extends it and overrides every method.
 */
public class SevenInchInsideCover extends SideCover {
	private final File imageFile;

	public SevenInchInsideCover(File dir) {
		imageFile = new File(dir, "seven_inch_inside.png");
	}

	@Override
	public void render(Context context, VideoBook.CoverColor coverColor) throws IOException {
		if (!imageFile.exists()) {
			Bitmap image = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(image);

			drawSideShadow(context, canvas, VideoBook.Side.LEFT);

			Bitmap instruction = BitmapFactory.decodeResource(context.getResources(), R.drawable.instruction_black);
			// With keepImageRatio false the art is 534.48 px wide at x 0 and vertically centred;
			// an 800×400 image lands at y 366.38–633.62.
			canvas.drawBitmap(instruction, getSideFitMatrix(instruction.getWidth(), instruction.getHeight(), false), getPaint());
			instruction.recycle();

			ImageUtils.savePng(image, imageFile);
		}
	}

	@Override
	public String getImagePath() {
		return imageFile.getAbsolutePath();
	}

	@Override
	public boolean isGenerated() {
		return imageFile.exists();
	}

	@Override
	public void deleteImage() {
		if (imageFile.exists()) {
			imageFile.delete();
		}
	}
}
