package com.norvefen.randomizer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the banner ad and forwards lifecycle events to BannerManager. The hidden state survives
 * recreation through saved state.
 */
public class FragSmartBanner extends Fragment {

    // variables
    PrefsStore prefs;
    BannerManager bannerAds;
    /**
     * Once set, this stays true. showBanner never clears it, so a hidden banner stays hidden after
     * recreation.
     */
    boolean isBannerHidden = false;
    boolean skipNextResume = false;

    // * * * *
    // OVERRIDE METHODS SECTION BEGIN
    // * * * *

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate view
        return inflater.inflate(R.layout.frag_banner, container, false);
    }

    // creates the prefs and banner managers
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = new PrefsStore(getActivity());
        bannerAds = new BannerManager(getActivity());
    }

    // shows the smart banner
    public void showBanner() {
        if (bannerAds != null) {
            bannerAds.loadAd();
        }
    }

    // shows the smart banner again if the manager asks for a refresh
    public void resumeBanner() {
        // The banner is shown again only when the manager asks for a refresh. Otherwise the
        // current banner stays.
        if (bannerAds != null && bannerAds.getAdLoaded())
            bannerAds.loadAd();
    }

    // hides the smart banner
    public void hideBanner() {
        if (bannerAds != null) {
            bannerAds.hideBanner();
        }

        // Set even when there is no manager, so the hidden state is still saved.
        isBannerHidden = true;
    }

    // hide or show smart banner
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // show banner if consent has been given
        if (prefs.hasConsent()) {
            // The banner is shown first and hidden afterwards if the saved state says it was
            // hidden. That ordering leaves it hidden.
            showBanner();
        }

        if (savedInstanceState != null) {
            isBannerHidden = savedInstanceState.getBoolean("isBannerHidden");

            if (isBannerHidden)
                hideBanner();
        }
    }

    // callback for saving state
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("isBannerHidden", isBannerHidden);
    }

    /**
     * Cancels the pending retry, close and interstitial timers before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        if (bannerAds != null) {
            if (bannerAds.getRetryPending())
                bannerAds.cancelRetry();
            if (bannerAds.getClosePending())
                bannerAds.cancelClose();
            if (bannerAds.getInterstitialPending())
                bannerAds.cancelInterstitial();
        }

        super.onDestroyView();
    }

    /**
     * With ads enabled, a pending close restarts, unless an interstitial timer is also pending:
     * then the banner is marked loaded and both flags are reset instead. A pending retry restarts.
     * With ads disabled, only the request is recorded. The manager's resume runs in every case.
     */
    @Override
    public void onResume() {
        if (bannerAds != null) {
            // determine if ads are enabled
            if (bannerAds.getBannerEnabled()) {
                // skip one resume cycle when flagged
                if (!skipNextResume) {
                    if (bannerAds.getClosePending()) {
                        if (bannerAds.getInterstitialPending()) {
                            bannerAds.setAdLoaded(true);
                            bannerAds.setInterstitialPending(false);
                            bannerAds.setClosePending(false);
                        } else
                            bannerAds.startClose();

                    }

                    if (bannerAds.getRetryPending()) {
                        bannerAds.startRetry();

                    }
                }
                else {
                    skipNextResume = false;
                }
            } else {
                bannerAds.setBannerEnabled(true);
            }

            bannerAds.onResume();
        }

        super.onResume();
    }

    /**
     * The manager pauses before the superclass call.
     */
    @Override
    public void onPause() {
        if (bannerAds != null)
            bannerAds.onPause();

        super.onPause();
    }

    /**
     * Destroys the manager's ads and cancels its retry and close timers, whether or not they are
     * pending.
     */
    @Override
    public void onDestroy() {
        if (bannerAds != null) {
            bannerAds.destroy();
            bannerAds.cancelRetry();
            bannerAds.cancelClose();
        }

        super.onDestroy();
    }

}
