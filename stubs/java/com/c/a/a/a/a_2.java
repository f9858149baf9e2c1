package com.c.a.a.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.Serializable;

/**
 * Stand-in for the ffmpeg wrapper library's media information (obfuscated `com.c.a.a.a.a`),
 * filled from `ffprobe -show_streams -show_format` output by {@link com.c.a.a.a_2#b()}.
 * Serializable, as the app passes it in an Intent extra. Works for videos, still images and
 * audio (sizes are 0 for audio).
 *  a()/b(): coded width/height of the picture stream;
 *  d()/e(): width/height as shown, the rotation applied;
 *  f()/g(): long side / short side; h(): landscape as shown, i(): portrait as shown;
 *  c(): duration in milliseconds (0 for a still image).
 * Plain stand-in over Debian's ffprobe.
 */
public class a_2 implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final int width;
	private final int height;
	private final int rotation;
	private final int duration;

	a_2(int width, int height, int rotation, int duration)
	{
		this.width = width;
		this.height = height;
		this.rotation = rotation;
		this.duration = duration;
	}

	/** Reads ffprobe's JSON: the first picture stream's size and rotation, the longest duration. */
	public static a_2 parse(String json) throws IOException
	{
		try
		{
			JSONObject root = new JSONObject(json);
			JSONArray streams = root.optJSONArray("streams");
			int width = 0, height = 0, rotation = 0;
			double seconds = 0;
			boolean picture = false;
			for (int i = 0; streams != null && i < streams.length(); i++)
			{
				JSONObject stream = streams.getJSONObject(i);
				seconds = Math.max(seconds, number(stream.opt("duration")));
				if (picture || !"video".equals(stream.optString("codec_type")))
				{
					continue;
				}
				picture = true;
				width = stream.optInt("width");
				height = stream.optInt("height");
				rotation = rotation(stream);
			}
			JSONObject format = root.optJSONObject("format");
			if (format != null)
			{
				seconds = Math.max(seconds, number(format.opt("duration")));
			}
			if (streams == null || streams.length() == 0)
			{
				throw new IOException("no streams in the media file");
			}
			// A still image reports a duration of one frame or none at all.
			String name = format == null ? "" : format.optString("format_name");
			boolean still = picture && (name.equals("image2") || name.endsWith("_pipe"));
			return new a_2(width, height, rotation, still ? 0 : (int) Math.round(seconds * 1000));
		}
		catch (JSONException e)
		{
			throw new IOException("unreadable ffprobe output", e);
		}
	}

	private static int rotation(JSONObject stream)
	{
		JSONObject tags = stream.optJSONObject("tags");
		if (tags != null && tags.has("rotate"))
		{
			return normal((int) number(tags.opt("rotate")));
		}
		JSONArray side = stream.optJSONArray("side_data_list");
		for (int i = 0; side != null && i < side.length(); i++)
		{
			JSONObject data = side.optJSONObject(i);
			if (data != null && data.has("rotation"))
			{
				return normal((int) number(data.opt("rotation")));
			}
		}
		return 0;
	}

	private static int normal(int degrees)
	{
		return ((degrees % 360) + 360) % 360;
	}

	private static double number(Object value)
	{
		if (value instanceof Number)
		{
			return ((Number) value).doubleValue();
		}
		try
		{
			return value == null ? 0 : Double.parseDouble(value.toString());
		}
		catch (NumberFormatException e)
		{
			return 0; // "N/A"
		}
	}

	private boolean turned()
	{
		return rotation == 90 || rotation == 270;
	}

	public int a()
	{
		return width;
	}

	public int b()
	{
		return height;
	}

	public int c()
	{
		return duration;
	}

	public int d()
	{
		return turned() ? height : width;
	}

	public int e()
	{
		return turned() ? width : height;
	}

	public int f()
	{
		return Math.max(width, height);
	}

	public int g()
	{
		return Math.min(width, height);
	}

	public boolean h()
	{
		return d() > e();
	}

	public boolean i()
	{
		return d() < e();
	}

	@Override
	public String toString()
	{
		return d() + "x" + e() + " (rotation " + rotation + "), " + duration + " ms";
	}
}
