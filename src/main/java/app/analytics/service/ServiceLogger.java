/*
 * Central logger for the measurement service; nine TaggedLogger instances are bound to this object
 * with fixed levels and flags. logInternal prints to logcat under a lazily resolved tag and
 * forwards warnings and errors to the scheduler as LogRecordTask posts. formatMessage and
 * formatValue build the text, masking numbers and objects when asked. getPreferenceValue reads a
 * timed "count:value" entry from the preference store.
 */
package app.analytics.service;

import support.util.ParcelHelper;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import app.core.services.sdk.common.time.WallClock;

import com.google.android.gms.measurement.internal.LogRecordTask;

public final class ServiceLogger extends ComponentBase2 {
    public char separator = 0;
    public final TaggedLogger errorLogger;
    public final TaggedLogger errorSampledLogger;
    public final TaggedLogger errorBypassLogger;
    public final TaggedLogger warnLogger;
    public final TaggedLogger warnSampledLogger;
    public final TaggedLogger warnBypassLogger;
    public final TaggedLogger infoLogger;
    public final TaggedLogger debugLogger;
    public final TaggedLogger verboseLogger;
    public long startTime = -1;
    public String tag;

    public ServiceLogger(MeasurementManager manager) {
        super(manager);
        // Each logger receives this instance, a Log priority and two boolean flags; three exist
        // for ERROR, three for WARN, and one each for INFO, DEBUG and VERBOSE.
        this.errorLogger = new TaggedLogger(this, Log.ERROR, false, false);
        this.errorSampledLogger = new TaggedLogger(this, Log.ERROR, true, false);
        this.errorBypassLogger = new TaggedLogger(this, Log.ERROR, false, true);
        this.warnLogger = new TaggedLogger(this, Log.WARN, false, false);
        this.warnSampledLogger = new TaggedLogger(this, Log.WARN, true, false);
        this.warnBypassLogger = new TaggedLogger(this, Log.WARN, false, true);
        this.infoLogger = new TaggedLogger(this, Log.INFO, false, false);
        this.debugLogger = new TaggedLogger(this, Log.DEBUG, false, false);
        this.verboseLogger = new TaggedLogger(this, Log.VERBOSE, false, false);
    }

    @Override
    public final boolean onInitialize() {
        return false;
    }

    public final void logInternal(int i, boolean skipLogcat, boolean skipForwarding, String str, Object obj, Object obj2, Object obj3) {
        // Logcat output is skipped when the caller asks or when the tag is not loggable at this
        // level, and it is never masked.
        if (!skipLogcat && Log.isLoggable(getTag(), i)) {
            String message = formatMessage(false, str, obj, obj2, obj3);
            Log.println(i, getTag(), message);
        }
        // Only WARN and above are forwarded, independent of the logcat step, and the message must
        // be non-null on this path.
        if (!skipForwarding && i >= Log.WARN) {
            ParcelHelper.checkNotNull(str);
            Scheduler scheduler = this.manager.scheduler;
            String message;
            if (scheduler == null) {
                message = "Scheduler not set. Not logging error/warn";
            } else {
                if (scheduler.isInitialized()) {
                    int i5 = i;
                    // Since i is at least WARN here, only the upper clamp matters: a level of 12
                    // is posted as 8.
                    if (i5 < 0) {
                        i5 = 0;
                    }
                    if (i5 >= 9) {
                        i5 = 8;
                    }
                    scheduler.post(new LogRecordTask(this, i5, str, obj, obj2, obj3));
                    return;
                }
                message = "Scheduler not initialized. Not logging error/warn";
            }
            // With no usable scheduler the forwarded record is dropped, and a fixed error line
            // goes to logcat instead, bypassing isLoggable.
            logRaw(Log.ERROR, message);
            return;
        }
    }

    public final TaggedLogger getErrorLogger() {
        return this.errorLogger;
    }

    public final TaggedLogger getWarnLogger() {
        return this.warnLogger;
    }

    public final TaggedLogger getWarnSampledLogger() {
        return this.warnSampledLogger;
    }

    public final TaggedLogger getWarnBypassLogger() {
        return this.warnBypassLogger;
    }

