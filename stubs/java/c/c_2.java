/*
 * Stands for okio's Buffer under its obfuscated name c.c_2: b() = size, close(). Hands on to
 * okio 1.6.0's Buffer (which comes with com.squareup.okhttp:okhttp:2.7.5).
 */
package c;

import okio.Buffer;

public final class c_2
{
	/** The okio buffer that com.e.a.x writes into. */
	public final Buffer buffer = new Buffer();

	public long b()
	{
		return buffer.size();
	}

	public void close()
	{
		buffer.close();
	}
}
