/*
 * Drives one banner area that shows an Amazon ad, an AdMob ad or an in-house banner for one of the
 * listed apps, and keeps timing flags that the host reads through getters. loadAd starts with the
 * Amazon view, and its failure listener switches to AdMob. AdMob's failure listener either posts a
 * delayed retry of loadAd or, once failCount reaches maxFailures, shows the in-house banner. A
 * load or the in-house banner starts a timer that sets adLoaded true after interstitialDelay
 * seconds; the close timer does the same with closeDelay. Each show method first hides the other
 * two views. The host must forward onPause and onResume so that a load finishing while paused is
 * scheduled on resume.
 */
package com.norvefen.randomizer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.u;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.Random;

public class BannerManager {
    /**
     * Both arrays are read from resources on each in-house display and indexed with the same
     * bannerIndex as logos, so neither may be shorter than names, and names may not be longer than
     * logos (9 entries).
     */
    private String[] linkSuffixes, names;
    TextView downloadButton;
    LinearLayout banner;
    Activity activity;
    int displayState = 0;
    boolean bannerShown = false, adLoaded = false, interstitialPending = false;
    private boolean closePending=false, retryPending=false;
    boolean bannerEnabled = true;
    /**
     * These are seconds; the schedule methods multiply them by 1000 for postDelayed, so 60, 30 and
     * 11 become 60000, 30000 and 11000 ms.
     */
    long interstitialDelay = 60, closeDelay = 30, retryDelay = 11;
    int bannerIndex = 0;
    /**
     * With maxFailures 2, an AdMob failure at counts 0 and 1 posts a retry, and at count 2 it
     * shows the in-house banner and resets the count to 0.
     */
    int failCount = 0, maxFailures = 2;
    AppConfig config;
    /**
     * resumed is true between onResume and onPause; pendingReload records an ad that loaded while
     * not resumed, so onResume can start the interstitial timer then.
     */
    private boolean resumed = false;
    private boolean pendingReload = false;
    private int[] logos = {
            R.drawable.logo_math_domain,
            R.drawable.logo_counter_keeper,
            R.drawable.logo_my_interval_timer,
            R.drawable.logo_memorizer_multiplication,
            R.drawable.logo_memorizer_addtion,
            R.drawable.logo_memorizer_subtraction,
            R.drawable.logo_long_subtraction,
            R.drawable.logo_randomizer,
            R.drawable.logo_audiume,
    };
    Runnable interstitialTask;
    Handler interstitialHandler;
    Runnable retryTask;
    Handler closeHandler;
    Handler retryHandler;
    Runnable closeTask;
    private AdLayout amazonBanner;
    private AdView admobBanner;

    public BannerManager(Activity activity) {
        this.activity = activity;
        config = new AppConfig(activity);
    }

    private void showBanner(ImageView image, int resId, TextView text, String name) {
        image.setImageResource(resId);
        text.setText(name);
    }

