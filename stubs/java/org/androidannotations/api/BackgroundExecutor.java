/*
 * Stands for AndroidAnnotations' BackgroundExecutor (org.androidannotations.api), as the app's
 * generated-style classes call it: execute(Task) and cancelAll(id, mayInterrupt), with a
 * two-argument Task(id, serial) that no published AndroidAnnotations version has. Plain stand-in:
 * tasks really run on a pool of background threads. An empty id or serial counts as none. Tasks
 * that share a serial run one after another, in the order given; cancelAll cancels the running
 * tasks with that id (interrupting them when asked) and drops those still waiting.
 * The obfuscated copy org.a.a.a_2 hands on to this class.
 */
package org.androidannotations.api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackgroundExecutor
{
	private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

	private static final ThreadFactory THREADS = runnable -> {
		Thread thread = new Thread(runnable, "BackgroundExecutor-" + THREAD_COUNT.incrementAndGet());
		thread.setDaemon(true);
		return thread;
	};

	private static final ExecutorService EXECUTOR = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 30L, TimeUnit.SECONDS,
			new SynchronousQueue<>(), THREADS);

	/** Tasks with an id or a serial, from execute until they finish or are cancelled. */
	private static final List<Task> TASKS = new ArrayList<>();

	private static final Object LOCK = new Object();

	private BackgroundExecutor()
	{
	}

	public static void execute(Task task)
	{
		synchronized (LOCK)
		{
			if (task.id != null || task.serial != null)
			{
				TASKS.add(task);
			}
			if (task.serial == null || !hasSerialRunning(task.serial))
			{
				start(task);
			}
		}
	}

	public static void cancelAll(String id, boolean mayInterruptIfRunning)
	{
		List<Task> dropped = new ArrayList<>();
		synchronized (LOCK)
		{
			for (Task task : new ArrayList<>(TASKS))
			{
				if (id != null && id.equals(task.id))
				{
					if (task.future != null)
					{
						task.future.cancel(mayInterruptIfRunning);
					}
					if (!task.started)
					{
						dropped.add(task);
					}
				}
			}
			for (Task task : dropped)
			{
				task.finish();
			}
		}
	}

	private static boolean hasSerialRunning(String serial)
	{
		for (Task task : TASKS)
		{
			if (task.future != null && serial.equals(task.serial))
			{
				return true;
			}
		}
		return false;
	}

	private static void start(Task task)
	{
		task.future = EXECUTOR.submit(task);
	}

	public abstract static class Task implements Runnable
	{
		private final String id;
		private final String serial;
		private Future<?> future;
		private boolean started;
		private boolean finished;

		public Task(String id, String serial)
		{
			this.id = (id == null || id.isEmpty()) ? null : id;
			this.serial = (serial == null || serial.isEmpty()) ? null : serial;
		}

		@Override
		public final void run()
		{
			synchronized (LOCK)
			{
				if (finished)
				{
					return;
				}
				started = true;
			}
			try
			{
				execute();
			}
			finally
			{
				synchronized (LOCK)
				{
					finish();
				}
			}
		}

		/**
		 * Called with LOCK held: forgets this task and, when no other task of its serial is running,
		 * starts the next one waiting.
		 */
		private void finish()
		{
			if (finished)
			{
				return;
			}
			finished = true;
			TASKS.remove(this);
			if (serial != null && !hasSerialRunning(serial))
			{
				for (Task next : TASKS)
				{
					if (next.future == null && serial.equals(next.serial))
					{
						start(next);
						break;
					}
				}
			}
		}

		public abstract void execute();
	}
}
