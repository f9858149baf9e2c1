// Stand-in of the app's backend (test scope): derives natural-feature-tracking (NFT) marker data
// from an uploaded image, as the backend's marker conversion does, in the four files the app
// downloads and hands to the AR tracker under one base name:
//   .iset  image set: "ISET", level count, the dpi of each level, then the grayscale image as JPEG
//   .fset  tracking features: "FSET", per level its dpi, point count, then x, y, score (floats)
//          of the strongest corners of that level
//   .fset2 the same points as text lines "level x y score", one per point
//   .fset3 recognition features: "FSET3", per level dpi and count, then per point x, y and a
//          256-bit binary descriptor made of pixel-pair comparisons around the point
package cc.clip.server;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

final class Nft
{
	static final String[] EXTENSIONS = {"iset", "fset", "fset2", "fset3"};
	private static final int MAX_POINTS = 200;
	private static final int[][] PAIRS = new int[256][4];

	static
	{
		Random r = new Random(20151);
		for (int[] p : PAIRS)
			for (int i = 0; i < 4; i++)
				p[i] = r.nextInt(15) - 7;
	}

	/** The four files in EXTENSIONS order; IOException when the bytes are not an image. */
	static byte[][] derive(byte[] image) throws IOException
	{
		BufferedImage src = ImageIO.read(new ByteArrayInputStream(image));
		if (src == null)
			throw new IOException("not an image");
		// The largest level keeps at most 1024 pixels on its long side.
		float scale = Math.min(1f, 1024f / Math.max(src.getWidth(), src.getHeight()));
		float baseDpi = 72f * Math.max(1f, Math.max(src.getWidth(), src.getHeight()) * scale / 512f);
		List<int[][]> levels = new ArrayList<>();
		List<Float> dpis = new ArrayList<>();
		int[][] gray = gray(src, Math.round(src.getWidth() * scale), Math.round(src.getHeight() * scale));
		float dpi = baseDpi;
		while (levels.size() < 4 && gray.length >= 32 && gray[0].length >= 32)
		{
			levels.add(gray);
			dpis.add(dpi);
			dpi *= 0.66f;
			gray = gray(src, Math.round(gray[0].length * 0.66f), Math.round(gray.length * 0.66f));
		}
		if (levels.isEmpty())
			throw new IOException("image too small for tracking");

		ByteArrayOutputStream iset = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(iset);
		d.writeBytes("ISET");
		d.writeInt(levels.size());
		for (float v : dpis)
			d.writeFloat(v);
		BufferedImage base = new BufferedImage(levels.get(0)[0].length, levels.get(0).length, BufferedImage.TYPE_BYTE_GRAY);
		for (int y = 0; y < base.getHeight(); y++)
			for (int x = 0; x < base.getWidth(); x++)
				base.getRaster().setSample(x, y, 0, levels.get(0)[y][x]);
		ImageIO.write(base, "jpg", d);

		ByteArrayOutputStream fset = new ByteArrayOutputStream(), fset3 = new ByteArrayOutputStream();
		DataOutputStream f = new DataOutputStream(fset), f3 = new DataOutputStream(fset3);
		StringBuilder fset2 = new StringBuilder();
		f.writeBytes("FSET");
		f.writeInt(levels.size());
		f3.writeBytes("FSET3");
		f3.writeInt(levels.size());
		for (int l = 0; l < levels.size(); l++)
		{
			int[][] g = levels.get(l);
			List<float[]> points = corners(g);
			f.writeFloat(dpis.get(l));
			f.writeInt(points.size());
			f3.writeFloat(dpis.get(l));
			f3.writeInt(points.size());
			for (float[] p : points)
			{
				f.writeFloat(p[0]);
				f.writeFloat(p[1]);
				f.writeFloat(p[2]);
				fset2.append(l).append(' ').append((int) p[0]).append(' ').append((int) p[1]).append(' ').append(p[2]).append('\n');
				f3.writeFloat(p[0]);
				f3.writeFloat(p[1]);
				f3.write(descriptor(g, (int) p[0], (int) p[1]));
			}
		}
		return new byte[][] {iset.toByteArray(), fset.toByteArray(), fset2.toString().getBytes(StandardCharsets.US_ASCII), fset3.toByteArray()};
	}

	private static int[][] gray(BufferedImage src, int w, int h)
	{
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(src, 0, 0, w, h, null);
		g.dispose();
		int[][] out = new int[h][w];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				out[y][x] = img.getRaster().getSample(x, y, 0);
		return out;
	}

	/** Harris corner response, strongest point per 16x16 cell, best MAX_POINTS kept. */
	private static List<float[]> corners(int[][] g)
	{
		int h = g.length, w = g[0].length, cell = 16;
		List<float[]> found = new ArrayList<>();
		for (int cy = 8; cy + cell < h - 8; cy += cell)
			for (int cx = 8; cx + cell < w - 8; cx += cell)
			{
				float best = 0;
				int bx = 0, by = 0;
				for (int y = cy; y < cy + cell; y++)
					for (int x = cx; x < cx + cell; x++)
					{
						double sxx = 0, syy = 0, sxy = 0;
						for (int v = -1; v <= 1; v++)
							for (int u = -1; u <= 1; u++)
							{
								int ix = g[y + v][x + u + 1] - g[y + v][x + u - 1];
								int iy = g[y + v + 1][x + u] - g[y + v - 1][x + u];
								sxx += ix * ix;
								syy += iy * iy;
								sxy += ix * iy;
							}
						float r = (float) (sxx * syy - sxy * sxy - 0.04 * (sxx + syy) * (sxx + syy));
						if (r > best)
						{
							best = r;
							bx = x;
							by = y;
						}
					}
				if (best > 1e4f)
					found.add(new float[] {bx, by, best});
			}
		found.sort((a, b) -> Float.compare(b[2], a[2]));
		return found.size() > MAX_POINTS ? new ArrayList<>(found.subList(0, MAX_POINTS)) : found;
	}

	private static byte[] descriptor(int[][] g, int x, int y)
	{
		byte[] out = new byte[32];
		for (int i = 0; i < 256; i++)
		{
			int[] p = PAIRS[i];
			if (g[clamp(y + p[1], g.length)][clamp(x + p[0], g[0].length)] < g[clamp(y + p[3], g.length)][clamp(x + p[2], g[0].length)])
				out[i >> 3] |= (byte) (1 << (i & 7));
		}
		return out;
	}

	private static int clamp(int v, int n)
	{
		return Math.max(0, Math.min(n - 1, v));
	}
}
