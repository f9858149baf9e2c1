/*
 * Stands for RxJava 1's Subscription under its obfuscated name d.h_2: w_() = unsubscribe.
 * The subscriptions d.a_2 returns pass it on to rxjava 1.3.8's.
 */
package d;

public interface h_2
{
	void w_();
}
