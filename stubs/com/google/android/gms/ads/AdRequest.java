/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest (no ad network here). A load reports to its
 * listener afterwards on the main looper: no fill by default, a loaded ad once a test has set
 * fillForTests.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    /**
     * Only a test sets this, to make loads succeed.
     */
    public static boolean fillForTests = false;

    private AdRequest() {
    }

    // reports the outcome of a load to the listener
    void report(final AdListener listener) {
        final boolean filled = fillForTests;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                if (filled)
                    listener.onAdLoaded();
                else
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder addNetworkExtras(AdMobExtras extras) {
            return this;
        }

        /**
         * Builder settings are dropped in this stub, whereas the real build carries test devices
         * and extras into the request.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
