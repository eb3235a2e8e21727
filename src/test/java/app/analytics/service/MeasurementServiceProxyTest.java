/*
 * Tests the binder transport for the measurement service. A stub service is bound through
 * Robolectric, and each MeasurementServiceProxy transaction is checked against what the stub
 * recorded or returned. The Parcelable records are also round-tripped through their CREATORs. The
 * bind helper returns the proxy, metadata builds app records that differ only in id, instance id,
 * opt-out and event names, and roundTrip checks that writer and reader agree byte for byte.
 */
package app.analytics.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.gms.measurement.MeasurementServiceStub;

@RunWith(RobolectricTestRunner.class)
public class MeasurementServiceProxyTest {
    /**
     * Every other field takes a fixed value; the round-trip test reads several of these back (3L,
     * 1L, 7 and two of the booleans).
     */
    static AppMetadataParcel metadata(String appId, String instanceId, Boolean optOut, List<String> names) {
        return new AppMetadataParcel(appId, instanceId, "1:gmp", "pkg", 1L, 2L, "1.0", false, true, 3L, "en-us", 4L, 5L, 7, false, false, true, "UTC", optOut, 9L, names);
    }

    /**
     * Writes the value, rewinds, and reads it back through the creator. The end-position assertion
     * fails if the reader consumes fewer or more bytes than the writer produced.
     */
    static <T> T roundTrip(android.os.Parcelable value, android.os.Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data; without the rewind the creator would
        // read nothing.
        parcel.setDataPosition(0);
        T back = creator.createFromParcel(parcel);
        assertEquals("read to the end", parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return back;
    }

    /** Binds the stand-in through Robolectric and returns the proxy on its binder. */
    static MeasurementServiceInterface bind(MeasurementServiceStub stub) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName("com.google.android.gms", "com.google.android.gms.measurement.AppMeasurementService");
        // Registers the stub so that binding this exact component hands back the stub's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(name, stub);
        // A one-slot array holds the binder, because the anonymous connection can only write
        // through an effectively final reference.
        IBinder[] bound = new IBinder[1];
        app.bindService(new Intent().setComponent(name), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName n, IBinder binder) {
                bound[0] = binder;
            }

            @Override
            public void onServiceDisconnected(ComponentName n) {
            }
        }, Context.BIND_AUTO_CREATE);
        // The connection callback is delivered on the main looper. Idling delivers it, so bound[0]
        // is set before the proxy wraps it; without this the proxy would get null.
        shadowOf(Looper.getMainLooper()).idle();
        return new MeasurementServiceProxy(bound[0]);
    }

    @Test
    public void eachTransactionReachesTheServiceAndItsAnswerComesBack() {
        MeasurementServiceStub stub = new MeasurementServiceStub();
        MeasurementServiceInterface service = bind(stub);
        AppMetadataParcel app = metadata("app.one", "instance-1", null, null);

        service.initialize(app);
        // The stub keeps the instance id from initialize for app.one, so the "other" id in this
        // metadata is ignored.
        assertEquals("instance-1", service.getAppInstanceId(metadata("app.one", "other", null, null)));

        service.setUserProperty(new UserAttributeParcel("level", 5L, 12L, "app"), app);
        service.setUserProperty(new UserAttributeParcel("_internal", 6L, 0.5d, "auto"), app);
        // With false, the underscore-prefixed property is left out, leaving only "level"; with
        // true (two lines on) both come back.
        List<UserAttributeParcel> visible = service.getUserProperties(app, false);
        assertEquals(1, visible.size());
        assertEquals(12L, visible.get(0).getValue());
        assertEquals(5L, visible.get(0).timestamp);
        assertEquals(2, service.getUserProperties(app, true).size());
        // Filters by app id, origin "auto" and the name prefix "_in", which matches only the 0.5
        // property.
        assertEquals(0.5d, service.getUserPropertiesFiltered("app.one", "auto", "_in", true).get(0).getValue());
        assertEquals("level", service.getUserPropertiesByName("app.one", "app", false, app).get(0).name);

        Bundle params = new Bundle();
        params.putString("item", "book");
        EventParcel event = new EventParcel("purchase", new EventParams(params), "app", 42L);
        service.logEvent(event, app);
        // The stub files events by app id. logEventWithOrigin takes its app id and origin as
        // arguments instead of from the metadata, so the event lands under app.two.
        assertEquals("book", stub.events.get("app.one").get(0).params.params.getString("item"));
        service.logEventWithOrigin(event, "auto", "app.two");
        assertEquals("auto", stub.events.get("app.two").get(0).origin);

        // The answer is a marshalled EventParcel; unmarshall it, then rewind before the creator
        // reads it.
        byte[] bytes = service.getEventBytes(event, "app.one");
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        EventParcel back = EventParcel.CREATOR.createFromParcel(parcel);
        assertEquals("purchase", back.name);
        assertEquals(42L, back.time);

        service.onEventTimestamp(7L, "app.one", "screen", "detail");
        // The stub records each timestamp call as its four arguments joined by colons.
        assertEquals("7:app.one:screen:detail", stub.timestamps.get(0));

        ConditionalProperty property = new ConditionalProperty("vip", "app", new UserAttributeParcel("vip", 1L, "yes", "app"), 3L, true, "purchase", event, 100L, null, 200L, null);
        service.setConditionalUserProperty(property, app);
        ConditionalProperty got = service.getConditionalUserProperties("app.one", "app", app).get(0);
        assertEquals("yes", got.value.getValue());
        assertEquals("book", got.triggerParams.params.params.getString("item"));
        assertEquals(200L, got.timeToLive);
        // A null nested parcel crosses the binder and comes back as null, not as an empty object.
        assertNull(got.timeToLiveParams);
        assertEquals(1, service.getConditionalUserPropertiesFiltered("app.one", null, "v").size());
        service.clearConditionalUserProperty(property);
        // After clearing the only property, even an unfiltered query returns an empty list.
        assertTrue(service.getConditionalUserPropertiesFiltered("app.one", null, null).isEmpty());

        // Reset drops the user properties but keeps the instance id. Only clearStoredData forgets
        // the id, so the next query adopts "other" from the metadata it is given.
        service.resetAnalyticsData(app);
        assertTrue(service.getUserProperties(app, true).isEmpty());
        assertEquals("instance-1", service.getAppInstanceId(app));
        service.clearStoredData(app);
        assertEquals("other", service.getAppInstanceId(metadata("app.one", "other", null, null)));
    }

    @Test
    public void recordsRoundTripThroughTheirCreators() {
        // Both optional fields, opt-out and event names, are present here.
        AppMetadataParcel app = roundTrip(metadata("app.one", "", Boolean.FALSE, Arrays.asList("a", "b")), AppMetadataParcel.CREATOR);
        assertEquals(Boolean.FALSE, app.optOut);
        assertEquals(Arrays.asList("a", "b"), app.eventNames);
        assertEquals(3L, app.creationTime);
        assertEquals(1L, app.firstOpenTime);
        assertEquals(7, app.sampleRate);
        assertEquals(true, app.analyticsEnabled);
        assertEquals(false, app.measurementEnabled);

        // When optOut and eventNames are null they are left out on write and read back as null.
        AppMetadataParcel bare = roundTrip(metadata("app.one", "i", null, null), AppMetadataParcel.CREATOR);
        assertNull("absent field 21 stays null", bare.optOut);
        assertNull("absent field 23 stays null", bare.eventNames);

        // A null value leaves both the generic value and the long slot empty.
        UserAttributeParcel unset = roundTrip(new UserAttributeParcel("name", 4L, null, "o"), UserAttributeParcel.CREATOR);
        assertNull(unset.getValue());
        assertNull(unset.longValue);
        // Builds the attribute from an event record; name, timestamp and value are copied across.
        UserAttributeParcel text = roundTrip(new UserAttributeParcel(new EventRecord("color", "app", "app.one", 8L, "red")), UserAttributeParcel.CREATOR);
        assertEquals("red", text.getValue());
        assertEquals("color", text.name);
        assertEquals(8L, text.timestamp);

        // An all-empty property survives the trip with its nested records still null.
        ConditionalProperty empty = roundTrip(new ConditionalProperty(null, null, null, 0L, false, null, null, 0L, null, 0L, null), ConditionalProperty.CREATOR);
        assertNull(empty.value);
        assertNull(empty.triggerParams);
    }
}
