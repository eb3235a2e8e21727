/*
 * Checks that StringResourceLookup takes its resource package from a fixed library string id, then
 * finds strings in that package by entry name. A name that does not exist gives null.
 */
package app.common.internal.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.availability.AvailabilityStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringResourceLookupTest {
    @Test
    public void looksUpLibraryStringsByNameInThePackageOfTheFixedId() {
        Application context = RuntimeEnvironment.getApplication();
        StringResourceLookup lookup = new StringResourceLookup(context);
        assertEquals("com.velnero.cleaner", lookup.resourcePackage);
        // The fixed id's entry name is the same name looked up below, so both lookups reach the
        // same resource.
        assertEquals("common_google_play_services_unknown_issue", context.getResources().getResourceEntryName(AvailabilityStrings.common_google_play_services_unknown_issue));
        assertEquals(context.getString(AvailabilityStrings.common_google_play_services_unknown_issue), lookup.getStringByName("common_google_play_services_unknown_issue"));
        // An unknown name gives null rather than throwing.
        assertNull(lookup.getStringByName("no_such_string"));
    }
}
