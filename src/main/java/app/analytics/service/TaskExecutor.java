/*
 * Runs measurement work on two lazily created threads: a worker thread that drains a priority
 * queue and a network thread that drains a FIFO queue. Posting a task under lock adds it to the
 * queue, then starts the thread on first use or wakes the existing one. Clearing a thread field
 * through the static helpers makes the next post start a fresh thread. execute and submit post to
 * the worker and executeOnNetwork to the network thread, each after checkInitialized. The assert
 * methods compare the calling thread by identity with these fields, so they throw until a post has
 * started the matching thread.
 */
package app.analytics.service;

import support.util.ParcelHelper;

import com.google.android.gms.measurement.internal.ExecutorThread;
import com.google.android.gms.measurement.internal.QueuedTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class TaskExecutor extends ComponentBase2 {
    public static final AtomicLong taskSequence = new AtomicLong(Long.MIN_VALUE);
    public ExecutorThread networkThread;
    public ExecutorThread workerThread;
    public volatile boolean shuttingDown;
    /**
     * Guards the check-then-create of both thread fields together with their queue adds, so two
     * callers posting at once cannot start two threads for one queue.
     */
    public final Object lock;
    public final Semaphore concurrencyGate;
    public final PriorityBlockingQueue<QueuedTask<?>> priorityTaskQueue;
    public final BlockingQueue<QueuedTask<?>> networkTaskQueue;
    public final Thread.UncaughtExceptionHandler workerExceptionHandler;
    public final Thread.UncaughtExceptionHandler networkExceptionHandler;

    public TaskExecutor(MeasurementManager app) {
        super(app);
        this.lock = new Object();
        this.concurrencyGate = new Semaphore(2);
        this.priorityTaskQueue = new PriorityBlockingQueue<>();
        this.networkTaskQueue = new LinkedBlockingQueue<>();
        this.workerExceptionHandler = new ExceptionForwarder(this, "Thread death: Uncaught exception on worker thread");
        this.networkExceptionHandler = new ExceptionForwarder(this, "Thread death: Uncaught exception on network thread");
    }

    public static ExecutorThread getNetworkThread(TaskExecutor executor) {
        return executor.networkThread;
    }

    public static ExecutorThread getWorkerThread(TaskExecutor executor) {
        return executor.workerThread;
    }

    public static Object getLock(TaskExecutor executor) {
        return executor.lock;
    }

    /**
     * Nulls the field and always returns null; the next enqueueWorkerTask then sees null and
     * starts a new worker.
     */
    public static ExecutorThread clearWorkerThread(TaskExecutor executor) {
        executor.workerThread = null;
        return null;
    }

    public static Semaphore getConcurrencyGate(TaskExecutor executor) {
        return executor.concurrencyGate;
    }

    public static ExecutorThread clearNetworkThread(TaskExecutor executor) {
        executor.networkThread = null;
        return null;
    }

    public static boolean isShuttingDown(TaskExecutor executor) {
        return executor.shuttingDown;
    }

    /**
     * The task is added before the null check, inside lock, so a newly started thread finds it
     * already queued and an existing thread is woken only after the add.
     */
    public final void enqueueWorkerTask(QueuedTask<?> task) {
        synchronized (this.lock) {
            this.priorityTaskQueue.add(task);
            if (this.workerThread == null) {
                this.workerThread = new ExecutorThread(this, "Measurement Worker", this.priorityTaskQueue);
                this.workerThread.setUncaughtExceptionHandler(this.workerExceptionHandler);
                this.workerThread.start();
            } else {
                this.workerThread.wake();
            }
        }
    }

    @Override
    public final void assertNetworkThread() {
        if (Thread.currentThread() != this.networkThread) {
            throw new IllegalStateException("Call expected from network thread");
        }
    }

    /**
     * Posts runnable while holding the reference's monitor. A runnable that sets the value and
     * notifies on the same reference can only do so once wait() releases that monitor, so it
     * cannot signal too early. Returns null, with a logged warning naming label, on interrupt, on
     * timeout, or on any wakeup with no value set. A timeoutMillis of 0 waits with no limit.
     */
    public final <T> T awaitResult(AtomicReference<T> atomicReference, long timeoutMillis, String label, Runnable runnable) {
        synchronized (atomicReference) {
            getExecutor().execute(runnable);
            try {
                atomicReference.wait(timeoutMillis);
            } catch (InterruptedException e) {
                TaggedLogger logger = getLogger().warnLogger;
                String labelText = String.valueOf(label);
                // String.valueOf turns a null label into "null", so the bare message is used only
                // for an empty label.
                logger.log(labelText.length() != 0 ? "Interrupted waiting for ".concat(labelText) : new String("Interrupted waiting for "));
                return null;
            }
        }
        T result = atomicReference.get();
        if (result == null) {
            TaggedLogger logger = getLogger().warnLogger;
            String labelText = String.valueOf(label);
            logger.log(labelText.length() != 0 ? "Timed out waiting for ".concat(labelText) : new String("Timed out waiting for "));
        }
        return result;
    }

    public final void execute(Runnable command) {
        checkInitialized();
        ParcelHelper.checkNotNull(command);
        // Always queued, even when called on the worker thread, unlike submit, which runs inline
        // there.
        enqueueWorkerTask(new QueuedTask(this, command, false, "Task exception on worker thread"));
    }

    public final void executeOnNetwork(Runnable runnable) {
        checkInitialized();
        ParcelHelper.checkNotNull(runnable);
        QueuedTask<?> runnableFuture = new QueuedTask<>(this, runnable, false, "Task exception on network thread");
        synchronized (this.lock) {
            this.networkTaskQueue.add(runnableFuture);
            if (this.networkThread == null) {
                this.networkThread = new ExecutorThread(this, "Measurement Network", this.networkTaskQueue);
                this.networkThread.setUncaughtExceptionHandler(this.networkExceptionHandler);
                this.networkThread.start();
            } else {
                this.networkThread.wake();
            }
        }
    }

    public final boolean isOnWorkerThread() {
        return Thread.currentThread() == this.workerThread;
    }

    public final <V> Future<V> submit(Callable<V> callable) {
        checkInitialized();
        ParcelHelper.checkNotNull(callable);
        QueuedTask<V> runnableFuture = new QueuedTask<>(this, callable, false, "Task exception on worker thread");
        // On the worker thread the task runs immediately instead of being queued. A caller on that
        // thread waiting on the returned Future would otherwise block the thread that has to run
        // it. The warning records that queued tasks were jumped.
        if (Thread.currentThread() == this.workerThread) {
            if (!this.priorityTaskQueue.isEmpty()) {
                getLogger().warnLogger.log("Callable skipped the worker queue.");
            }
            runnableFuture.run();
        } else {
            enqueueWorkerTask(runnableFuture);
        }
        return runnableFuture;
    }

    @Override
    public final void assertWorkerThread() {
        if (Thread.currentThread() != this.workerThread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    /**
     * Does no setup and reports false to the base-class initialization hook.
     */
    @Override
    public final boolean onInitialize() {
        return false;
    }
}
