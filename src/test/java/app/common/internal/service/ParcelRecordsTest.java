/*
 * Checks the parcel records that cross IPC. Each record is written to an android Parcel, read back
 * through its CREATOR, and its fields are compared. Other tests build parcels by hand with
 * ParcelHelper. They show that an unknown field number is skipped, that an absent field keeps its
 * default, and that a bad size, cut data or a parcel with no object header raise ParcelException.
 * The texts of StatusException and MissingApiException are checked as well.
 */
package app.common.internal.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import api.client.MissingApiException;
import api.client.StatusException;
import app.availability.Feature;
import app.availability.ConnectionResult;
import app.common.internal.safeparcel.base.ParcelException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import support.util.ParcelHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParcelRecordsTest {
    /**
     * Writes the value, then rewinds to 0 so that the creator reads from the first byte. The
     * assertion then requires the reader to stop exactly at the end of the data, so a creator that
     * reads too few or too many fields fails here, not later. The parcel is recycled once it has
     * been read.
     */
    static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return read;
    }

    @Test
    public void writesTheIpcRecordsAndReadsThemBackThroughTheirCreators() {
        // An immutable PendingIntent that serves as the resolution of both Status and
        // ConnectionResult, so a nested parcelable field is carried through the round trip too.
        PendingIntent intent = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 1, new Intent("resolve"), PendingIntent.FLAG_IMMUTABLE);
        Status status = roundTrip(new Status(3, 8, "timed out", intent), Status.CREATOR);
        assertEquals(3, status.versionCode);
        assertEquals(8, status.statusCode);
        assertEquals("timed out", status.statusMessage);
        assertEquals(intent, status.resolution);
        assertEquals(new Scope(1, "scope/a"), roundTrip(new Scope(1, "scope/a"), Scope.CREATOR));
        ConnectionResult result = new ConnectionResult(1, 2, intent, "update");
        assertEquals(result, roundTrip(result, ConnectionResult.CREATOR));
        Feature feature = roundTrip(new Feature("feature", 3, 7L), Feature.CREATOR);
        assertEquals("feature", feature.name);
        // getVersion gives the long version 7, not the int 3, whenever the long is set; compare
        // the -1 case at the end of the next test.
        assertEquals(7L, feature.getVersion());

        Account account = new Account("user@example.com", "com.google");
        Binder accessor = new Binder();
        Bundle extras = new Bundle();
        extras.putString("key", "value");
        Scope[] scopes = {new Scope(1, "scope/a"), new Scope(1, "scope/b")};
        Feature[] features = {new Feature("f1", 1, 2L)};
        Feature[] optional = {new Feature("f2", 0, -1L)};
        // Every constructor argument lands in its own field, so each one is checked after the
        // round trip, including the two arrays of features.
        GetServiceRequest request = roundTrip(new GetServiceRequest(4, 7, 12451000, "caller.pkg", accessor, scopes, extras, account, features, optional, false), GetServiceRequest.CREATOR);
        assertEquals(4, request.version);
        assertEquals(7, request.clientId);
        assertEquals(12451000, request.clientVersion);
        assertEquals("caller.pkg", request.callingPackage);
        // The test expects the very Binder object back, not a proxy or a copy, because writer and
        // reader run in the same process.
        assertSame(accessor, request.accountAccessor);
        assertArrayEquals(scopes, request.scopes);
        assertEquals("value", request.extraArgs.getString("key"));
        assertEquals(account, request.account);
        assertArrayEquals(features, request.features);
        assertArrayEquals(optional, request.optionalFeatures);
        assertFalse(request.requireAuth);

        // The sign-in account is default-constructed, so only its presence is checked, not its
        // contents.
        ResolveAccountRequest resolve = roundTrip(new ResolveAccountRequest(2, account, 5, new GoogleSignInAccount()), ResolveAccountRequest.CREATOR);
        assertEquals(2, resolve.version);
        assertEquals(account, resolve.account);
        assertEquals(5, resolve.userId);
        assertNotNull(resolve.signInAccount);

        AccountResponse response = roundTrip(new AccountResponse(1, accessor, result, true, false), AccountResponse.CREATOR);
        assertEquals(1, response.version);
        assertSame(accessor, response.accountBinder);
        assertEquals(result, response.credentials);
        // isResolved and isFinished mirror the true and false that were passed to the constructor.
        assertTrue(response.isResolved());
        assertFalse(response.isFinished());
    }

    @Test
    public void skipsUnknownFieldsAndLeavesAbsentOnesAtTheirDefaults() {
        Parcel parcel = Parcel.obtain();
        // Starts an object header; finishObjectHeader later writes the object's size into it, so
        // the creator knows where the object ends.
        int start = ParcelHelper.beginObjectHeader(parcel);
        // Field 99 is not a field of ConnectionResult; it stands for a field written by a newer
        // writer.
        ParcelHelper.writeString(parcel, 99, "from a newer writer", false);
        ParcelHelper.writeInt(parcel, 2, 18);
        ParcelHelper.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        // The creator skips field 99 by its size and reads field 2 into errorCode; errorMessage
        // was never written and stays null.
        ConnectionResult result = ConnectionResult.CREATOR.createFromParcel(parcel);
        assertEquals(18, result.errorCode);
        assertNull(result.errorMessage);
        // A long version of -1 comes back unchanged in the raw field.
        assertEquals(-1L, roundTrip(new Feature("f", 0, -1L), Feature.CREATOR).version);
        // When the long version is -1, getVersion falls back to the int version, here 4.
        assertEquals(4L, new Feature("f", 4, -1L).getVersion());
    }

    @Test
    public void statusAndMissingApiExceptionsGiveTheirTexts() {
        assertEquals("8: timed out", new StatusException(new Status(8, "timed out")).getMessage());
        // With no message, the text still carries the separator: "17: ".
        assertEquals("17: ", new StatusException(new Status(17)).getMessage());
        assertEquals("Missing Feature{name=feature, version=7}", new MissingApiException(new Feature("feature", 3, 7L)).getMessage());
    }

    @Test
    public void rejectsBadSizesWithParcelException() {
        Parcel wrongSize = Parcel.obtain();
        int start = ParcelHelper.beginObjectHeader(wrongSize);
        // Scope's field 1 holds its int version, so a field 1 that declares 8 bytes and carries a
        // long has the wrong size.
        ParcelHelper.writeHeader(wrongSize, 1, 8);
        wrongSize.writeLong(5L);
        ParcelHelper.finishObjectHeader(wrongSize, start);
        wrongSize.setDataPosition(0);
        ParcelException error = assertThrows(ParcelException.class, () -> Scope.CREATOR.createFromParcel(wrongSize));
        // The message ends with the parcel's position and its total size, which the test pins at
        // 12 and 20.
        assertTrue(error.getMessage(), error.getMessage().endsWith(" Parcel: pos=12 size=20"));

        Parcel cut = Parcel.obtain();
        new Status(17).writeToParcel(cut, 0);
        // Dropping the last 4 bytes leaves the object's declared size running past the end of the
        // data.
        cut.setDataSize(cut.dataSize() - 4);
        cut.setDataPosition(0);
        assertThrows(ParcelException.class, () -> Status.CREATOR.createFromParcel(cut));

        Parcel notAnObject = Parcel.obtain();
        // A bare int field with no object header in front, which Feature's creator must reject.
        ParcelHelper.writeInt(notAnObject, 1, 0);
        notAnObject.setDataPosition(0);
        assertThrows(ParcelException.class, () -> Feature.CREATOR.createFromParcel(notAnObject));
    }
}
