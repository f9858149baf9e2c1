// Stand-in of the app's backend (test scope): the media files it serves besides images: the font
// pack (fonts.zip with copies of this machine's font files at the top level) and the music list's
// audio, synthesised as 16-bit mono WAV from each track's notes and tempo in the catalog.
package cc.clip.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

final class Media
{
	static final int RATE = 22050;

	/** A zip of up to two of the machine's font files (a sans and a serif when there are). */
	static byte[] fontsZip() throws IOException
	{
		List<Path> files = Render.fontFiles();
		if (files.isEmpty())
			throw new Http.Fail(503, "no font files on this machine");
		List<Path> pick = new ArrayList<>();
		pick.add(files.get(0));
		for (Path p : files)
			if (p.getFileName().toString().matches("(?i).*serif(-regular)?\\.(ttf|otf)") && !pick.contains(p))
			{
				pick.add(p);
				break;
			}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out))
		{
			for (Path p : pick)
			{
				zip.putNextEntry(new ZipEntry(p.getFileName().toString()));
				zip.write(Files.readAllBytes(p));
				zip.closeEntry();
			}
		}
		return out.toByteArray();
	}

	/** Samples of the melody ("C4 E4 - G4": notes, "-" a rest), repeated to at least 8 s. */
	static short[] melody(String notes, int tempo)
	{
		String[] seq = notes.trim().split("\\s+");
		int beat = RATE * 60 / tempo;
		int rounds = Math.max(1, (int) Math.ceil(8.0 * RATE / (beat * seq.length)));
		short[] out = new short[beat * seq.length * rounds];
		for (int n = 0; n < seq.length * rounds; n++)
		{
			String note = seq[n % seq.length];
			if (note.equals("-"))
				continue;
			double freq = 440 * Math.pow(2, (midi(note) - 69) / 12.0);
			for (int i = 0; i < beat; i++)
			{
				double t = (double) i / RATE, env = Math.min(1, i / 200.0) * Math.exp(-3.0 * i / beat);
				double v = Math.sin(2 * Math.PI * freq * t) + 0.3 * Math.sin(4 * Math.PI * freq * t);
				out[n * beat + i] = (short) (v * env * 9000);
			}
		}
		return out;
	}

	private static int midi(String note)
	{
		int base = "C D EF G A B".indexOf(Character.toUpperCase(note.charAt(0)));
		int i = 1, shift = 0;
		if (note.charAt(1) == '#')
		{
			shift = 1;
			i = 2;
		}
		return 12 * (Integer.parseInt(note.substring(i)) + 1) + base + shift;
	}

	static byte[] wav(short[] samples) throws IOException
	{
		byte[] pcm = new byte[samples.length * 2];
		for (int i = 0; i < samples.length; i++)
		{
			pcm[2 * i] = (byte) samples[i];
			pcm[2 * i + 1] = (byte) (samples[i] >> 8);
		}
		AudioFormat format = new AudioFormat(RATE, 16, 1, true, false);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, samples.length), AudioFileFormat.Type.WAVE, out);
		return out.toByteArray();
	}
}
