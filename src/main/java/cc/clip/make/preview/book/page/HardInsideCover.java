/*
 * Renders the inside of a hard front cover once: a white background, a left shadow, then three
 * layers in order, namely the centre QR, the black instructions and the bottom logo, cached as
 * hard_inside_cover.png.
 */
package cc.clip.make.preview.book.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import cc.clip.R;
import cc.clip.product.model.VideoBook;
import cc.clip.util.ImageUtils;

import java.io.File;
import java.io.IOException;

public final class HardInsideCover extends SideCover {
	private final File imageFile;

	public HardInsideCover(File dir) {
		imageFile = new File(dir, "hard_inside_cover.png");
	}

	@Override
	public final void render(Context context, VideoBook.CoverColor coverColor) throws IOException {
		if (!imageFile.exists()) {
			Bitmap image = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(image);

			// The page is always white, so coverColor is unused and the black instruction art is
			// chosen directly.
			canvas.drawColor(VideoBook.CoverColor.WHITE.getColor(context));

			drawSideShadow(context, canvas, VideoBook.Side.LEFT);

			// QR-Code top

			RectF r = getRectF();
			r.set(0, 0, 1000, 1000);
			Bitmap qr = BitmapFactory.decodeResource(context.getResources(), R.drawable.src_photobook_center_qr);
			canvas.drawBitmap(qr, null, r, getPaint());
			qr.recycle();

			// Instructions

			Bitmap instruction = BitmapFactory.decodeResource(context.getResources(), R.drawable.instruction_black);
			// With keepImageRatio true the art is scaled to 534.48 px wide, centred horizontally
			// and topped at y 600; an 800×400 image lands at x 232.76–767.24, y 600–867.24.
			canvas.drawBitmap(instruction, getSideFitMatrix(instruction.getWidth(), instruction.getHeight(), true), getPaint());
			instruction.recycle();

			// Bottom pattern

			r.set(0, 0, 1000, 1000);
			Bitmap pattern = BitmapFactory.decodeResource(context.getResources(), R.drawable.src_photobook_bottom_logo);
			canvas.drawBitmap(pattern, null, r, getPaint());
			pattern.recycle();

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
