/*
 * Stands for RxJava 1's OperatorToObservableList under its obfuscated name d.d.a.m: the operator
 * in m.a_2.a (its Holder), lifted into an Observable, emits one List of all the values at the
 * end. Hands on to rxjava 1.3.8's toList.
 */
package d.d.a;

import java.util.List;

import rx.Observable;

public final class m<T> extends d.a_2.b_2<List<T>, T>
{
	private m()
	{
	}

	@Override
	public Observable<List<T>> a(Observable<T> source)
	{
		return source.toList();
	}

	/** Holder: a is the shared operator (raw, as the app lifts it onto any Observable). */
	@SuppressWarnings("rawtypes")
	public static final class a_2
	{
		public static final m a = new m();

		private a_2()
		{
		}
	}
}
