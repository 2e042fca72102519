package com.norvefen.randomizer;

import android.app.Activity;
import android.os.Handler;

import com.amazon.device.ads.cb;
import com.amazon.device.ads.u;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads and shows interstitial ads, falling back between AdMob and Amazon and retrying after a delay.
 */
public class AdManager {
    private InterstitialAd admobAd;
    private cb amazonAd;
    /**
     * recordEvent starts a load once the stored event counter reaches maxAttempts - 1. With 20
     * that is 19 events.
     */
    private final int maxAttempts = 20;
    /**
     * postRetry converts this to milliseconds, so 11 becomes a delay of 11000 ms.
     */
    long retryDelaySeconds = 11;
    int failedAttempts = 0;
    /**
     * A failure of the secondary provider schedules a retry only while failedAttempts <
     * retryLimit. With 2, a cycle gives up after the initial load plus two retries.
     */
    int retryLimit = 2;

    Runnable pendingRunnable;
    Handler handler;
    /**
     * leftApp is set true when the ad leaves the app and false when it opens. Only the AdMob
     * listener writes it.
     */
    boolean admobLoaded = false, amazonLoaded = false, leftApp = true;

    /**
     * retryStarted stops recordEvent from starting overlapping loads. It stays set until a load
     * succeeds or retries run out.
     */
    private boolean retryPending = false, adReady = false, retryStarted = false;
    Activity activity;
    AppConfig config;
    PrefsStore prefs;

    public AdManager(Activity activity) {
        this.activity = activity;
        config = new AppConfig(activity);
        prefs = new PrefsStore(activity);
    }

    public AdManager() {
    }

    /**
     * Each call builds a new InterstitialAd and replaces the field, so showAd always uses the
     * latest instance.
     */
    private void loadAdmobAd() {
        admobLoaded = false;
        admobAd = new InterstitialAd(activity);
        //  The Google build uses the Google ad unit id.
        if ("GOOGLE".equals("GOOGLE")) {
            admobAd.setAdUnitId(activity.getString(R.string.interstitial_id_google));
        } else {
            admobAd.setAdUnitId(activity.getString(R.string.interstitial_id_amazon));
        }

        //  Create the Ad listener for Ad events
        admobAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int error) {
                //  If admob is primary, failing should trigger a trying to load amazon ad.
                if (AppConfig.PRIMARY_AD_PROVIDER.equals(AppConfig.ADMOB)) {
                    loadAmazonAd();
                } else {
                    //  If not primary and still under the retry limit, schedule a retry
                    if (failedAttempts < retryLimit) {
                        postRetry();
                    } else {
                        //  Retries have been exhausted, reset the counter and flags
                        failedAttempts = 0;
                        adReady = false;
                        retryStarted = false;
                    }
                }
                admobLoaded = false;
                super.onAdFailedToLoad(error);
            }

            @Override
            public void onAdLeftApplication() {
                leftApp = true;
                super.onAdLeftApplication();
            }


            @Override
            public void onAdLoaded() {
                // Any successful load clears the failure count and retryStarted, so a later
                // threshold crossing can begin a fresh cycle.
                admobLoaded = true;
                adReady = true;
                retryStarted = false;
                failedAttempts = 0;
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                leftApp = false;
                super.onAdOpened();
            }
        });

        AdRequest request = new AdRequest.Builder()
                .addTestDevice(AppConfig.TEST_DEVICE_ID)
                .addTestDevice(activity.getString(R.string.test_device))
                .build();
        admobAd.loadAd(request);
    }

    private void loadAmazonAd() {
        amazonLoaded = false;
        // The app key is registered before each new cb is built, on every call.
        config.initAmazonAds();

        amazonAd = new cb(activity);
        amazonAd.a(new com.amazon.device.ads.n() {
            @Override
            public void a(com.amazon.device.ads.c abstractAd, u adResponse) {
                amazonLoaded = true;
                adReady = true;
                retryStarted = false;
                //  Amazon ad has loaded successfully, set failed attempt counter to zero.
                failedAttempts = 0;
            }

            @Override
            public void a(com.amazon.device.ads.c abstractAd, com.amazon.device.ads.k adError) {
                //  If amazon is primary, loading failure should trigger a load of admob ad
                if (AppConfig.PRIMARY_AD_PROVIDER.equals(AppConfig.AMAZON_AD)) {
                    loadAdmobAd();
                } else {
                    //  admob is primary, loading of amazon has failed.
                    //  If still under the retry limit, schedule a retry
                    if (failedAttempts < retryLimit) {
                        postRetry();
                    } else {
                        //  Retries have been exhausted, reset the counter and flags
                        failedAttempts = 0;
                        adReady = false;
                        retryStarted = false;
                    }
                }
                amazonLoaded = false;
            }

            @Override
            public void b(com.amazon.device.ads.c abstractAd) {
            }

            @Override
            public void a(com.amazon.device.ads.c abstractAd) {
            }

            @Override
            public void c(com.amazon.device.ads.c abstractAd) {
            }
        });

        amazonAd.b();
    }

    /**
     * Each call creates a new Handler on the calling thread's Looper and a new Runnable. This
     * overwrites the previous references, so cancelRetry can remove only the most recent one.
     */
    private void postRetry() {
        retryPending = true;
        handler = new Handler();
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                // A load runs only when the owner is ActivityMain, but the counter below still
                // increments.
                if (activity instanceof ActivityMain) {
                    loadAd();
                }
                //  Increment the failed attempts counter
                failedAttempts++;
                retryPending = false;
            }
        };

        handler.postDelayed(pendingRunnable, (retryDelaySeconds * 1000));
    }

    public void loadAd() {
        if (AppConfig.PRIMARY_AD_PROVIDER.equals(AppConfig.ADMOB)) {
            loadAdmobAd();
        } else {
            loadAmazonAd();
        }
    }

    /**
     * The counter is increased before checking readiness. For example, a stored 17 plus count 2
     * gives 19, which starts a load when no ad is ready.
     */
    public void recordEvent(int count) {
        prefs.updateInterstitialCounter(true, count);
        if (adReady) {
            showAd();
        } else {
            if (!retryStarted) {
                if (prefs.getShowEventCounter() >= maxAttempts - 1) {
                    retryStarted = true;
                    loadAd();
                }
            }
        }
    }

    /**
     * AdMob is checked first. If neither provider has loaded, nothing is shown and the counter is
     * kept.
     */
    public void showAd() {

        //  Show the interstitial ad as managed by 'recordEvent()'
        if (admobLoaded) {
            admobAd.show();
            admobLoaded = false;
            prefs.updateInterstitialCounter(false, 0);
            adReady = false;
        } else if (amazonLoaded) {
            amazonAd.h();
            amazonLoaded = false;
            prefs.updateInterstitialCounter(false, 0);
            adReady = false;
        }

    }

    public void cancelRetry() {
        if (handler != null) {
            if (pendingRunnable != null) {
                handler.removeCallbacks(pendingRunnable);
            }
        }
    }

    /**
     * Posts a delayed loadAd regardless of retryLimit or loaded state.
     */
    public void startRetry() {
        postRetry();
    }

    public boolean isRetryPending() {
        return retryPending;
    }
}
