/*
 * Base for the front and back covers: it builds a 1000×100 strip of 100×100 marker tiles from
 * image files, caches it as a PNG, and supplies the matrix that places that strip across the
 * middle of a 1000×1000 cover. Subclasses must call composeMarkers before decoding markerFile.
 */
package cc.clip.make.preview.book.page;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import cc.clip.product.model.Page;
import cc.clip.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public abstract class MarkerCover extends Page {
	protected final File markerFile;
	protected final File coverFile;

	public MarkerCover(File dir, String markerFile, String coverFile) {
		this.markerFile = new File(dir, markerFile);
		this.coverFile = new File(dir, coverFile);
	}

	protected final void composeMarkers(List<File> files) throws IOException {
		if (!markerFile.exists()) {
			Bitmap merge = Bitmap.createBitmap(1000, 100, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(merge);

			Matrix matrix = getMatrix();
			Paint paint = getPaint();
			// Each file becomes one tile stretched to 100×100 at x = index × 100, so index 3
			// covers x 300–400; ten tiles fill the strip, and an empty list saves a transparent
			// strip.
			for (int index = 0; index < files.size(); index++) {
				Bitmap glue = BitmapFactory.decodeFile(files.get(index).getAbsolutePath());
				matrix.reset();

				matrix.setScale(100 / (float) glue.getWidth(), 100 / (float) glue.getHeight());
				matrix.postTranslate(index * 100, 0);

				canvas.drawBitmap(glue, matrix, paint);
				glue.recycle();
			}
			ImageUtils.savePng(merge, markerFile);
			merge.recycle();
		}
	}

	protected final Matrix getMarkerMatrix(int width, int height) {
		Matrix matrix = getMatrix();

		matrix.reset();
		// Stretches the strip to 1000×100 and moves it to y 450–550, the vertical centre; a strip
		// from composeMarkers maps at scale 1.
		matrix.setScale(1000f / width, 100f / height);
		matrix.postTranslate(0f, 450f);

		return matrix;
	}

	public final void deleteMarkers() {
		if (markerFile.exists()) {
			markerFile.delete();
		}
	}

	public final void deleteCover() {
		if (coverFile.exists()) {
			coverFile.delete();
		}
	}
}
