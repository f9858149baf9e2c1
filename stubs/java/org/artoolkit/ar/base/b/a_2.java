package org.artoolkit.ar.base.b;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Stand-in for ARToolKit's `RenderUtils` (obfuscated `b.a`). Plain stand-in.
 */
public final class a_2
{
	private a_2()
	{
	}

	/** buildFloatBuffer: a direct buffer in native order holding the values. */
	public static FloatBuffer a(float[] values)
	{
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values);
		buffer.position(0);
		return buffer;
	}
}
