/*
 * Stands for RxJava 1's CompositeSubscription under its obfuscated name d.i.b_2: a(h_2) = add,
 * w_() = unsubscribe all (later adds are unsubscribed at once). Hands on to rxjava 1.3.8's
 * CompositeSubscription.
 */
package d.i;

import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public final class b_2 implements d.h_2
{
	private final CompositeSubscription subscriptions = new CompositeSubscription();

	public void a(d.h_2 subscription)
	{
		subscriptions.add(Subscriptions.create(subscription::w_));
	}

	@Override
	public void w_()
	{
		subscriptions.unsubscribe();
	}
}
