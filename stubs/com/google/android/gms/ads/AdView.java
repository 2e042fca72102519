/*
 * Stand-in for the Google Mobile Ads SDK's banner view (no ad network here): an empty view whose
 * loads report through AdRequest.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Nothing is fetched here, unlike the real loadAd; only a posted listener callback follows.
     */
    public void loadAd(AdRequest request) {
        request.report(adListener);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }
}
