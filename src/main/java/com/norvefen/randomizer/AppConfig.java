/*
 * Holds the ad-provider name constants, the primary-provider choice and the fragment id strings;
 * initAmazonAds reads the app_key string resource through the activity stored by the constructor.
 */
package com.norvefen.randomizer;

import android.app.Activity;

import com.amazon.device.ads.v;

/**
 * App configuration: fragment ids and ad provider settings.
 */
public class AppConfig {
    Activity activity;
    public final static String ADMOB = "ADMOB";
    public final static String AMAZON_AD = "AMAZON";
    /**
     * AdManager compares this with ADMOB and AMAZON_AD to pick which provider loads first and
     * which one its failure falls back to.
     */
    public final static String PRIMARY_AD_PROVIDER = ADMOB;
    public final static String TEST_DEVICE_ID =  "B3EEABB8EE11C2BE770B684D95219ECB";


    public AppConfig(Activity activity) {
        this.activity = activity;
    }

    public final String numFragId = "frag_ID_RND_NUM", numListFragId = "frag_ID_RND_NUM_LIST",
            customListFragId = "frag_ID_RND_CUSTOM_LIST", thumbsFragId = "frag_ID_RND_THUMBS",
            diceFragId = "frag_ID_RND_DICE", colorFragId = "frag_ID_RND_COLOR";

    /**
     * Leaves activity null, so initAmazonAds cannot read its resource on such an instance.
     */
    public AppConfig() {
    }

    public void initAmazonAds() {
        v.a(activity.getString(R.string.app_key));
    }
}
