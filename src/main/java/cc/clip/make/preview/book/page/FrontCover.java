/*
 * Builds the front cover in three cached stages: a text image fetched from the create_cover_thumb
 * endpoint into front_text_cover.png, the marker strip, and a 1000×1000 composite of cover colour,
 * text image and strip in front_cover.png. Each stage is skipped when its file exists, and the
 * composite decodes the first two from disk, so they must come first.
 */
package cc.clip.make.preview.book.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import cc.clip.api.ApiClient;
import cc.clip.api.UrlBuilder;
import cc.clip.error.ApiException;
import cc.clip.product.model.VideoBook;
import cc.clip.util.ImageUtils;

import com.e.a.p;
import com.e.a.t;
import com.e.a.u;
import com.e.a.w;
import com.e.a.x;
import com.e.a.y;

import java.io.File;
import java.io.IOException;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;

public final class FrontCover extends MarkerCover {
	/**
	 * Public so callers can reach the fetched text image; deleting it makes the next call request
	 * it again.
	 */
	public final File textCoverFile;

	public FrontCover(File dir) {
		super(dir, "front_cover_markers.png", "front_cover.png");
		textCoverFile = new File(dir, "front_text_cover.png");
	}

	public final String getImagePath() {
		return coverFile.getAbsolutePath();
	}

	public final boolean isGenerated() {
		return coverFile.exists();
	}

	@SneakyThrows
	public final void generateFrontCover(Context context, String title, String subtitle, int page, List<File> files, VideoBook.CoverColor coverColor) {
		if (!textCoverFile.exists()) {
			ApiClient apiClient = new ApiClient(context);
			File outputFile = textCoverFile;
			t builder = new t(String.valueOf(System.currentTimeMillis())).a(t.e).a("title", title).a("subtitle", subtitle).
					a("position", "head");
			// The page number is sent only when it is zero or more; a negative page omits the
			// number field.
			if (page >= 0) {
				builder.a("number", String.valueOf(page));
			}
			x body = builder.a();

			w request = new w.a_2().a(p.a(apiClient.getHeaders())).a(UrlBuilder.buildUrl(apiClient.endpoints.baseUrl + "/photo/photo_book/create_cover_thumb", apiClient.appUuid)).a(body).b();

			u httpClient = new u();

			y response = null;

			try {
				response = httpClient.a(request).a();

				// result is not used
				response.g().toString();

				// When response.c() is false an ApiException of type UNKNOWN is thrown; otherwise
				// any old text image is removed and the returned bytes are written in its place.
				if (!response.c()) {
					throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);
				} else {
					if (outputFile.exists()) {
						//noinspection ResultOfMethodCallIgnored
						outputFile.delete();
					}
					FileUtils.writeByteArrayToFile(outputFile, response.e().bytes());
				}
			} catch (IOException e) {
				e.printStackTrace();
				// I/O failures are rethrown as NETWORK errors, with -1 in place of response.b()
				// when no response was received.
				throw new ApiException(e, (response == null) ? -1 : response.b(), ApiException.ErrorType.NETWORK);
			} finally {
				if (response != null) {
					response.e().close();
				}
			}
		}

		composeMarkers(files);

		if (!coverFile.exists()) {
			Bitmap merge = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(merge);

			canvas.drawColor(coverColor.getColor(context));

			Bitmap text = BitmapFactory.decodeFile(textCoverFile.getAbsolutePath());
			canvas.drawBitmap(text, null, getRectF(0, 0, 1000, 1000), getPaint());
			text.recycle();

			Bitmap glue = BitmapFactory.decodeFile(markerFile.getAbsolutePath());
			canvas.drawBitmap(glue, getMarkerMatrix(glue.getWidth(), glue.getHeight()), getPaint());
			glue.recycle();

			ImageUtils.savePng(merge, coverFile);
		}
	}
}
