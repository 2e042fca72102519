/*
 * Stand-in for the Amazon Mobile Ads SDK's interstitial (short name cb; no ad network here):
 * loads report through v.
 */
package com.amazon.device.ads;

import android.content.Context;

public class cb implements c {
    private n listener;

    public cb(Context context) {
    }

    // sets the listener
    public void a(n listener) {
        this.listener = listener;
    }

    // loads an ad
    public void b() {
        v.report(listener, this);
    }

    // shows the ad
    public void h() {
    }
}