    private void openLink(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    private void showAdmobBanner() {
        hideFallbackBanner();
        hideAmazonBanner();
        setAdLoaded(false);

        // The two literals are equal, so the AdView from the Google layout is always the one used.
        if ("GOOGLE".equals("GOOGLE")) {
            admobBanner = (AdView) activity.findViewById(R.id.banner_admob_main_google);
        } else {
            admobBanner = (AdView) activity.findViewById(R.id.banner_admob_main_amazon);
        }

        admobBanner.setVisibility(View.VISIBLE);
        admobBanner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // These literals differ, so this branch never switches to Amazon; it retries until
                // failCount reaches maxFailures, then falls back to the in-house banner.
                if ("AMAZON".equals("ADMOB")) {
                    showAmazonBanner();
                } else {
                    if (failCount < maxFailures) {
                        scheduleRetry();
                    } else {
                        showFallbackBanner();
                        scheduleInterstitial();
                        failCount = 0;
                    }
                }
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                // A load that arrives while paused only sets pendingReload, and onResume starts
                // the timer later.
                if (resumed) {
                    scheduleInterstitial();
                } else {
                    pendingReload = true;
                }

                failCount = 0;
                super.onAdLoaded();
            }
        });

        AdMobExtras extras = new AdMobExtras(buildAdExtras());
        AdRequest req = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice(activity.getString(R.string.test_device))
                .addNetworkExtras(extras)
                .build();
        admobBanner.loadAd(req);
    }

    private void hideAdmobBanner() {
        if (admobBanner != null) {
            admobBanner.setVisibility(View.GONE);
        }
    }

    private void showAmazonBanner() {
        hideFallbackBanner();
        hideAdmobBanner();
        setAdLoaded(false);

        config.initAmazonAds();

        amazonBanner = (AdLayout) activity.findViewById(R.id.banner_amazon);
        amazonBanner.setVisibility(View.VISIBLE);
        amazonBanner.setListener(new com.amazon.device.ads.n() {

            @Override
            public void a(com.amazon.device.ads.c ad) {
            }

            @Override
            public void b(com.amazon.device.ads.c ad) {

            }

            // This overload, which takes a properties argument, does the same as AdMob's
            // onAdLoaded: it starts the timer or defers it through pendingReload, then resets
            // failCount.
            @Override
            public void a(com.amazon.device.ads.c ad, u properties) {
                if (resumed) {
                    scheduleInterstitial();
                } else {
                    pendingReload = true;
                }

                failCount = 0;
            }

            // With an error argument, the Amazon view is hidden. Because both literals are equal,
            // AdMob is always tried next, so the retry branch below is not reached from here.
            @Override
            public void a(com.amazon.device.ads.c ad, com.amazon.device.ads.k error) {
                hideAmazonBanner();
                if ("AMAZON".equals("AMAZON")) {
                    showAdmobBanner();
                } else {
                    if (failCount < maxFailures) {
                        scheduleRetry();
                    } else {
                        showFallbackBanner();
                        scheduleInterstitial();
                        failCount = 0;
                    }
                }
            }

            @Override
            public void c(com.amazon.device.ads.c ad) {

            }
        });
        amazonBanner.e();
    }

    private void hideAmazonBanner() {
        if (amazonBanner != null) {
            amazonBanner.setVisibility(View.GONE);
        }
    }

    private void showFallbackBanner() {
        hideAdmobBanner();
        hideAmazonBanner();
        bannerShown = true;
        banner = (LinearLayout) activity.findViewById(R.id.my_banner);
        banner.setVisibility(View.VISIBLE);
        downloadButton = (TextView) activity.findViewById(R.id.btn_download);
        downloadButton.setBackgroundResource(R.drawable.slctr_overlay_m_dark_mask);
        ImageView image = (ImageView) activity.findViewById(R.id.my_banner_image);
        TextView t = (TextView) activity.findViewById(R.id.my_banner_main_text);
        loadBannerTexts();

        // The index runs from 0 to names.length - 1; with 9 names, nextInt(9) gives 0 to 8, which
        // also indexes logos and linkSuffixes.
        bannerIndex = new Random().nextInt(names.length);
        showBanner(image, logos[bannerIndex], t, names[bannerIndex]);
        // The listener reads the field bannerIndex at click time, so the link is the Google prefix
        // plus the suffix of whichever banner was shown last.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("GOOGLE".equals("GOOGLE")) {
                    openLink(activity.getString(R.string.link_prefix_google) + linkSuffixes[bannerIndex]);
                } else {
                    openLink(activity.getString(R.string.link_prefix_amazon) + linkSuffixes[bannerIndex]);
                }

            }
        });
    }

    private void loadBannerTexts() {
        names = activity.getResources().getStringArray(R.array.my_banner_names);
        linkSuffixes = activity.getResources().getStringArray(R.array.my_banner_arr_link_suffix);
    }

    private void hideFallbackBanner() {
        if (banner != null && banner.getVisibility() == View.VISIBLE) {
            banner.setVisibility(View.GONE);
            bannerShown = false;
        }
    }

    private void scheduleRetry() {
        retryPending=true;
        // new Handler() binds to the calling thread's Looper. Each call replaces retryHandler and
        // retryTask, so cancelRetry can only remove the latest task.
        retryHandler = new Handler();

        retryTask = new Runnable() {
            @Override
            public void run() {
                // failCount rises after loadAd returns; retryPending is cleared once the task has
                // run.
                loadAd();
                failCount++;
                retryPending=false;
            }
        };
        retryHandler.postDelayed(retryTask, retryDelay * 1000);
    }

    private void scheduleInterstitial() {
        // adLoaded stays false and interstitialPending stays true until the delay ends, when the
        // task flips both; the two branches use the same delay.
        setAdLoaded(false);
        interstitialPending = true;
        long delay=0;

        if (activity instanceof ActivityMain) {
            delay = interstitialDelay * 1000;
        } else {
            delay = interstitialDelay * 1000;
        }

        interstitialHandler = new Handler();

        interstitialTask = new Runnable() {
            @Override
            public void run() {
                setAdLoaded(true);
                interstitialPending = false;
            }
        };
        interstitialHandler.postDelayed(interstitialTask, delay);
    }

    private void scheduleClose() {
        setAdLoaded(false);
        closePending = true;
        long delay = 0;

        if (activity instanceof ActivityMain) {
            delay = closeDelay * 1000;
        } else {
            delay = closeDelay * 1000;
        }

        closeHandler = new Handler();

        closeTask = new Runnable() {
            @Override
            public void run() {
                // Besides clearing closePending, the close task also clears interstitialPending
                // and sets adLoaded true.
                setAdLoaded(true);
                interstitialPending = false;
                closePending = false;
            }
        };
        closeHandler.postDelayed(closeTask, delay);
    }

    /**
     * The literals differ, so every load starts with the Amazon banner.
     */
    public void loadAd() {
        if ("AMAZON".equals("ADMOB")) {
            showAdmobBanner();
        } else {
            showAmazonBanner();
        }
    }

    public void hideBanner() {
        hideAmazonBanner();
        hideAdmobBanner();
        hideFallbackBanner();
    }

    public void setAdLoaded(boolean value) {
        adLoaded = value;
    }

    public Bundle buildAdExtras() {
        Bundle extras = new Bundle();
        PrefsStore prefs = new PrefsStore(activity);
        ThemeColors color = new ThemeColors();
        extras.putString("color_bg", color.getTextColor(-1));
        extras.putString("color_link", color.getInverseTextColor(-1));
        extras.putString("color_text", color.getHintColor(-1));
        extras.putString("color_url", color.getAccentColor(-1));

        return extras;
    }

    public void setInterstitialPending(boolean pending) {
        this.interstitialPending = pending;
    }

    public void pauseAdmob(){
        if (admobBanner != null) {
            admobBanner.pause();
        }
    }

    public void setClosePending(boolean pending) {
        this.closePending = pending;
    }

    /**
     * Once resumed is false, loads that finish set pendingReload instead of starting the timer.
     */
    public void onPause() {
        resumed = false;
        if (admobBanner != null) {
            admobBanner.pause();
        }
    }

    public void setBannerEnabled(boolean enable) {
        this.bannerEnabled = enable;
    }

    public void onResume() {
        resumed = true;
        if (admobBanner != null) {
            admobBanner.resume();
        }

        if (pendingReload) {
            pendingReload = false;
            scheduleInterstitial();
        }
    }

    /**
     * Both references are nulled after release, so later hide and pause calls skip them; the
     * in-house layout is left as it is.
     */
    public void destroy() {
        if (admobBanner != null) {
            admobBanner.destroy();
            admobBanner = null;
        }

        if (amazonBanner != null) {
            amazonBanner.q();
            amazonBanner = null;
        }
    }

    public boolean getAdLoaded() {
        return adLoaded;
    }

    public boolean getInterstitialPending() {
        return interstitialPending;

    }

    public boolean getClosePending(){
        return closePending;
    }

    public boolean getBannerEnabled() {
        return bannerEnabled;
    }

    public boolean getRetryPending(){
        return retryPending;
    }

    /**
     * This only removes the latest posted task; retryPending is not cleared here.
     */
    public void cancelRetry() {
        if (retryHandler != null) {
            if (retryTask != null) {
                retryHandler.removeCallbacks(retryTask);
            }
        }
    }

    /**
     * interstitialPending and adLoaded keep their current values.
     */
    public void cancelInterstitial() {
        if (interstitialHandler != null) {
            if (interstitialTask != null) {
                interstitialHandler.removeCallbacks(interstitialTask);
            }
        }
    }

    /**
     * closePending and adLoaded keep their current values.
     */
    public void cancelClose() {
        if (closeHandler != null) {
            if (closeTask != null) {
                closeHandler.removeCallbacks(closeTask);
            }
        }
    }

    public void startRetry() {
        scheduleRetry();
    }

    public void startClose() {
        scheduleClose();
    }
}
