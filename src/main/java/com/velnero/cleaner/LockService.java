/*
 * Main-thread watch loop. onStartCommand posts watch, which calls check and reschedules itself
 * every 1000 ms until onDestroy removes it. check finds the front package through foreground and,
 * if RecordStore lists it, starts EnterPassActivity for it. The static allowed, set by
 * PassClickListener, lets one app through.
 */
package com.velnero.cleaner;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.db.store.RecordStore;

import base.util.AppUtils;

import com.velnero.cleaner.activity.EnterPassActivity;

/**
 * The app lock: every second it looks which app came to the front (usage stats, which needs the
 * user's usage access) and asks for the password when that app is locked.
 */
public class LockService extends Service {
    /** the locked app the password let through, until another app comes to the front */
    public static String allowed;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable watch = new Runnable() {
        @Override
        public void run() {
            check();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first keeps a repeated start from running two loops.
        handler.removeCallbacks(watch);
        handler.post(watch);
        // START_STICKY has the system recreate the service after it is killed, which restarts the
        // loop.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(watch);
        super.onDestroy();
    }

    public void check() {
        String front = foreground();
        // A null result, this app and the allowed app are skipped; any other front app clears
        // allowed, so the password is asked again when the locked app returns.
        if (front == null || front.equals(getPackageName()) || front.equals(allowed)) return;
        allowed = null;
        if (RecordStore.getInstance(this).loadNames().contains(front)) {
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
            startActivity(new Intent(this, EnterPassActivity.class)
                    .putExtra(AppUtils.decode(""), front)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** The package of the last activity resumed in the past minute. */
    public String foreground() {
        long now = System.currentTimeMillis();
        // Only resume events from the last 60 seconds are read, so with none in that window this
        // returns null and check does nothing.
        UsageEvents events = getSystemService(UsageStatsManager.class).queryEvents(now - 60000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String front = null;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) front = event.getPackageName();
        }
        return front;
    }
}
