/*
 * Stand-in for the Google Mobile Ads SDK's interstitial (no ad network here): loads report
 * through AdRequest, and showing an ad reports it opened.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        request.report(adListener);
    }

    /**
     * Unlike the real show, this fires onAdOpened even when no ad has loaded.
     */
    public void show() {
        adListener.onAdOpened();
    }
}
