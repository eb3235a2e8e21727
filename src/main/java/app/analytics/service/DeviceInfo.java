/*
 * Holds device facts for the measurement service: locale and UTC offset computed once in
 * onInitialize, whether the Google Play services package is installed, and whether a hosted Google
 * account exists. The account answer is cached for a day, is read and reset only on the worker
 * thread, and is cleared by resetAccountCache.
 */
package app.analytics.service;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.pm.PackageManager;

import app.core.services.sdk.common.time.WallClock;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DeviceInfo extends ComponentBase2 {
    public String locale;
    public long utcOffsetMinutes;
    public AccountManager accountManager;
    public Boolean hasAccounts;
    public Boolean hasGmsPackage;
    public long lastAccountCheckTime;

    public DeviceInfo(MeasurementManager manager) {
        super(manager);
    }

    public final long getTimezoneOffsetMinutes() {
        checkInitialized();
        return this.utcOffsetMinutes;
    }

    public final String getLocale() {
        checkInitialized();
        return this.locale;
    }

    @Override
    public final boolean onInitialize() {
        Calendar instance = Calendar.getInstance();
        // Calendar field 15 is ZONE_OFFSET and 16 is DST_OFFSET, so the offset includes daylight
        // saving; for example, 19,800,000 ms with no DST gives 330 minutes.
        this.utcOffsetMinutes = TimeUnit.MINUTES.convert((long) (instance.get(15) + instance.get(16)), TimeUnit.MILLISECONDS);
        Locale locale2 = Locale.getDefault();
        // Both parts are lower-cased with the English locale so the result does not depend on the
        // default locale's case rules. "en_US" becomes "en-us", and an empty country leaves a
        // trailing dash, as in "en-".
        String lowerCase = locale2.getLanguage().toLowerCase(Locale.ENGLISH);
        String lowerCase2 = locale2.getCountry().toLowerCase(Locale.ENGLISH);
        StringBuilder stringBuilder = new StringBuilder((lowerCase.length() + 1) + String.valueOf(lowerCase2).length());
        stringBuilder.append(lowerCase);
        stringBuilder.append("-");
        stringBuilder.append(lowerCase2);
        this.locale = stringBuilder.toString();
        return false;
    }

    public final long getLastAccountCheckTime() {
        checkOnWorkerThread();
        return this.lastAccountCheckTime;
    }

    public final boolean isGmsInstalled(Context context) {
        if (this.hasGmsPackage == null) {
            // Setting false before the lookup means a missing package or a null PackageManager
            // caches false; the answer is computed only once per instance.
            this.hasGmsPackage = Boolean.valueOf(false);
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    packageManager.getPackageInfo("com.google.android.gms", PackageManager.GET_META_DATA);
                    this.hasGmsPackage = Boolean.valueOf(true);
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        return this.hasGmsPackage.booleanValue();
    }

    public final void resetAccountCache() {
        checkOnWorkerThread();
        this.hasAccounts = null;
        this.lastAccountCheckTime = 0;
    }

    public final boolean hasDasherOrUnicornAccount() {
        checkOnWorkerThread();
        long now = ((WallClock) this.manager.clock).currentTimeMillis();
        // 86,400,000 ms is 24 hours; past that the cached answer is dropped and the accounts are
        // queried again. A last check time of zero, as after resetAccountCache, forces a fresh
        // query.
        if (now - this.lastAccountCheckTime > 86400000) {
            this.hasAccounts = null;
        }
        Boolean bool = this.hasAccounts;
        if (bool != null) {
            return bool.booleanValue();
        }
        // Without GET_ACCOUNTS the method logs a warning and falls through to cache false for the
        // next 24 hours.
        if (ContextCompat.checkSelfPermission(this.manager.appContext, "android.permission.GET_ACCOUNTS") != 0) {
            getLogger().warnSampledLogger.log("Permission error checking for dasher/unicorn accounts");
        } else {
            if (this.accountManager == null) {
                this.accountManager = AccountManager.get(this.manager.appContext);
            }
            try {
                // getResult blocks until the account manager answers. Accounts with the
                // "service_HOSTED" feature are tried first, and "service_uca" only if none match.
                Account[] accountArr = (Account[]) this.accountManager.getAccountsByTypeAndFeatures("com.google", new String[]{"service_HOSTED"}, null, null).getResult();
                if (accountArr != null && accountArr.length > 0) {
                    this.hasAccounts = Boolean.valueOf(true);
                    this.lastAccountCheckTime = now;
                    return true;
                }
                Account[] accountArr2 = (Account[]) this.accountManager.getAccountsByTypeAndFeatures("com.google", new String[]{"service_uca"}, null, null).getResult();
                if (accountArr2 != null && accountArr2.length > 0) {
                    this.hasAccounts = Boolean.valueOf(true);
                    this.lastAccountCheckTime = now;
                    return true;
                }
            } catch (AuthenticatorException | IOException | OperationCanceledException e) {
                // A failed query is logged and treated as no account, so false is cached the same
                // way.
                getLogger().errorSampledLogger.log("Exception checking account types", e);
            }
        }
        this.lastAccountCheckTime = now;
        this.hasAccounts = Boolean.valueOf(false);
        return false;
    }
}