    public final TaggedLogger getDebugLogger() {
        return this.debugLogger;
    }

    public final TaggedLogger getVerboseLogger() {
        return this.verboseLogger;
    }

    /**
     * Returns a LogString so formatValue prints the text unmasked; null stays null and so formats
     * as empty.
     */
    public static Object wrapRaw(String str) {
        if (str == null) {
            return null;
        }
        return new LogString(str);
    }

    public final String getTag() {
        String str;
        // The tag is resolved once under the instance lock, preferring the manager's override over
        // the LOG_TAG flag. It is then kept for the life of this logger, so later override changes
        // are not seen.
        synchronized (this) {
            if (this.tag == null) {
                if (this.manager.logTagOverride != null) {
                    str = this.manager.logTagOverride;
                } else {
                    str = Flags.LOG_TAG.resolve(null);
                }
                this.tag = str;
            }
            str = this.tag;
        }
        return str;
    }

    // Returns the stored "count:value" entry once its interval has passed, or null.
    public final String getPreferenceValue() {
        TimedPreference timedPreference = getPreferenceStore().timedPreference;
        timedPreference.store.checkOnWorkerThread();
        timedPreference.store.checkOnWorkerThread();
        long j = timedPreference.getStartTime();
        long j2;
        // A zero start time means the timer never started: it is restarted and elapsed counts as
        // zero, so this call returns null.
        if (j == 0L) {
            timedPreference.restart();
            j2 = 0L;
        } else {
            // The absolute difference also counts a clock that moved backwards as elapsed time.
            j2 = Math.abs(j - ((WallClock) timedPreference.store.manager.clock).currentTimeMillis());
        }
        long j3 = timedPreference.intervalMillis;
        Pair pair;
        // With an interval of 1,000 ms, 1,500 elapsed reads the stored value and count and
        // restarts. 2,500 elapsed, past twice the interval, restarts and returns null without
        // reading. 500 elapsed returns null and leaves the timer running.
        if (j2 >= j3) {
            if (j2 <= j3 << 1) {
                String string = PreferenceStore.getSharedPreferences(timedPreference.store).getString(timedPreference.valueKey, null);
                long j4 = PreferenceStore.getSharedPreferences(timedPreference.store).getLong(timedPreference.countKey, 0L);
                timedPreference.restart();
                // A missing value, or a count of zero or less, yields the EMPTY sentinel; it is
                // compared by identity below and also returns null.
                if (string != null && j4 > 0L) {
                    pair = new Pair<>(string, j4);
                } else {
                    pair = PreferenceStore.EMPTY;
                }
            } else {
                timedPreference.restart();
                pair = null;
            }
        } else {
            pair = null;
        }
        if (pair != null && pair != PreferenceStore.EMPTY) {
            String str = String.valueOf(pair.second);
            String first = (String) pair.first;
            StringBuilder stringBuilder = new StringBuilder(String.valueOf(first).length() + str.length() + 1);
            // Count comes first, so a count of 3 and value "abc" give "3:abc".
            stringBuilder.append(str);
            stringBuilder.append(":");
            stringBuilder.append(first);
            return stringBuilder.toString();
        }
        return null;
    }

    public final void logRaw(int i, String str) {
        // Prints unconditionally, without the isLoggable check that logInternal applies.
        Log.println(i, getTag(), str);
    }

    public final boolean isLoggable(int i) {
        return Log.isLoggable(getTag(), i);
    }

