/*
 * Stands for RxJava 1's SingleSubscriber under its obfuscated name d.f_2: a(T) = onSuccess,
 * a(Throwable) = onError. Used with rxjava 1.3.8 through d.e_2 and d.a_2.
 */
package d;

public abstract class f_2<T>
{
	public abstract void a(T value);

	public abstract void a(Throwable error);
}
