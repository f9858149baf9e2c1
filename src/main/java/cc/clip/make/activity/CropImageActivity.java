/*
 * Flow runs from onCreate to save. onCreate reads the output Uri, output size and aspect extras,
 * decodes a subsampled copy of the source, and gives up with RESULT_CANCELED when either the image
 * or the output Uri is missing. It then places a CropView above a row of cancel and OK buttons.
 * CropView keeps the frame in image pixels and converts to screen pixels only when drawing or
 * applying a drag, using the fit scale from scale(). OK calls save, which reads the frame back
 * through cropInImage.
 */
package cc.clip.make.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the image in the intent's data to the aspect ratio of the "aspectX"/"aspectY" extras,
 * scales the crop to "outputX" x "outputY" and saves it as JPEG to the MediaStore.EXTRA_OUTPUT
 * Uri. The crop frame starts as the largest centred one; dragging moves it and pinching resizes
 * it. As with the crop library's activity, the result intent's action is the saved file's Uri.
 */
public class CropImageActivity extends Activity
{
	/**
	 * Cap on the decoded long side. A 5000x3000 source goes 5000 > 2048, then 2500 > 2048, then
	 * 1250, so it is decoded with inSampleSize 4 as 1250x750.
	 */
	private static final int MAX_SIDE = 2048;

