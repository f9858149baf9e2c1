/*
 * Builds the back cover: a 1000×1000 PNG filled with the cover colour, the bottom logo stretched
 * over it, and the MarkerCover strip drawn across the middle. The strip and the cover are each
 * cached on disk and rebuilt only when their file is missing.
 */
package cc.clip.make.preview.book.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import cc.clip.R;
import cc.clip.product.model.VideoBook;
import cc.clip.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class BackCover extends MarkerCover {
	public BackCover(File dir) {
		super(dir, "back_cover_markers.png", "back_cover.png");
	}

	public final String getImagePath() {
		return coverFile.getAbsolutePath();
	}

	public final boolean isGenerated() {
		return coverFile.exists();
	}

	public final void generate(Context context, List<File> files, VideoBook.CoverColor coverColor) throws IOException {
		// Must run first, because the cover step below decodes markerFile from disk.
		composeMarkers(files);

		// An existing back_cover.png is kept; call deleteCover, and deleteMarkers for new files,
		// to force a redraw.
		if (!coverFile.exists()) {
			Bitmap merge = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(merge);

			canvas.drawColor(coverColor.getColor(context));

			Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.src_photobook_bottom_logo);
			Paint paint = getPaint();
			canvas.drawBitmap(logo, null, getRectF(0, 0, 1000, 1000), paint);
			logo.recycle();

			Bitmap glue = BitmapFactory.decodeFile(markerFile.getAbsolutePath());
			canvas.drawBitmap(glue, getMarkerMatrix(glue.getWidth(), glue.getHeight()), getPaint());
			glue.recycle();

			ImageUtils.savePng(merge, coverFile);
		}
	}
}
