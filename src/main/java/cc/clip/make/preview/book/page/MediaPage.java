/*
 * Renders one photo page in memory at the requested size: a side shadow, the media's JPEG scaled
 * into a centred box, and a video icon in the box's lower corner when the material has video. The
 * bitmap is returned rather than saved, and null is returned when the icon cannot be decoded.
 */
package cc.clip.make.preview.book.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import cc.clip.R;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Media;
import cc.clip.product.model.Page;
import cc.clip.product.model.VideoBook;

import java.io.File;

public final class MediaPage extends Page {
	private final File mediaDir;

	public MediaPage(File dir) {
		mediaDir = dir;
	}

	public final Bitmap renderPage(Context context, int width, int height, VideoBook.Side side, ConvertMaterial cm) {
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);

		drawShadow(context, canvas, width, height, side);

		Media media = cm.getMedia();
		Bitmap photo = BitmapFactory.decodeFile(new File(mediaDir, media.getId() + ".jpg").getAbsolutePath());

		Paint paint = getPaint();
		int photoWidth = photo.getWidth();
		int photoHeight = photo.getHeight();

		float scaling = 0.55172414f;
		float nonScaling = 0.82758623f;
		float centerScaling = 0.6896552f;

		RectF r = getRectF();

		Matrix matrix = getMatrix();
		matrix.reset();
		// The box depends only on orientation: the long side gets 0.8276 of the page dimension,
		// the short side 0.5517, and a square 0.6897 on both, so the photo's own ratio is not
		// kept. A 2000×1000 photo on a 1000×1000 page becomes 827.6×551.7.
		matrix.setScale((width / (float) photoWidth) * (photoWidth > photoHeight ? nonScaling : (photoWidth < photoHeight ? scaling : centerScaling)),
				(height / (float) photoHeight) * (photoWidth > photoHeight ? scaling : (photoWidth < photoHeight ? nonScaling : centerScaling)));
		r.set(0, 0, photoWidth, photoHeight);
		matrix.mapRect(r);
		// mapRect gave the scaled size, so this centres it; the example above is offset by (86.2,
		// 224.1).
		matrix.postTranslate((width / 2f) - (r.width() / 2), (height / 2f) - (r.height() / 2));
		canvas.drawBitmap(photo, matrix, paint);
		photo.recycle();

		if (cm.hasVideo()) {
			Bitmap movie = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_photobook_video);
			if (movie != null && !movie.isRecycled()) {
				int movieWidth = movie.getWidth();
				int movieHeight = movie.getHeight();

				r = getRectF();

				Matrix movieMatrix = getMatrix();
				movieMatrix.setScale((width / (float) movieWidth) * 0.055172414f, (height / (float) movieHeight) * 0.055172414f);
				r.set(0, 0, movieWidth, movieHeight);
				movieMatrix.mapRect(r);

				// On a 1000 px page mediaSize is 827.6, centerMediaX 86.2 and the bottom edge
				// 913.8, so the 55.2 px icon sits at x 858.6 on the right side or 86.2 on the
				// left, with its top at 858.6.
				float mediaSize = nonScaling * width;

				float centerMediaX = (width - mediaSize) / 2f;
				float centerMediaY = centerMediaX + mediaSize;

				if (side == VideoBook.Side.RIGHT) {
					movieMatrix.postTranslate(centerMediaX + mediaSize - r.width(), centerMediaY - r.height());
				} else {
					// side == VideoBook.Side.LEFT
					movieMatrix.postTranslate(centerMediaX, centerMediaY - r.height());
				}
				canvas.drawBitmap(movie, movieMatrix, paint);
				movie.recycle();
			} else {
				return null;
			}
		}
		return image;
	}
}