    /**
     * Joins the non-empty parts, e.g. ("Failed", 5, null, true) gives "Failed: 5, true". With mask
     * set, each value is masked by formatValue.
     */
    public static String formatMessage(boolean mask, String str, Object obj, Object obj2, Object obj3) {
        // The separator starts empty and becomes ": " after the message and ", " after each value.
        // With no message the first value has no prefix: (null, 5, null, true) gives "5, true".
        String str2 = "";
        String str3 = str == null ? str2 : str;
        String formatValue = formatValue(mask, obj);
        String formatValue2 = formatValue(mask, obj2);
        String formatValue3 = formatValue(mask, obj3);
        StringBuilder stringBuilder = new StringBuilder();
        String str4 = ", ";
        String str5 = ": ";
        if (!TextUtils.isEmpty(str3)) {
            stringBuilder.append(str3);
            str2 = str5;
        }
        if (!TextUtils.isEmpty(formatValue)) {
            stringBuilder.append(str2);
            stringBuilder.append(formatValue);
            str2 = str4;
        }
        if (!TextUtils.isEmpty(formatValue2)) {
            stringBuilder.append(str2);
            stringBuilder.append(formatValue2);
            str2 = str4;
        }
        if (!TextUtils.isEmpty(formatValue3)) {
            stringBuilder.append(str2);
            stringBuilder.append(formatValue3);
        }
        return stringBuilder.toString();
    }

    public static String formatValue(boolean mask, Object obj) {
        String str = "";
        if (obj == null) {
            return str;
        }
        if (obj instanceof Integer) {
            // Integers are widened so they format and mask exactly like Longs.
            obj = Long.valueOf((long) ((Integer) obj).intValue());
        }
        boolean negative = true;
        if (obj instanceof Long) {
            if (!mask) {
                return String.valueOf(obj);
            }
            // Under masking, magnitudes below 100 print as-is; larger numbers become the range of
            // values with the same digit count.
            if (Math.abs(((Long) obj).longValue()) < 100) {
                return String.valueOf(obj);
            }
            if (String.valueOf(obj).charAt(0) != '-') {
                negative = false;
            }
            String str2 = negative ? "-" : str;
            String valueOf = String.valueOf(Math.abs(((Long) obj).longValue()));
            // For 12345 the bounds are 10^4 and 10^5 - 1, giving "10000...99999"; for -250 the
            // sign goes on both ends, giving "-100...-999".
            long round = Math.round(Math.pow(10.0d, (double) (valueOf.length() - 1)));
            long round2 = Math.round(Math.pow(10.0d, (double) valueOf.length()) - 1.0d);
            String str3 = "...";
            StringBuilder stringBuilder = new StringBuilder((String.valueOf(str2).length() + 43) + String.valueOf(str2).length());
            stringBuilder.append(str2);
            stringBuilder.append(round);
            stringBuilder.append(str3);
            stringBuilder.append(str2);
            stringBuilder.append(round2);
            return stringBuilder.toString();
        } else if (obj instanceof Boolean) {
            return String.valueOf(obj);
        } else {
            if (obj instanceof Throwable) {
                Throwable th = (Throwable) obj;
                // A masked Throwable shows only its class name, otherwise its toString. It is
                // followed by the first non-native stack frame whose package equals
                // MeasurementManager's package; if none matches, no frame is added.
                StringBuilder stringBuilder2 = new StringBuilder(mask ? th.getClass().getName() : th.toString());
                String packagePrefix = getPackagePrefix(MeasurementManager.class.getCanonicalName());
                StackTraceElement[] stackTrace = th.getStackTrace();
                int length = stackTrace.length;
                int i = 0;
                while (i < length) {
                    StackTraceElement stackTraceElement = stackTrace[i];
                    if (!stackTraceElement.isNativeMethod()) {
                        String className = stackTraceElement.getClassName();
                        if (className != null && getPackagePrefix(className).equals(packagePrefix)) {
                            stringBuilder2.append(": ");
                            stringBuilder2.append(stackTraceElement);
                            break;
                        }
                    }
                    i++;
                }
                return stringBuilder2.toString();
            } else if (obj instanceof LogString) {
                return ((LogString) obj).text;
            } else {
                // Any other object is reduced to "-" when masked, while Booleans and LogString
                // text are never masked.
                if (mask) {
                    return "-";
                }
                return String.valueOf(obj);
            }
        }
    }

    public static String getPackagePrefix(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // 46 is '.', so "app.analytics.service.ServiceLogger" yields "app.analytics.service". A
        // name without a dot is returned whole, and null or empty gives "".
        int lastIndexOf = str.lastIndexOf(46);
        return lastIndexOf == -1 ? str : str.substring(0, lastIndexOf);
    }
}
