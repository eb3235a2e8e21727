/*
 * Tracks whether the app is in the background from Android lifecycle signals. Activity creation or
 * resume marks it foreground, and a UI-hidden memory trim marks it background. Listeners hear only
 * real transitions. initialize must register the shared instance with an Application before any
 * signal arrives, and it registers at most once.
 */
package app.api.client.impl;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tells its listeners when the app goes to the background (true) or comes back (false).
 */
public final class BackgroundDetector implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    /**
     * Single shared detector. initialize registers this object, and its lock guards registered and
     * listeners.
     */
    public static final BackgroundDetector instance = new BackgroundDetector();
    /**
     * Set by the first lifecycle signal and never cleared, so callers can tell a known state from
     * the false default.
     */
    public final AtomicBoolean initialized = new AtomicBoolean();
    /**
     * Current state, changed only through getAndSet so a notification follows exactly one
     * transition.
     */
    public final AtomicBoolean inBackground = new AtomicBoolean();
    public final ArrayList<BackgroundStateListener> listeners = new ArrayList<>();
    /**
     * Read and written only while holding the instance lock, so concurrent initialize calls
     * register the callbacks once.
     */
    public boolean registered;

    public interface BackgroundStateListener {
        void onBackgroundStateChanged(boolean inBackground);
    }

    public static void initialize(Application application) {
        synchronized (instance) {
            if (!instance.registered) {
                application.registerActivityLifecycleCallbacks(instance);
                application.registerComponentCallbacks(instance);
                instance.registered = true;
            }
        }
    }

    /**
     * Synchronized on the same monitor as the notification loop, so a listener added during a
     * notification waits until the loop ends.
     */
    public final synchronized void addListener(BackgroundStateListener listener) {
        this.listeners.add(listener);
    }

    private void setInBackground(boolean background) {
        this.initialized.set(true);
        // getAndSet returns the old value, so only a change notifies. For example, two resumes in
        // a row give false then false, and the second notifies nobody.
        if (this.inBackground.getAndSet(background) != background) {
            synchronized (this) {
                // Iterated under the lock so the list cannot change during the loop. A listener
                // that calls back into addListener on the same thread re-enters the lock and
                // mutates the list mid-iteration.
                for (BackgroundStateListener listener : this.listeners) {
                    listener.onBackgroundStateChanged(background);
                }
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        setInBackground(false);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        setInBackground(false);
    }

    @Override
    public final void onTrimMemory(int level) {
        // Only the UI-hidden level counts as going to the background. Other trim levels leave the
        // state unchanged.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            setInBackground(true);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public final void onLowMemory() {
    }
}
