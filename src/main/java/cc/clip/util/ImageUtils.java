/*
 * Bitmap helpers: save as JPEG or PNG at quality 100, draw a stamp into a bitmap, crop a photo
 * file to a centred square, rescale by a power of two toward a short edge of 360, and trim a
 * border.
 */
package cc.clip.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;

import cc.clip.make.select.template.model.Stamp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {

	public final Context context;

	public ImageUtils(Context context) {
		this.context = context;
	}

	public static void saveJpeg(Bitmap bmp, File outputFile) throws IOException {
		FileOutputStream fos = new FileOutputStream(outputFile);
		try {
			// compress reports failure by returning false, which becomes an IOException; the
			// finally block closes the stream either way, and the output file already exists once
			// the stream is opened.
			boolean success = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			if (!success) {
				throw new IOException("保存に失敗しました。");
			}
		} finally {
			fos.close();
		}
	}

	public static void savePng(Bitmap bmp, File output) throws IOException {
		FileOutputStream fos = new FileOutputStream(output);
		try {
			boolean success = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			if (!success) {
				throw new IOException("保存に失敗しました。");
			}
		} finally {
			fos.close();
		}
	}

	/**
	 * スタンプを描き込みます
	 */
	public static Bitmap drawStamp(Bitmap bmp, Bitmap stampBmp, Stamp stamp) {
		// Size and position both come from the stamp relative to the target's width and height, so
		// a stamp lands proportionally on any image; drawing goes into bmp itself, which must be
		// mutable, and bmp is returned.
		Point p3 = stamp.getScaledSize(bmp.getWidth(), bmp.getHeight());
		Bitmap stampIcon = Bitmap.createScaledBitmap(stampBmp, p3.x, p3.y, true);
		Canvas c = new Canvas(bmp);
		Paint p = new Paint();
		Point p4 = stamp.getPoint(bmp.getWidth(), bmp.getHeight());
		c.drawBitmap(stampIcon, p4.x, p4.y, p);
		return bmp;
	}

	public final void cropToSquare(File srcFile, File dstFile) throws IOException {
		Bitmap srcBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(srcFile));
		// Centred square of the short side: a 1920x1080 photo gives 1080x1080 taken from x=420,
		// y=0, then written as JPEG at quality 100.
		int dstWidth = Math.min(srcBitmap.getWidth(), srcBitmap.getHeight());
		Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap, (srcBitmap.getWidth() - dstWidth) / 2,
				(srcBitmap.getHeight() - dstWidth) / 2, dstWidth, dstWidth);
		FileOutputStream out = new FileOutputStream(new File(dstFile.getPath()));
		dstBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.flush();
		out.close();
	}

	/**
	 * 短辺が 360px 以上になる最小の 2 の累乗倍 (1/8 倍から) で拡縮します
	 */
	public static Bitmap scaleDown(Bitmap origin) {
		int edge = Math.min(origin.getHeight(), origin.getWidth());
		int power = -3;
		// E.g. short edge 1000: 1/8 gives 125, 1/4 gives 250, 1/2 gives 500, so scale is 0.5;
		// short edge 200 ends at 2, enlarging to 400; edges of 2880 or more stay at 1/8.
		while (360.0 > Math.pow(2, power) * edge) {
			power++;
		}
		Matrix scaleDownMatrix = new Matrix();
		float scale = (float) Math.pow(2, power);
		scaleDownMatrix.postScale(scale, scale);
		return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), scaleDownMatrix, true);
	}

	public static Bitmap insetBitmap(Bitmap origin, int edge) {
		// Removes edge pixels from every side: 100x80 with edge 10 gives the 80x60 region starting
		// at (10,10).
		Bitmap dst = Bitmap.createBitmap(origin, edge, edge, origin.getWidth() - edge * 2, origin.getHeight() - edge
				* 2);
		return dst;
	}

}
