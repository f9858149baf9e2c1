/*
 * Stands for RxJava 1's Single under its obfuscated name d.e_2: static a(e_2.a_2) = create;
 * field a = its Observable.OnSubscribe, which the app hands to d.a_2.a(..) to get an Observable
 * (success = one value then the end). Used with rxjava 1.3.8 through d.a_2.
 */
package d;

public class e_2<T>
{
	public final d.a_2.c_2<T> a;

	private e_2(d.a_2.c_2<T> onSubscribe)
	{
		a = onSubscribe;
	}

	public static <T> e_2<T> a(a_2<T> onSubscribe)
	{
		return new e_2<T>(subscriber -> onSubscribe.call(new Emitter<T>(subscriber)));
	}

	/** Single.OnSubscribe: called with the single subscriber each time it is subscribed. */
	public interface a_2<T>
	{
		void call(f_2<? super T> subscriber);
	}

	/** The single subscriber given to a create source: success becomes value and end. */
	static final class Emitter<T> extends f_2<T>
	{
		private final g_2<? super T> downstream;

		Emitter(g_2<? super T> downstream)
		{
			this.downstream = downstream;
		}

		@Override
		public void a(T value)
		{
			downstream.a(value);
			downstream.a();
		}

		/** A null Throwable is the call a(null) on a subscriber of Object: a success, not an error. */
		@Override
		public void a(Throwable error)
		{
			if (error == null)
			{
				a((T) null);
			}
			else
			{
				downstream.a(error);
			}
		}
	}
}
