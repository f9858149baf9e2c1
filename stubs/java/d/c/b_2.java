/*
 * Stands for RxJava 1's Action1 under its obfuscated name d.c.b_2: void call(T). It is
 * rxjava 1.3.8's Action1, so rx runs it as it is.
 */
package d.c;

public interface b_2<T> extends rx.functions.Action1<T>
{
}
