/*
 * Stands for RxJava 1's BlockingObservable under its obfuscated name d.e.a_2: static a(Observable)
 * = from, a() = first (waits for the first value). Hands on to rxjava 1.3.8's toBlocking().first().
 */
package d.e;

public final class a_2<T>
{
	private final rx.observables.BlockingObservable<? extends T> blocking;

	private a_2(rx.observables.BlockingObservable<? extends T> blocking)
	{
		this.blocking = blocking;
	}

	public static <T> a_2<T> a(d.a_2<? extends T> observable)
	{
		return new a_2<T>(d.RxAccess.observable(observable).toBlocking());
	}

	public T a()
	{
		return blocking.first();
	}
}
