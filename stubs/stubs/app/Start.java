/*
 * Runs the single JUnit method Screen.show through JUnitCore so that RobolectricTestRunner builds
 * the Android environment, and the arguments reach it only as system properties. show looks the
 * class up in the package root, then in its activity subpackage. It idles the main looper until no
 * new non-daemon thread is alive or 30 s pass, then walks the visible views. Failures are printed,
 * and the exit status is 0 either way.
 */
package stubs.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import base.util.AppUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

/*
 * Stands in for the phone's launcher and screen (the `run` script calls it): starts the named screen of
 * com.velnero.cleaner under Robolectric, lets its threads run, and prints what it shows: its visible
 * texts and list rows. A second argument is the package to unlock (EnterPassActivity's extra).
 */
public class Start {

    public static void main(String[] args) {
        System.setProperty("start.screen", args[0]);
        if (args.length > 1) System.setProperty("start.package", args[1]);
        for (Failure failure : new JUnitCore().run(Request.method(Screen.class, "show")).getFailures()) {
            System.out.println("failed: " + failure.getException());
        }
        System.exit(0);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void show() throws Exception {
            String name = System.getProperty("start.screen");
            Class<? extends Activity> screen;
            try {
                screen = Class.forName("com.velnero.cleaner." + name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                screen = Class.forName("com.velnero.cleaner.activity." + name).asSubclass(Activity.class);
            }
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
            if (System.getProperty("start.package") != null) {
                intent.putExtra(AppUtils.decode(""), System.getProperty("start.package"));
            }
            Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent);
            System.out.println("== " + name);
            try {
                controller.setup();
            } catch (RuntimeException e) {
                System.out.println("stopped: " + e + where(e));
            }
            // let the screen's own threads finish (at most 30 s)
            for (long end = System.nanoTime() + 30_000_000_000L; System.nanoTime() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                boolean running = false;
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    running |= !before.contains(t) && t.isAlive() && !t.isDaemon();
                }
                if (!running) break;
                Thread.sleep(100);
            }
            shadowOf(Looper.getMainLooper()).idle();
            print(controller.get().getWindow().getDecorView(), "");
        }

        static String where(Throwable e) {
            for (StackTraceElement frame : e.getStackTrace()) {
                if (frame.getClassName().startsWith("com.velnero")) return " at " + frame;
            }
            return "";
        }

        static void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(indent + ((TextView) view).getText());
            }
            if (view instanceof AdapterView) {
                Adapter adapter = ((AdapterView<?>) view).getAdapter();
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                    System.out.println(indent + "row: " + texts(adapter.getView(i, null, (ViewGroup) view)));
                }
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent);
                }
            }
        }

        static String texts(View view) {
            if (view.getVisibility() != View.VISIBLE) return "";
            String s = view instanceof TextView ? ((TextView) view).getText().toString() : "";
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                String child = texts(((ViewGroup) view).getChildAt(i));
                s += s.isEmpty() || child.isEmpty() ? child : " | " + child;
            }
            return s;
        }
    }
}
