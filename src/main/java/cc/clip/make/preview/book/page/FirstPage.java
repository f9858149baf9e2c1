/*
 * Renders the first inner page: a transparent 1000×1000 canvas with a right-side shadow, then the
 * QR artwork and the bottom logo layered over the full area, saved as first_page.png.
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

public final class FirstPage extends BasePage {
	private final File imageFile;

	public FirstPage(File dir) {
		imageFile = new File(dir, "first_page.png");
	}

	@Override
	public final void render(Context context, VideoBook.CoverColor coverColor) throws IOException {
		Bitmap image = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);

		drawSideShadow(context, canvas, VideoBook.Side.RIGHT);

		// QR-Code top

		RectF r = getRectF(0, 0, 1000, 1000);
		Bitmap qr = BitmapFactory.decodeResource(context.getResources(), R.drawable.src_photobook_center_qr);
		canvas.drawBitmap(qr, null, r, getPaint());
		qr.recycle();

		// Bottom pattern

		Bitmap pattern = BitmapFactory.decodeResource(context.getResources(), R.drawable.src_photobook_bottom_logo);
		canvas.drawBitmap(pattern, null, r, getPaint());
		pattern.recycle();

		ImageUtils.savePng(image, imageFile);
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
