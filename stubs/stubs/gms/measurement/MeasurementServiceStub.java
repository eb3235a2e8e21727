// Stands in for the measurement service of the Google Play services app
// (com.google.android.gms.measurement.internal.IMeasurementService), which is not on this machine.
// A local Binder: it reads each transaction MeasurementServiceProxy sends with the project's own
// creators, keeps what it was sent per app, and answers the queries from that.
package stubs.gms.measurement;

import app.analytics.service.AppMetadataParcel;
import app.analytics.service.EventParcel;
import app.analytics.service.ConditionalProperty;
import app.analytics.service.UserAttributeParcel;

import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MeasurementServiceStub extends Binder {
    public static final String DESCRIPTOR = "com.google.android.gms.measurement.internal.IMeasurementService";
    /** Per app id: its app instance id, events, user properties and conditional properties. */
    public final Map<String, String> instanceIds = new LinkedHashMap<>();
    public final Map<String, List<EventParcel>> events = new LinkedHashMap<>();
    public final Map<String, Map<String, UserAttributeParcel>> properties = new LinkedHashMap<>();
    public final Map<String, Map<String, ConditionalProperty>> conditional = new LinkedHashMap<>();
    public final List<String> timestamps = new ArrayList<>();

    static <T> T read(Parcel data, Parcelable.Creator<T> creator) {
        return data.readInt() == 0 ? null : creator.createFromParcel(data);
    }

    static boolean matches(String value, String wanted) {
        return wanted == null || wanted.equals(value);
    }

    <T> Map<String, T> of(Map<String, Map<String, T>> map, String appId) {
        return map.computeIfAbsent(appId, k -> new LinkedHashMap<>());
    }

    List<UserAttributeParcel> select(String appId, String origin, String name, boolean includeInternal) {
        List<UserAttributeParcel> list = new ArrayList<>();
        for (UserAttributeParcel p : of(properties, appId).values()) {
            if (matches(p.origin, origin) && (name == null || p.name.startsWith(name)) && (includeInternal || !p.name.startsWith("_"))) {
                list.add(p);
            }
        }
        return list;
    }

    List<ConditionalProperty> selectConditional(String appId, String origin, String name) {
        List<ConditionalProperty> list = new ArrayList<>();
        for (ConditionalProperty p : of(conditional, appId).values()) {
            if (matches(p.origin, origin) && (name == null || p.name.startsWith(name))) {
                list.add(p);
            }
        }
        return list;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        data.enforceInterface(DESCRIPTOR);
        AppMetadataParcel app;
        EventParcel event;
        switch (code) {
            case 1: // logEvent
                event = read(data, EventParcel.CREATOR);
                app = read(data, AppMetadataParcel.CREATOR);
                events.computeIfAbsent(app.appId, k -> new ArrayList<>()).add(event);
                break;
            case 2: { // setUserProperty
                UserAttributeParcel property = read(data, UserAttributeParcel.CREATOR);
                app = read(data, AppMetadataParcel.CREATOR);
                of(properties, app.appId).put(property.name, property);
                break;
            }
            case 4: // initialize
                app = read(data, AppMetadataParcel.CREATOR);
                instanceIds.put(app.appId, app.appInstanceId);
                break;
            case 5: { // logEventWithOrigin: kept under the package name
                event = read(data, EventParcel.CREATOR);
                String origin = data.readString();
                String packageName = data.readString();
                events.computeIfAbsent(packageName, k -> new ArrayList<>())
                        .add(new EventParcel(event.name, event.params, origin, event.time));
                break;
            }
            case 6: // resetAnalyticsData
            case 18: // clearStoredData
                app = read(data, AppMetadataParcel.CREATOR);
                events.remove(app.appId);
                properties.remove(app.appId);
                conditional.remove(app.appId);
                if (code == 18) {
                    instanceIds.remove(app.appId);
                }
                break;
            case 7: { // getUserProperties
                app = read(data, AppMetadataParcel.CREATOR);
                boolean includeInternal = data.readInt() != 0;
                reply.writeNoException();
                reply.writeTypedList(select(app.appId, null, null, includeInternal));
                return true;
            }
            case 9: { // getEventBytes: the event as parcelled by its own writeToParcel
                event = read(data, EventParcel.CREATOR);
                data.readString();
                Parcel parcel = Parcel.obtain();
                event.writeToParcel(parcel, 0);
                reply.writeNoException();
                reply.writeByteArray(parcel.marshall());
                parcel.recycle();
                return true;
            }
            case 10: // onEventTimestamp
                timestamps.add(data.readLong() + ":" + data.readString() + ":" + data.readString() + ":" + data.readString());
                break;
            case 11: // getAppInstanceId: the id initialize gave, else the one sent
                app = read(data, AppMetadataParcel.CREATOR);
                reply.writeNoException();
                reply.writeString(instanceIds.containsKey(app.appId) ? instanceIds.get(app.appId) : app.appInstanceId);
                return true;
            case 12: { // setConditionalUserProperty
                ConditionalProperty property = read(data, ConditionalProperty.CREATOR);
                app = read(data, AppMetadataParcel.CREATOR);
                of(conditional, app.appId).put(property.name, property);
                break;
            }
            case 13: { // clearConditionalUserProperty: the property's name, in every app
                ConditionalProperty property = read(data, ConditionalProperty.CREATOR);
                for (Map<String, ConditionalProperty> map : conditional.values()) {
                    map.remove(property.name);
                }
                break;
            }
            case 14: { // getUserPropertiesByName
                data.readString();
                String origin = data.readString();
                boolean includeInternal = data.readInt() != 0;
                app = read(data, AppMetadataParcel.CREATOR);
                reply.writeNoException();
                reply.writeTypedList(select(app.appId, origin, null, includeInternal));
                return true;
            }
            case 15: { // getUserPropertiesFiltered
                String packageName = data.readString();
                String origin = data.readString();
                String name = data.readString();
                boolean includeInternal = data.readInt() != 0;
                reply.writeNoException();
                reply.writeTypedList(select(packageName, origin, name, includeInternal));
                return true;
            }
            case 16: { // getConditionalUserProperties
                data.readString();
                String origin = data.readString();
                app = read(data, AppMetadataParcel.CREATOR);
                reply.writeNoException();
                reply.writeTypedList(selectConditional(app.appId, origin, null));
                return true;
            }
            case 17: { // getConditionalUserPropertiesFiltered
                String packageName = data.readString();
                String origin = data.readString();
                String name = data.readString();
                reply.writeNoException();
                reply.writeTypedList(selectConditional(packageName, origin, name));
                return true;
            }
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
