/*
 * Worker loop for TaskExecutor. The thread holds one permit of the executor's concurrency gate for
 * its whole life, drains its queue and sleeps on lock while idle. It retires when the queue is
 * still empty after waking. wake ends an idle wait early once a task is queued.
 */
package com.google.android.gms.measurement.internal;

import app.analytics.service.TaskExecutor;

import java.util.concurrent.BlockingQueue;

/**
 * A TaskExecutor thread: runs the tasks of its queue, waits for more while idle, and ends (clearing
 * its place in the executor) when none came within 30 seconds.
 */
public final class ExecutorThread extends Thread {
    public final TaskExecutor owner;
    public final BlockingQueue<QueuedTask<?>> queue;
    public final Object lock = new Object();

    public ExecutorThread(TaskExecutor owner, String name, BlockingQueue<QueuedTask<?>> queue) {
        super(name);
        this.owner = owner;
        this.queue = queue;
    }

    public final void wake() {
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }

    @Override
    public final void run() {
        // The permit is given back only when the thread retires.
        TaskExecutor.getConcurrencyGate(owner).acquireUninterruptibly();
        while (true) {
            QueuedTask<?> task = queue.poll();
            if (task != null) {
                task.run();
                continue;
            }
            synchronized (this.lock) {
                // Checking the queue again under lock means a wake sent after the failed poll
                // either finds a task here or ends the wait.
                if (queue.peek() == null) {
                    try {
                        this.lock.wait(30000L);
                    } catch (InterruptedException e) {
                        owner.getLogger().warnLogger.log(getName().concat(" was interrupted"), e);
                    }
                }
            }
            // The last empty check and the clearing of this thread's slot happen under the
            // executor's lock, so a task queued meanwhile keeps the thread looping.
            synchronized (TaskExecutor.getLock(owner)) {
                if (queue.peek() == null) {
                    TaskExecutor.getConcurrencyGate(owner).release();
                    if (this == TaskExecutor.getWorkerThread(owner)) {
                        TaskExecutor.clearWorkerThread(owner);
                    } else if (this == TaskExecutor.getNetworkThread(owner)) {
                        TaskExecutor.clearNetworkThread(owner);
                    }
                    return;
                }
            }
        }
    }
}
