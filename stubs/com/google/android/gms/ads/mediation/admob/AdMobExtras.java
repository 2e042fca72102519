/*
 * Stand-in for the Google Mobile Ads SDK's AdMobExtras (no ad network here): extras for a request.
 */
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public class AdMobExtras {

    /**
     * The bundle is ignored here.
     */
    public AdMobExtras(Bundle extras) {
    }
}
