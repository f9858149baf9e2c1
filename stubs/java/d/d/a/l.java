/*
 * Stands for RxJava 1's OperatorTakeLastOne under its obfuscated name d.d.a.l: the operator in
 * l.a_2.a (its Holder), lifted into an Observable, emits only the last value. Hands on to
 * rxjava 1.3.8's takeLast(1).
 */
package d.d.a;

import rx.Observable;

public final class l<T> extends d.a_2.b_2<T, T>
{
	private l()
	{
	}

	@Override
	public Observable<T> a(Observable<T> source)
	{
		return source.takeLast(1);
	}

	/** Holder: a is the shared operator (raw, as the app lifts it onto any Observable). */
	@SuppressWarnings("rawtypes")
	public static final class a_2
	{
		public static final l a = new l();

		private a_2()
		{
		}
	}
}
