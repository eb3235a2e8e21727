/*
 * Checks under Robolectric that the emulated SDK level is 35, that the app_name string resolves to
 * "Cleaner", and that the package name is com.velnero.cleaner. Each check fails if the runner's
 * SDK setting or the app's resources or manifest change.
 */
package com.velnero.cleaner;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Build;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appResourcesComeFromAapt() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(35, Build.VERSION.SDK_INT);
        assertEquals("Cleaner", context.getString(R.string.app_name));
        assertEquals("com.velnero.cleaner", context.getPackageName());
    }
}
