// Stand-in of the app's backend (test scope): the images the backend draws, made with Java2D
// (headless) from the request's text and the data it holds: nenga comment and address images,
// the business-card text face, the photo-book cover text, template overlays and thumbnails, QR
// codes (ZXing), cake designs, print-ready photos (with the channel's QR code) and watermarked trial prints. Fonts are read
// from the machine's font files (/usr/share/fonts).
package cc.clip.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

final class Render
{
	static
	{
		System.setProperty("java.awt.headless", "true");
	}

	private static List<Font> fonts;

	/** The font files of this machine, DejaVu Sans first when present. */
	static synchronized List<Path> fontFiles()
	{
		try (Stream<Path> s = Files.walk(Paths.get("/usr/share/fonts")))
		{
			List<Path> out = new ArrayList<>();
			s.filter(p -> p.toString().matches("(?i).*\\.(ttf|otf)$")).sorted((a, b) -> rank(a) - rank(b)).forEach(out::add);
			return out;
		}
		catch (IOException e)
		{
			return List.of();
		}
	}

	private static int rank(Path p)
	{
		String n = p.getFileName().toString();
		return n.equals("DejaVuSans.ttf") ? 0 : n.startsWith("DejaVuSans") ? 1 : 2;
	}

	/** A font of this size able to show the text (the first font file when none can). */
	static synchronized Font font(String text, float size, int style)
	{
		if (fonts == null)
		{
			fonts = new ArrayList<>();
			for (Path p : fontFiles())
				try
				{
					fonts.add(Font.createFont(Font.TRUETYPE_FONT, p.toFile()));
				}
				catch (Exception ignored)
				{
				}
			if (fonts.isEmpty())
				fonts.add(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
		}
		Font pick = fonts.get(0);
		for (Font f : fonts)
			if (f.canDisplayUpTo(text) < 0)
			{
				pick = f;
				break;
			}
		return pick.deriveFont(style, size);
	}

	static BufferedImage canvas(int w, int h)
	{
		return new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_ARGB);
	}

	static Graphics2D graphics(BufferedImage img)
	{
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		return g;
	}

	static byte[] png(BufferedImage img)
	{
		return encode(img, "png");
	}