	private Bitmap image;
	private CropView cropView;
	private Uri saveUri;
	private int outputX;
	private int outputY;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// outputX and outputY default to 0, and save then keeps the crop at its own size.
		saveUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		outputX = intent.getIntExtra("outputX", 0);
		outputY = intent.getIntExtra("outputY", 0);
		try
		{
			image = decode(intent.getData());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// A failed decode leaves image null, so both failures end up here.
		if (image == null || saveUri == null)
		{
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// Missing aspect extras give 0, which CropView treats as a free frame covering the whole
		// image.
		cropView = new CropView(this, image, intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0),
				intent.getIntExtra("outlineColor", Color.WHITE));

		Button cancel = new Button(this);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(v -> {
			setResult(RESULT_CANCELED);
			finish();
		});
		Button save = new Button(this);
		save.setText(android.R.string.ok);
		save.setOnClickListener(v -> save());

		LinearLayout buttons = new LinearLayout(this);
		buttons.setGravity(Gravity.CENTER);
		// Zero width with weight 1 splits the row evenly between the two buttons.
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(save, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		// Zero height with weight 1 gives the crop view all the height the buttons leave.
		root.addView(cropView, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	/**
	 * Decodes the source, halving its size until the long side is at most MAX_SIDE.
	 */
	private Bitmap decode(Uri source) throws IOException
	{
		if (source == null)
		{
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight; no pixels are allocated.
		options.inJustDecodeBounds = true;
		try (InputStream in = open(source))
		{
			BitmapFactory.decodeStream(in, null, options);
		}
		options.inSampleSize = 1;
		// The sample size only ever doubles, so it stays a power of two.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE)
		{
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		// The first stream was consumed and closed by the bounds pass, so the source is opened
		// again.
		try (InputStream in = open(source))
		{
			return BitmapFactory.decodeStream(in, null, options);
		}
	}

	private InputStream open(Uri uri) throws FileNotFoundException
	{
		// Plain paths and file: Uris are opened directly; every other scheme goes through the
		// ContentResolver.
		if ("file".equals(uri.getScheme()) || uri.getScheme() == null)
		{
			return new FileInputStream(uri.getPath());
		}
		return getContentResolver().openInputStream(uri);
	}

	private OutputStream create(Uri uri) throws FileNotFoundException
	{
		if ("file".equals(uri.getScheme()) || uri.getScheme() == null)
		{
			return new FileOutputStream(uri.getPath());
		}
		return getContentResolver().openOutputStream(uri);
	}

	/**
	 * Cuts the frame out of the image, scales it to the output size and writes it as JPEG.
	 */
	final void save()
	{
		Rect crop = cropView.cropInImage();
		Bitmap cropped = Bitmap.createBitmap(image, crop.left, crop.top, crop.width(), crop.height());
		// The crop is stretched to exactly outputX by outputY when both are given. A 1200x675 crop
		// with outputs of 1280x720 is scaled up; a 1280x720 crop is left alone.
		if (outputX > 0 && outputY > 0 && (outputX != crop.width() || outputY != crop.height()))
		{
			cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
		}
		try (OutputStream out = create(saveUri))
		{
			// A false result from compress is turned into an IOException so it takes the same
			// cancel path as a failed open.
			if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, out))
			{
				throw new IOException("JPEG encoding failed");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// The saved Uri is passed back as the intent's action string.
		setResult(RESULT_OK, new Intent(saveUri.toString()));
		finish();
	}

	/**
	 * Shows the image fitted in the view with the crop frame over it.
	 */
	static final class CropView extends View
	{
		private final Bitmap image;
		private final float aspect;
		private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint shade = new Paint();
		private final ScaleGestureDetector scaleDetector;
		/** The frame in image pixels. */
		private final RectF frame = new RectF();
		/**
		 * On-screen rectangle of the fitted image, recomputed in every onDraw.
		 */
		private final RectF shown = new RectF();
		/**
		 * Last touch point in view pixels, used to turn ACTION_MOVE into a delta.
		 */
		private float lastX;
		private float lastY;

		CropView(Context context, Bitmap image, int aspectX, int aspectY, int color)
		{
			super(context);
			this.image = image;
			// 0 means no aspect ratio is kept.
			this.aspect = aspectX > 0 && aspectY > 0 ? (float) aspectX / aspectY : 0f;
			outline.setStyle(Paint.Style.STROKE);
			outline.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
			outline.setColor(color);
			shade.setColor(Color.argb(128, 0, 0, 0));
			scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
			{
				@Override
				public boolean onScale(ScaleGestureDetector detector)
				{
					resize(detector.getScaleFactor());
					return true;
				}
			});
			// The largest frame of the aspect ratio, centred.
			float w = image.getWidth();
			float h = image.getHeight();
			// For a 1000x800 image at 16:9, 800 * 1.778 = 1422, so w stays 1000 and h becomes
			// 562.5. The frame is then (0, 118.75, 1000, 681.25).
			if (aspect > 0)
			{
				w = Math.min(w, h * aspect);
				h = w / aspect;
			}
			frame.set((image.getWidth() - w) / 2, (image.getHeight() - h) / 2, (image.getWidth() + w) / 2,
					(image.getHeight() + h) / 2);
		}

		/**
		 * The frame in whole image pixels, inside the image.
		 */
		Rect cropInImage()
		{
			// Rounding can push an edge one pixel past the image; the intersect pulls it back
			// inside.
			Rect rect = new Rect(Math.round(frame.left), Math.round(frame.top), Math.round(frame.right),
					Math.round(frame.bottom));
			rect.intersect(0, 0, image.getWidth(), image.getHeight());
			// A frame with no area falls back to the whole image, so createBitmap never gets a
			// zero size.
			if (rect.width() < 1 || rect.height() < 1)
			{
				rect.set(0, 0, image.getWidth(), image.getHeight());
			}
			return rect;
		}

		private float scale()
		{
			// Before layout the view is 0x0. Returning 1 keeps move's division finite.
			if (getWidth() == 0 || getHeight() == 0)
			{
				return 1f;
			}
			// Fit-inside scale. A 1080x1500 view showing a 2000x1500 image gives min(0.54, 1.0) =
			// 0.54.
			return Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
		}

		/**
		 * Grows or shrinks the frame around its centre, keeping its aspect ratio and the image.
		 */
		final void resize(float factor)
		{
			float w = frame.width() * factor;
			float h = frame.height() * factor;
			// Limits are in image pixels. A step that would break any of them is dropped whole
			// rather than clamped.
			float min = 32;
			if (w < min || h < min || w > image.getWidth() || h > image.getHeight())
			{
				return;
			}
			float cx = frame.centerX();
			float cy = frame.centerY();
			frame.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
			// Growing around the centre can push an edge off the image; a zero move clamps the
			// frame back inside and redraws.
			move(0, 0);
		}

		/**
		 * Moves the frame by image pixels, stopping at the image's edges.
		 */
		final void move(float dx, float dy)
		{
			// With frame.left at 10, a dx of -50 is limited to -10, so the frame stops at the
			// edge.
			dx = Math.max(-frame.left, Math.min(dx, image.getWidth() - frame.right));
			dy = Math.max(-frame.top, Math.min(dy, image.getHeight() - frame.bottom));
			frame.offset(dx, dy);
			invalidate();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			// The detector sees every event first, so isInProgress below is up to date.
			scaleDetector.onTouchEvent(event);
			switch (event.getActionMasked())
			{
				case MotionEvent.ACTION_DOWN:
					lastX = event.getX();
					lastY = event.getY();
					return true;
				case MotionEvent.ACTION_POINTER_UP:
					// When one of two fingers lifts, tracking continues from the finger that
					// stays, so the next move does not jump.
					lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
					lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
					return true;
				case MotionEvent.ACTION_MOVE:
					// View-pixel deltas are divided by the scale to get image pixels; at scale
					// 0.54, a 27 px drag moves the frame 50 image pixels.
					if (!scaleDetector.isInProgress())
					{
						float s = scale();
						move((event.getX() - lastX) / s, (event.getY() - lastY) / s);
					}
					// The position is updated even while pinching, so a drag after the pinch
					// starts from the current point.
					lastX = event.getX();
					lastY = event.getY();
					return true;
				default:
					// Consuming every event keeps the rest of the gesture coming to this view.
					return true;
			}
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			float s = scale();
			// Offsets centre the fitted image, leaving equal bands on the longer axis.
			float left = (getWidth() - image.getWidth() * s) / 2;
			float top = (getHeight() - image.getHeight() * s) / 2;
			shown.set(left, top, left + image.getWidth() * s, top + image.getHeight() * s);
			canvas.drawBitmap(image, null, shown, null);
			RectF f = new RectF(left + frame.left * s, top + frame.top * s, left + frame.right * s,
					top + frame.bottom * s);
			// The top and bottom bands span the full width; the side bands only span the frame's
			// height, so no area is shaded twice.
			canvas.drawRect(shown.left, shown.top, shown.right, f.top, shade);
			canvas.drawRect(shown.left, f.bottom, shown.right, shown.bottom, shade);
			canvas.drawRect(shown.left, f.top, f.left, f.bottom, shade);
			canvas.drawRect(f.right, f.top, shown.right, f.bottom, shade);
			canvas.drawRect(f, outline);
		}
	}
}
