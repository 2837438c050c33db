// Stand-in for Crashlytics: messages and caught exceptions go to android.util.Log (tag
// "Crashlytics") once the kit is started by Fabric.with, unless its core is disabled.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";
    private static Crashlytics started;

    private final CrashlyticsCore core;

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    @Override
    protected void onStart(Context context) {
        started = this;
    }

    private static boolean enabled() {
        return started != null && !started.core.isDisabled();
    }

    public static void log(String message) {
        if (enabled()) {
            Log.i(TAG, message);
        }
    }

    /**
     * The exception only reaches logcat here; the real kit records it as a non-fatal issue and
     * uploads it to the Crashlytics service.
     */
    public static void logException(Throwable throwable) {
        if (enabled()) {
            Log.e(TAG, "Caught exception", throwable);
        }
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
