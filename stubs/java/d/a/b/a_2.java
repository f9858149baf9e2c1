/*
 * Stands for RxAndroid's AndroidSchedulers under its obfuscated name d.a.b.a_2: a() = mainThread,
 * a scheduler for rxjava 1.3.8 that runs each action as a message on the main Looper (under
 * Robolectric's paused looper, when the test lets the main looper run). An action that throws
 * makes the message throw, as on a device.
 */
package d.a.b;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public final class a_2
{
	private a_2()
	{
	}

	public static d.d_2 a()
	{
		return new d.d_2(new MainThreadScheduler());
	}

	private static final class MainThreadScheduler extends Scheduler
	{
		@Override
		public Worker createWorker()
		{
			return new MainThreadWorker(new Handler(Looper.getMainLooper()));
		}
	}

	private static final class MainThreadWorker extends Scheduler.Worker
	{
		private final Handler handler;
		private volatile boolean unsubscribed;

		MainThreadWorker(Handler handler)
		{
			this.handler = handler;
		}

		@Override
		public Subscription schedule(Action0 action)
		{
			return schedule(action, 0L, TimeUnit.MILLISECONDS);
		}

		@Override
		public Subscription schedule(Action0 action, long delayTime, TimeUnit unit)
		{
			if (unsubscribed)
			{
				return Subscriptions.unsubscribed();
			}
			ScheduledAction scheduled = new ScheduledAction(action);
			// The worker is the token of its messages, so unsubscribe can remove them all.
			handler.postAtTime(scheduled, this, SystemClock.uptimeMillis() + unit.toMillis(delayTime));
			if (unsubscribed)
			{
				handler.removeCallbacks(scheduled);
				return Subscriptions.unsubscribed();
			}
			return Subscriptions.create(() -> {
				scheduled.cancelled = true;
				handler.removeCallbacks(scheduled);
			});
		}

		@Override
		public void unsubscribe()
		{
			unsubscribed = true;
			handler.removeCallbacksAndMessages(this);
		}

		@Override
		public boolean isUnsubscribed()
		{
			return unsubscribed;
		}
	}

	private static final class ScheduledAction implements Runnable
	{
		private final Action0 action;
		volatile boolean cancelled;

		ScheduledAction(Action0 action)
		{
			this.action = action;
		}

		@Override
		public void run()
		{
			if (!cancelled)
			{
				action.call();
			}
		}
	}
}
