/*
 * Stands for RxJava 1's Schedulers under its obfuscated name d.h.d_2: a() = the background
 * scheduler the app subscribes on. Hands on to rxjava 1.3.8's Schedulers.io().
 */
package d.h;

public final class d_2
{
	private d_2()
	{
	}

	public static d.d_2 a()
	{
		return new d.d_2(rx.schedulers.Schedulers.io());
	}
}
