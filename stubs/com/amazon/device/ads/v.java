/*
 * Stand-in for the Amazon Mobile Ads SDK's registry (short name v; no ad network here): a(key)
 * registers the app key. A load reports to its listener afterwards on the main looper: a failure
 * by default (no fill), a loaded ad once a test has set fillForTests.
 */
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class v {
    /**
     * Only a test sets this, to make loads succeed.
     */
    public static boolean fillForTests = false;
    static String appKey;

    // registers the app key
    public static void a(String key) {
        appKey = key;
    }

    // reports the outcome of a load to the listener
    static void report(final n listener, final c ad) {
        final boolean filled = fillForTests;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                if (filled)
                    listener.a(ad, new u());
                else
                    listener.a(ad, new k());
            }
        });
    }
}