	static byte[] jpeg(BufferedImage img)
	{
		BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, rgb.getWidth(), rgb.getHeight());
		g.drawImage(img, 0, 0, null);
		g.dispose();
		return encode(rgb, "jpg");
	}

	private static byte[] encode(BufferedImage img, String format)
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, format, out);
			return out.toByteArray();
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	static BufferedImage read(byte[] bytes)
	{
		try
		{
			return bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * Draws lines of text into the box at the largest size that fits: each line has a weight
	 * (relative size); long lines wrap. Empty lines are skipped.
	 */
	static void fitText(Graphics2D g, Rectangle box, String[] lines, float[] weights, Color color, boolean center)
	{
		String all = String.join("", lines);
		for (float size = Math.max(8, box.height / 2f); size >= 6; size *= 0.92f)
		{
			List<Font> fontsOf = new ArrayList<>();
			List<String> wrapped = new ArrayList<>();
			int total = 0;
			for (int i = 0; i < lines.length; i++)
			{
				if (lines[i] == null || lines[i].isEmpty())
					continue;
				Font f = font(all, size * weights[i], i == 0 && weights[0] > 1 ? Font.BOLD : Font.PLAIN);
				FontMetrics fm = g.getFontMetrics(f);
				for (String w : wrap(lines[i], fm, box.width))
				{
					wrapped.add(w);
					fontsOf.add(f);
					total += fm.getHeight();
				}
			}
			if (total <= box.height || size * 0.92f < 6)
			{
				g.setColor(color);
				int y = box.y + (center ? (box.height - total) / 2 : 0);
				for (int i = 0; i < wrapped.size(); i++)
				{
					FontMetrics fm = g.getFontMetrics(fontsOf.get(i));
					g.setFont(fontsOf.get(i));
					int x = box.x + (center ? (box.width - fm.stringWidth(wrapped.get(i))) / 2 : 0);
					g.drawString(wrapped.get(i), x, y + fm.getAscent());
					y += fm.getHeight();
				}
				return;
			}
		}
	}

	private static List<String> wrap(String text, FontMetrics fm, int width)
	{
		List<String> out = new ArrayList<>();
		for (String para : text.split("\n"))
		{
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < para.length(); )
			{
				int cp = para.codePointAt(i);
				String next = line + new String(Character.toChars(cp));
				if (fm.stringWidth(next) > width && line.length() > 0)
				{
					int sp = line.lastIndexOf(" ");
					if (sp > 0 && cp != ' ')
					{
						out.add(line.substring(0, sp));
						line = new StringBuilder(line.substring(sp + 1));
					}
					else
					{
						out.add(line.toString());
						line = new StringBuilder();
					}
					if (cp == ' ')
					{
						i += Character.charCount(cp);
						continue;
					}
				}
				line.appendCodePoint(cp);
				i += Character.charCount(cp);
			}
			out.add(line.toString());
		}
		return out;
	}

	/** Transparent PNG of the box size holding the text lines (nenga comment and address). */
	static byte[] textBox(int w, int h, String[] lines, float[] weights, boolean center)
	{
		BufferedImage img = canvas(w, h);
		Graphics2D g = graphics(img);
		int pad = Math.max(2, Math.min(w, h) / 20);
		fitText(g, new Rectangle(pad, pad, w - 2 * pad, h - 2 * pad), lines, weights, new Color(0x222222), center);
		g.dispose();
		return png(img);
	}

	/** Business-card text face, 910x550 (91x55 mm at 10 px/mm), with the logo top right. */
	static byte[] cardFace(Map<String, String> p, byte[] logo)
	{
		int w = 910, h = 550;
		BufferedImage img = canvas(w, h);
		Graphics2D g = graphics(img);
		BufferedImage logoImg = read(logo);
		if (logoImg != null)
		{
			float s = Math.min(180f / logoImg.getWidth(), 120f / logoImg.getHeight());
			g.drawImage(logoImg, w - 40 - Math.round(logoImg.getWidth() * s), 40, Math.round(logoImg.getWidth() * s), Math.round(logoImg.getHeight() * s), null);
		}
		fitText(g, new Rectangle(50, 50, 600, 200), new String[] {p.get("name"), p.get("job"), p.get("company")}, new float[] {1.6f, 0.8f, 0.9f}, new Color(0x202020), false);
		fitText(g, new Rectangle(50, 300, 810, 200), new String[] {p.get("addr1"), p.get("addr2"), p.get("phone"), p.get("email"), p.get("url")}, new float[] {1, 1, 1, 1, 1}, new Color(0x404040), false);
		g.setColor(new Color(0x808080));
		g.setStroke(new BasicStroke(3));
		g.drawLine(50, 270, 860, 270);
		g.dispose();
		return png(img);
	}

	/** Photo-book cover text, 1000x1000: title and subtitle at the head, number at the foot. */
	static byte[] cover(String title, String subtitle, String position, String number)
	{
		BufferedImage img = canvas(1000, 1000);
		Graphics2D g = graphics(img);
		int top = "foot".equals(position) ? 600 : 120;
		fitText(g, new Rectangle(100, top, 800, 280), new String[] {title, subtitle}, new float[] {1.5f, 0.7f}, Color.WHITE, true);
		if (number != null && !number.isEmpty())
			fitText(g, new Rectangle(400, 860, 200, 80), new String[] {"No. " + number}, new float[] {1}, Color.WHITE, true);
		g.dispose();
		return png(img);
	}

	/**
	 * A template overlay of the print size: the frame in the template's colours with its
	 * pattern and caption, open (transparent) where the video plays, white under the QR code.
	 */
	static BufferedImage template(int w, int h, Map<String, Rectangle> boxes, Color frame, Color accent, String pattern, String caption)
	{
		BufferedImage img = canvas(w, h);
		Graphics2D g = graphics(img);
		g.setColor(frame);
		g.fillRect(0, 0, w, h);
		g.setColor(accent);
		int step = Math.max(12, w / 24);
		for (int y = 0; y < h; y += step)
			for (int x = 0; x < w; x += step)
				if ("dots".equals(pattern))
					g.fillOval(x + step / 3, y + step / 3, step / 3, step / 3);
				else if ("stripes".equals(pattern) && (x / step) % 2 == 0)
					g.fillRect(x, y, step / 2, step);
		Rectangle video = boxes.get("video");
		g.setComposite(AlphaComposite.Clear);
		g.fillRect(video.x, video.y, video.width, video.height);
		g.setComposite(AlphaComposite.SrcOver);
		g.setColor(Color.WHITE);
		Rectangle qr = boxes.get("qr");
		g.fillRect(qr.x - 4, qr.y - 4, qr.width + 8, qr.height + 8);
		for (String k : new String[] {"comment", "address"})
		{
			Rectangle r = boxes.get(k);
			if (r != null && r.width > 0)
				g.fillRoundRect(r.x, r.y, r.width, r.height, 16, 16);
		}
		g.setColor(frame);
		g.fill(boxes.get("caption"));
		fitText(g, boxes.get("caption"), new String[] {caption}, new float[] {1}, accent.darker(), true);
		g.dispose();
		return img;
	}

	/** A thumbnail no wider or higher than max, over a light background. */
	static byte[] thumb(BufferedImage img, int max)
	{
		float s = Math.min(1f, (float) max / Math.max(img.getWidth(), img.getHeight()));
		int w = Math.max(1, Math.round(img.getWidth() * s)), h = Math.max(1, Math.round(img.getHeight() * s));
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = graphics(out);
		g.setColor(new Color(0xDDDDDD));
		g.fillRect(0, 0, w, h);
		g.drawImage(img, 0, 0, w, h, null);
		g.dispose();
		return encode(out, "png");
	}

	/** A QR code PNG of about size x size pixels encoding the text. */
	static byte[] qr(String text, int size)
	{
		return png(qrImage(text, size));
	}

	private static BufferedImage qrImage(String text, int size)
	{
		try
		{
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, Map.of(EncodeHintType.MARGIN, 1));
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < m.getHeight(); y++)
				for (int x = 0; x < m.getWidth(); x++)
					img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
			return img;
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The text of a QR code found in the image, or null. */
	static String readQr(byte[] image)
	{
		BufferedImage img = read(image);
		if (img == null)
			return null;
		try
		{
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(img.getWidth(), img.getHeight(), img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth()))))).getText();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** A round cake top of the shop's design in the taste's colour. */
	static byte[] cake(String label, Color cream, Color deco)
	{
		BufferedImage img = canvas(600, 600);
		Graphics2D g = graphics(img);
		g.setColor(cream);
		g.fillOval(20, 20, 560, 560);
		g.setColor(deco);
		g.setStroke(new BasicStroke(14));
		g.drawOval(45, 45, 510, 510);
		for (int i = 0; i < 12; i++)
		{
			double a = Math.PI * 2 * i / 12;
			g.fillOval(300 + (int) (240 * Math.cos(a)) - 14, 300 + (int) (240 * Math.sin(a)) - 14, 28, 28);
		}
		fitText(g, new Rectangle(130, 240, 340, 120), new String[] {label}, new float[] {1}, deco.darker(), true);
		g.dispose();
		return png(img);
	}

	/**
	 * The photo (PNG) with a QR code of the text in the box of a print of this size, scaled to the
	 * photo, on white as the template draws it.
	 */
	static byte[] stampQr(byte[] photo, Rectangle size, Rectangle box, String text)
	{
		BufferedImage img = read(photo);
		if (img == null)
			throw new Http.Fail(422, "stored photo is not an image");
		double sx = (double) img.getWidth() / size.width, sy = (double) img.getHeight() / size.height;
		int x = (int) Math.round(box.x * sx), y = (int) Math.round(box.y * sy);
		int side = (int) Math.round(Math.min(box.width * sx, box.height * sy));
		BufferedImage out = canvas(img.getWidth(), img.getHeight());
		Graphics2D g = graphics(out);
		g.drawImage(img, 0, 0, null);
		g.setColor(Color.WHITE);
		g.fillRect(x - 4, y - 4, side + 8, side + 8);
		g.drawImage(qrImage(text, side), x, y, side, side, null);
		g.dispose();
		return png(out);
	}

	/** The photo as a JPEG, with a diagonal watermark when one is given. */
	static byte[] print(byte[] photo, String watermark)
	{
		BufferedImage img = read(photo);
		if (img == null)
			throw new Http.Fail(422, "stored photo is not an image");
		BufferedImage out = canvas(img.getWidth(), img.getHeight());
		Graphics2D g = graphics(out);
		g.drawImage(img, 0, 0, null);
		if (watermark != null)
		{
			g.rotate(-Math.atan2(img.getHeight(), img.getWidth()), img.getWidth() / 2.0, img.getHeight() / 2.0);
			g.setColor(new Color(255, 0, 0, 110));
			int side = Math.min(img.getWidth(), img.getHeight());
			fitText(g, new Rectangle(img.getWidth() / 2 - side / 2, img.getHeight() / 2 - side / 6, side, side / 3), new String[] {watermark}, new float[] {1}, new Color(255, 0, 0, 110), true);
		}
		g.dispose();
		return jpeg(out);
	}

	static Color color(String hex)
	{
		return new Color(Integer.parseInt(hex.replace("#", ""), 16));
	}
}
