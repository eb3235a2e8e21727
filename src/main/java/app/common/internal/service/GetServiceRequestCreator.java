/*
 * Rebuilds a GetServiceRequest from a tagged parcel. One loop reads field headers until the end
 * position from readHeaderEnd and keeps each recognised field's value. The collected values then
 * go to the constructor in one call.
 */
package app.common.internal.service;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.availability.Feature;
import com.google.android.gms.common.api.Scope;

import support.util.ParcelHelper;

/**
 * Reads a GetServiceRequest by the tags its writeToParcel uses (1 to 8, 10 to 12).
 */
public final class GetServiceRequestCreator implements Parcelable.Creator<GetServiceRequest> {
    @Override
    public GetServiceRequest createFromParcel(Parcel in) {
        int end = ParcelHelper.readHeaderEnd(in);
        // Absent fields keep these defaults: zero ints, null objects and arrays, and requireAuth
        // false; a repeated tag keeps its last value.
        int version = 0;
        int clientId = 0;
        int clientVersion = 0;
        String callingPackage = null;
        IBinder accountAccessor = null;
        Scope[] scopes = null;
        Bundle extraArgs = null;
        Account account = null;
        Feature[] features = null;
        Feature[] optionalFeatures = null;
        boolean requireAuth = false;
        while (in.dataPosition() < end) {
            int header = in.readInt();
            // The tag is the header's low 16 bits: for example, a header of 0x00100004 has tag 4
            // and is read as callingPackage.
            switch (header & 0xFFFF) {
                case 1:
                    version = ParcelHelper.readInt(in, header);
                    break;
                case 2:
                    clientId = ParcelHelper.readInt(in, header);
                    break;
                case 3:
                    clientVersion = ParcelHelper.readInt(in, header);
                    break;
                case 4:
                    callingPackage = ParcelHelper.readString(in, header);
                    break;
                case 5:
                    accountAccessor = ParcelHelper.readIBinder(in, header);
                    break;
                case 6:
                    // Typed arrays are built with the element type's CREATOR, so scopes and both
                    // feature lists arrive as arrays, not lists.
                    scopes = ParcelHelper.createTypedArray(in, header, Scope.CREATOR);
                    break;
                case 7:
                    extraArgs = ParcelHelper.readBundle(in, header);
                    break;
                case 8:
                    account = ParcelHelper.readParcelable(in, header, Account.CREATOR);
                    break;
                // Tag 9 has no case, so it falls to the default branch like any unknown tag.
                case 10:
                    features = ParcelHelper.createTypedArray(in, header, Feature.CREATOR);
                    break;
                case 11:
                    optionalFeatures = ParcelHelper.createTypedArray(in, header, Feature.CREATOR);
                    break;
                case 12:
                    requireAuth = ParcelHelper.readBoolean(in, header);
                    break;
                default:
                    // Unknown tags go to skipUnknownField instead of ending the loop, which then
                    // reads the next header.
                    ParcelHelper.skipUnknownField(in, header);
            }
        }
        ParcelHelper.ensureAtEnd(in, end);
        // Argument order must match the constructor's parameters; version, clientId and
        // clientVersion are all ints, so the compiler would not catch a swap.
        return new GetServiceRequest(version, clientId, clientVersion, callingPackage, accountAccessor, scopes, extraArgs, account, features, optionalFeatures, requireAuth);
    }

    @Override
    public GetServiceRequest[] newArray(int size) {
        return new GetServiceRequest[size];
    }
}
