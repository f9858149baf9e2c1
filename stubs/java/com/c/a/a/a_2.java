package com.c.a.a;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ffmpeg wrapper library's task (obfuscated `com.c.a.a.a`), bound to one media
 * file by its builder {@link a_3}. Hands on to Debian's `ffmpeg` and `ffprobe` programs through
 * ProcessBuilder: {@link #a(List, c_2)} runs ffmpeg with the app's arguments (real conversion),
 * {@link #b()} probes the bound file with ffprobe, {@link #a()} cancels the running program.
 */
public class a_2
{
	private static final int TAIL = 20;

	private final Context context;
	private final String path;
	private Process process;
	private boolean cancelled;

	public a_2(Context context)
	{
		this(context, null);
	}

	a_2(Context context, String path)
	{
		this.context = context;
		this.path = path;
	}

	/** Cancels: kills the program that runs now; a cancelled run returns without error. */
	public void a()
	{
		Process running;
		synchronized (this)
		{
			cancelled = true;
			running = process;
		}
		if (running != null)
		{
			running.destroyForcibly();
		}
	}

	/**
	 * Runs ffmpeg with these arguments (no program name). The callback, when given, hears the
	 * output time in milliseconds as ffmpeg reports it. A failed run throws {@link b_2}.
	 */
	public void a(List<String> args, c_2 progress) throws IOException, InterruptedException
	{
		List<String> command = new ArrayList<>();
		command.add("ffmpeg");
		command.add("-hide_banner");
		command.add("-nostdin");
		command.add("-nostats");
		command.add("-loglevel");
		command.add("error");
		if (progress != null)
		{
			command.add("-progress");
			command.add("pipe:1");
			command.add("-stats_period");
			command.add("0.2");
		}
		command.addAll(args);
		ArrayDeque<String> tail = new ArrayDeque<>();
		int exit = run(command, tail, progress);
		if (exit != 0 && !isCancelled())
		{
			throw new b_2("ffmpeg exited with " + exit + ": " + String.join("\n", tail));
		}
	}

	/** Probes the bound file with ffprobe: its streams' sizes, rotation and duration. */
	public com.c.a.a.a.a_2 b() throws IOException, InterruptedException
	{
		if (path == null)
		{
			throw new IllegalStateException("no media file given to the builder");
		}
		if (!new File(path).isFile())
		{
			throw new FileNotFoundException(path);
		}
		List<String> command = new ArrayList<>();
		command.add("ffprobe");
		command.add("-v");
		command.add("error");
		command.add("-print_format");
		command.add("json");
		command.add("-show_streams");
		command.add("-show_format");
		command.add(path);
		ArrayDeque<String> out = new ArrayDeque<>();
		int exit = run(command, out, null);
		String text = String.join("\n", out);
		if (exit != 0)
		{
			if (isCancelled())
			{
				throw new InterruptedException("probe cancelled");
			}
			throw new IOException("ffprobe could not read " + path + ": " + text);
		}
		return com.c.a.a.a.a_2.parse(text);
	}

	private synchronized boolean isCancelled()
	{
		return cancelled;
	}

	/**
	 * Starts the program with stderr joined to stdout and reads its lines: progress lines go to
	 * the callback; with a callback only the last lines are kept, otherwise all of them.
	 */
	private int run(List<String> command, ArrayDeque<String> lines, c_2 progress)
			throws IOException, InterruptedException
	{
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
		if (context != null && context.getCacheDir() != null)
		{
			builder.directory(context.getCacheDir());
		}
		Process started;
		synchronized (this)
		{
			if (cancelled)
			{
				return -1;
			}
			started = builder.start();
			process = started;
		}
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(started.getInputStream(), StandardCharsets.UTF_8)))
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				if (Thread.interrupted())
				{
					throw new InterruptedException();
				}
				if (progress != null && line.startsWith("out_time_us="))
				{
					report(progress, line.substring("out_time_us=".length()));
					continue;
				}
				if (progress != null && line.indexOf('=') > 0 && line.indexOf(' ') < 0)
				{
					continue; // other -progress keys
				}
				lines.addLast(line);
				if (progress != null && lines.size() > TAIL)
				{
					lines.removeFirst();
				}
			}
			return started.waitFor();
		}
		catch (InterruptedException | IOException | RuntimeException e)
		{
			started.destroyForcibly();
			throw e;
		}
		finally
		{
			synchronized (this)
			{
				process = null;
			}
		}
	}

	private static void report(c_2 progress, String micros)
	{
		try
		{
			long value = Long.parseLong(micros.trim());
			if (value >= 0)
			{
				progress.a(value / 1000);
			}
		}
		catch (NumberFormatException ignored)
		{
			// "N/A" before the first frame
		}
	}

	/**
	 * Stand-in for the task's builder: a task for one media file.
	 */
	public static class a_3
	{
		private final Context context;
		private final String path;

		public a_3(Context context, String path)
		{
			this.context = context;
			this.path = path;
		}

		public a_2 a()
		{
			return new a_2(context, path);
		}
	}
}
