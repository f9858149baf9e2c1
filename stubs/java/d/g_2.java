/*
 * Stands for RxJava 1's Subscriber under its obfuscated name d.g_2: an Observer (a(T) onNext,
 * a(Throwable) onError, a() onCompleted) that is also a subscription (w_() = unsubscribe).
 * Used with rxjava 1.3.8 through d.a_2, which links it to the rx subscriber behind it.
 */
package d;

public abstract class g_2<T> implements b_2<T>, h_2
{
	/** The rx side to stop on w_(), set by d.a_2 when this subscriber is linked. */
	rx.Subscription upstream;

	@Override
	public void w_()
	{
		if (upstream != null)
		{
			upstream.unsubscribe();
		}
	}
}
