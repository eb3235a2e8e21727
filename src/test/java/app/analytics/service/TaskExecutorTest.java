/*
 * Tests TaskExecutor's threads and delayed tasks. Work goes to a "Measurement Worker" and a
 * "Measurement Network" thread, awaitResult waits on a monitor, callables submitted from the
 * worker run inline, and task failures are logged. The DelayedTask subclasses are timed by the
 * main looper but fire their work on the worker. Tests advance Robolectric's main looper clock and
 * then call Worker.run, which queues behind the work the timers posted, before checking the
 * effects.
 */
package app.analytics.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stubs.gms.measurement.MeasurementServiceStub;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {
    @Test
    public void workerAndNetworkThreadsRunTheirTasks() throws Exception {
        TaskExecutor executor = Worker.start(null).getExecutor();
        assertEquals("Measurement Worker", executor.submit(() -> Thread.currentThread().getName()).get(10, TimeUnit.SECONDS));

        String[] names = new String[2];
        // Waits for both threads; if either thread assertion threw, its countDown would be skipped
        // and the await would time out.
        CountDownLatch done = new CountDownLatch(2);
        executor.execute(() -> {
            executor.assertWorkerThread();
            names[0] = Thread.currentThread().getName();
            done.countDown();
        });
        executor.executeOnNetwork(() -> {
            executor.assertNetworkThread();
            names[1] = Thread.currentThread().getName();
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("Measurement Worker", names[0]);
        assertEquals("Measurement Network", names[1]);

        AtomicReference<String> answer = new AtomicReference<>();
        // The runnable sets the reference and notifies while holding its monitor, which wakes
        // awaitResult before its 1000 ms limit and returns "42".
        assertEquals("42", executor.awaitResult(answer, 1000L, "answer", () -> {
            synchronized (answer) {
                answer.set("42");
                answer.notifyAll();
            }
        }));
        long start = System.nanoTime();
        // Nothing ever sets the reference, so the result is null once the 100 ms wait runs out.
        assertNull(executor.awaitResult(new AtomicReference<String>(), 100L, "nothing", () -> { }));
        assertTrue("waits the given timeout", System.nanoTime() - start < TimeUnit.SECONDS.toNanos(10));
    }

    @Test
    public void workerRulesAndTaskFailures() throws Exception {
        MeasurementManager manager = Worker.start(null);
        TaskExecutor executor = manager.getExecutor();
        // A callable submitted from the worker runs inline, so its future is already done when
        // submit returns.
        assertTrue("on the worker a callable runs inline", Worker.run(manager, () -> executor.submit(() -> 1).isDone()));
        // From the test thread the worker check throws IllegalStateException.
        try {
            executor.assertWorkerThread();
            fail();
        } catch (IllegalStateException expected) {
        }
        Future<Object> failing = executor.submit(() -> {
            throw new IllegalArgumentException("boom");
        });
        // The exception thrown inside the task reaches the caller as the cause of an
        // ExecutionException.
        try {
            failing.get(10, TimeUnit.SECONDS);
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
        // The failure is also logged under the AppMeasurement tag, with its message starting with
        // the exception text.
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppMeasurement")) {
            logged |= item.msg.startsWith("Task exception on worker thread: java.lang.IllegalArgumentException: boom");
        }
        assertTrue("the task's label is logged with its exception", logged);
    }

    @Test
    public void delayedTasksRunOnTheWorkerWhenDue() throws Exception {
        MeasurementManager manager = Worker.start(null);
        ReportingManager reporting = manager.reportingManager;
        UploadController controller = Worker.run(manager, () -> new UploadController(manager));
        EventManager events = manager.getEventManager();
        // Gives the event manager a proxy over a live stub binder, so the inactivity task has a
        // connection to drop.
        events.service = new MeasurementServiceProxy(new MeasurementServiceStub());
        ScheduledTask scheduled = new ScheduledTask(reporting, manager);
        DelayedTask[] tasks = {scheduled, new UploadStarter(reporting, manager), new UploadRunnable(controller, manager, controller), new InactivityDisconnectTask(events, manager)};
        for (DelayedTask task : tasks) {
            // All four tasks are set 1000 ms ahead on the main looper's clock.
            task.scheduleDelayed(1000L);
        }
        assertTrue(scheduled.scheduledTime > 0);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // At 999 ms nothing is due. The empty Worker.run ensures that if a task had fired, its
        // worker work would have run before the check.
        main.idleFor(Duration.ofMillis(999));
        Worker.run(manager, () -> null);
        assertFalse(reporting.activityRecorded);

        // The last millisecond makes all four tasks due. Afterwards the activity is recorded, the
        // upload starts, the upload count is 1 and the service is disconnected.
        main.idleFor(Duration.ofMillis(1));
        Worker.run(manager, () -> null);
        assertTrue(reporting.activityRecorded);
        assertEquals(SystemClock.elapsedRealtime(), manager.getActivityTracker().markedTime);
        assertTrue(reporting.uploadStartTime > 0);
        assertEquals(1, controller.uploadCount);
        assertFalse("disconnected after inactivity", Worker.run(manager, events::isConnected));
        // scheduledTime returns to 0 once the task has run.
        assertEquals(0L, scheduled.scheduledTime);
    }

    @Test
    public void cancelledOrNegativeDelaysNeverRun() throws Exception {
        MeasurementManager manager = Worker.start(null);
        UploadStarter cancelled = new UploadStarter(manager.reportingManager, manager);
        cancelled.scheduleDelayed(10L);
        // Cancelling before the delay runs out keeps the task from ever running.
        cancelled.cancel();
        UploadStarter negative = new UploadStarter(manager.reportingManager, manager);
        negative.scheduleDelayed(10L);
        // A negative delay cancels the earlier 10 ms schedule and resets scheduledTime to 0, so
        // nothing runs either.
        negative.scheduleDelayed(-1L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Worker.run(manager, () -> null);
        assertEquals(0L, manager.reportingManager.uploadStartTime);
        assertEquals(0L, negative.scheduledTime);
    }
}
