/*
 * Builds ffmpeg command-line options that turn a ConvertMaterial into a still photo or a short
 * video, with stamp images overlaid and, for video, background music mixed in, and hands them to
 * the task stored in the task field. Input 0 is the source, stamp images follow, music comes last,
 * and buildFilterGraph addresses those inputs by position, so the inputs each caller adds must
 * match the stamps the graph keeps, in the same order. A missing output file afterwards raises an
 * IOException unless cancel was called.
 */
package cc.clip.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import cc.clip.api.ApiClient;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.IPhotoConf;
import cc.clip.make.model.MusicConf;
import cc.clip.make.model.Span;
import cc.clip.make.select.template.model.Stamp;
import cc.clip.make.select.template.model.TextStamp;

import com.c.a.a.a_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaConverter {

	public final Context context;
	/**
	 * Task of the latest convertPhotoScaled, convertVideo or probe call, which cancel acts on.
	 */
	public a_2 task;
	/**
	 * Once set, a missing output no longer raises an IOException; nothing resets it, so the
	 * instance stays cancelled.
	 */
	public boolean cancelled;

	private final String tag = MediaConverter.class.getSimpleName();

	public MediaConverter(Context context) {
		this.context = context;
	}

	public final void cancel() {
		cancelled = true;
		if (task != null) {
			task.a();
		}
	}

	public final void convertPhoto(ConvertMaterial material, File destination) throws IOException, InterruptedException {
		// Full product size with stamps; a maxEdge of -1 skips resizing.
		this.convertPhotoScaled(material, true, destination, -1);
	}

	public final void convertPhotoScaled(final ConvertMaterial material, boolean applyStamp, File destination, int
			maxEdge)
			throws IOException, InterruptedException {
		a_2.a_3 builder = new a_2.a_3(this.context, material.getMedia().getUri().getPath());
		task = builder.a();
		int width = material.getProductWidth();
		int height = material.getProductHeight();
		// maxEdge becomes the short edge and the long edge keeps the product ratio: a 720x1280
		// portrait with maxEdge 360 gives 360x640. The long edge is computed before the short one
		// is overwritten.
		if (maxEdge > 0) {
			switch (material.getProductOrientation()) {
				case SQUARE:
					width = height = maxEdge;
					break;
				case PORTRAIT:
					height = (int) ((float) height / width * maxEdge);
					width = maxEdge;
					break;
				case LANDSCAPE:
					width = (int) ((float) width / height * maxEdge);
					height = maxEdge;
					break;
			}
		}

		List<String> commands = new ArrayList<String>();
		commands.add("-y");
		if (!material.hasPhoto()) {
			// A video source gives the frame at the marker, in seconds: 2500 ms becomes 2.5.
			commands.add("-ss");
			commands.add(String.valueOf(material.getMarkerMillis() / 1000f));
		}
		commands.add("-i");
		commands.add(material.hasPhoto() ? material.getPhotoUri().getPath() : material.getVideoUri().getPath());
		if (applyStamp) {
			// スタンプがある場合は追加する
			d.a_2.a(material.getStamps())
					.a(NonQrStampFilter.getInstance())
					.a(AttachProductFilter.getInstance())
					.a((d.c.b_2<Stamp>) s -> {
						commands.add("-i");
						commands.add(s.getImageFile().getAbsolutePath());
					});
		}
		commands.add("-q:v");
		commands.add("1"); // clip quality
		if (!material.hasPhoto()) {
			commands.add("-vframes");
			commands.add("1"); // 1 frame
		}
		commands.add("-filter_complex");
		// Text stamps are included and music is left out, matching the inputs added above.
		commands.add(buildFilterGraph(material, material.getProductConf(), width, height, applyStamp, true, false));
		commands.add(destination.getAbsolutePath());

		task.a(commands, null);
		// Success is judged only by the output file existing; after a cancel, a missing file is
		// not an error.
		if (!destination.exists() && !cancelled) {
			throw new IOException("写真作成に失敗");
		}
	}

	public final void convertVideo(final ConvertMaterial material, boolean included, final ApiClient
			.ProgressListener listener, File destination) throws IOException, InterruptedException {
		a_2.a_3 builder = new a_2.a_3(this.context, material.getVideoFile().getAbsolutePath());

		task = builder.a();

		final Span span = material.getVideoSpan();
		int width = material.getProductVideoWidth();
		int height = material.getProductVideoHeight();

		final List<String> commands = new ArrayList<String>();
		commands.add("-threads");
		commands.add("0");
		commands.add("-y");
		commands.add("-ss");
		// Seek to the span start and limit the output to the span length, both in seconds.
		commands.add(String.valueOf(span.getStartSeconds()));
		commands.add("-t");
		commands.add(String.valueOf(span.getSeconds()));
		commands.add("-i");
		commands.add(material.getVideoUri().getPath());

		d.a_2.a(material.getStamps())
				.a(NonQrStampFilterB.getInstance())
				.a(AttachProductFilterB.getInstance())
				.a((d.c.b_2<Stamp>) s -> {
					// Without included, text stamps get no input, mirroring
					// includeTextStamps=false in the filter graph so input numbers stay aligned.
					if (!included && s instanceof TextStamp) {
						return;
					}
					commands.add("-i");
					commands.add(s.getImageFile().getAbsolutePath());
				});

		// Music goes after the stamp inputs, at the index buildFilterGraph computes as stamp count
		// plus one.
		if (material.hasMusic()) {
			commands.add("-i");
			commands.add(material.hasMusicUri().getPath());
		}
		commands.add("-ab");
		commands.add("64k"); // 64k
		commands.add("-acodec");
		commands.add("aac"); // codec
		commands.add("-strict");
		commands.add("experimental");
		commands.add("-ar"); // sampling
		commands.add("22050");
		commands.add("-r");
		commands.add("15"); // fps
		commands.add("-b:v");
		commands.add("768k");
		commands.add("-vcodec");
		commands.add("libx264"); // video codec
		commands.add("-level");
		commands.add("21");
		commands.add("-profile:v");
		commands.add("main");
		commands.add("-q:v");
		commands.add("1");
		commands.add("-filter_complex");
		commands.add(buildFilterGraph(material, material.getVideoConf(), width, height, true, included, true));
		commands.add(destination.getAbsolutePath());

		task.a(commands, progress -> {
			// E.g. progress 1500 against a 6000 ms span reports 25; the listener may be null.
			int percent = (int) ((float) progress / span.getMillis() * 100f);
			new StringBuilder().append(percent).append(" = ").append(progress).append(" / ").append(span.getMillis());
			if (listener != null) {
				listener.onProgressUpdate(percent);
			}
		});

		if (!destination.exists() && !cancelled) {
			throw new IOException("動画作成に失敗");
		}
	}

	/**
	 * Scales the source to the conf's size, crops it to the part inside the toWidth x toHeight
	 * frame, pads it back with black, overlays each kept stamp and, when asked, mixes music with
	 * the source audio.
	 */
	private static String buildFilterGraph(ConvertMaterial material, IPhotoConf conf, final int toWidth, final int
			toHeight,
			boolean applyStamp, boolean includeTextStamps, boolean applyMusic) {
		StringBuilder sb = new StringBuilder();
		sb.append("[0:v:0]");

		Point p = conf.getPoint(toWidth, toHeight);
		int w = conf.getScaledWidth(toWidth);
		int h = conf.getScaledHeight(toHeight);

		// pad用にブラックボックス作成
		Point top = new Point();
		top.x = p.x > 0 ? p.x : 0;
		top.y = p.y > 0 ? p.y : 0;

		int right = toWidth - (p.x + w);
		right = right < 0 ? 0 : right;
		int bottom = toHeight - (p.y + h);
		bottom = bottom < 0 ? 0 : bottom;

		// scale
		sb.append(String.format("scale=%d:%d", w, h));

		// crop
		int left = p.x >= 0 ? 0 : -p.x;
		// Example, 640x640 frame with p=(-40,20), w=720, h=600: top=(0,20), right=0, bottom=20,
		// left=40, top_=0, w2=680, h2=600, giving crop=640:600:40:0; since 600 is not 640, pad
		// adds 640:640:0:20 in black.
		int top_ = p.y >= 0 ? 0 : -p.y;
		int w2 = Math.min(toWidth - top.x - right, w) + left;
		int h2 = Math.min(toHeight - top.y - bottom, h) + top_;
		Rect rect = new Rect(left, top_, w2, h2);
		sb.append(String.format(",crop=%d:%d:%d:%d", rect.width(), rect.height(), rect.left, rect.top));

		// pad
		if (toWidth != rect.width() || toHeight != rect.height()) {
			sb.append(String.format(",pad=%d:%d:%d:%d:black", toWidth, toHeight, top.x, top.y));
		}

		// スタンプ
		int index = 0;
		if (applyStamp) {
			List<Stamp> copiedStamps = (List<Stamp>) d.e.a_2.a(d.a_2.a(material.getStamps())
					.a(NonQrStampFilterC.getInstance())
					.a(AttachProductFilterC.getInstance())
					.a((d.c.d_2<Stamp, Boolean>) s -> {
						// Returns false for text stamps unless includeTextStamps; the stamps kept
						// must pair one for one with the stamp inputs the caller added.
						return includeTextStamps || !(s instanceof TextStamp);
					}).a(d.d.a.m.a_2.a)).a();
			// スタンプ込みの場合は追記する
			d.a_2.a(copiedStamps.size()).a((d.c.b_2<Integer>) i -> {
				Stamp stamp = copiedStamps.get(i);
				Point pos = stamp.getPoint(toWidth, toHeight);
				Point size = stamp.getScaledSize(toWidth, toHeight);
				// Stamp i is input i+1 because input 0 is the source; the stream so far is
				// labelled vs i, the scaled stamp t i, and the last overlay has no label, so it is
				// the video output.
				sb.append(
						String.format("[vs%d];[%d:v:0]scale=%d:%d", i, i + 1, size.x, size.y));
				sb.append(String.format("[t%d];[vs%d][t%d]overlay=%d:%d", i, i, i, pos.x, pos.y));
			});
			// After the increment below, music is input stamp count plus one, or 1 without stamps.
			index = copiedStamps.size();
		}
		if (material.hasMusic() && applyMusic) {
			MusicConf mc = material.getMusicConf();
			// Locale.US keeps a decimal point whatever the device locale; source audio is scaled
			// by the video volume, music by its balance and trimmed to its span, then both are
			// mixed.
			sb.append(String.format(Locale.US, ";[0:a:0]volume=%.3f[vvolume]", material.getVideoVolume()));
			Span span = mc.getSpan();
			index++;
			sb.append(String.format(Locale.US, ";[%d:a:0]volume=%f", index, mc.getBalance()))
					.append(String.format(Locale.US, ",atrim=start=%.3f:duration=%.3f[bgm];", span.getStartSeconds(),
							span.getSeconds()))
					.append("[vvolume][bgm]amix");
		}

		return sb.toString();
	}

	public final com.c.a.a.a.a_2 probe(File file) throws IOException, InterruptedException {
		a_2.a_3 builder = new a_2.a_3(this.context, file.getAbsolutePath());
		// Stored in task so cancel reaches it; probeWithContext makes the same call without
		// touching any instance.
		this.task = builder.a();
		return this.task.b();
	}

	public static com.c.a.a.a.a_2 probeWithContext(Context context, File file) throws IOException, InterruptedException {
		a_2.a_3 builder = new a_2.a_3(context, file.getAbsolutePath());
		a_2 task = builder.a();
		return task.b();
	}
}
