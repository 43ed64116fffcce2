/*
 * Puts a new ad-network banner into a screen's LinearLayout and passes the banner's loaded, failed
 * and clicked callbacks on to AnalyticsGate.
 */
package com.mivorio.dev518376.app530752;

import android.app.Activity;
import android.widget.LinearLayout;

import adnetwork.BannerView;

/**
 * Fills a screen's banner slot with a banner from the ad network and reports what the network
 * answers to analytics.
 */
final class AdLoader {

    private AdLoader() {
    }

    /**
     * Uses CONTENT, the only AdConfig value.
     */
    static void loadAd(Activity activity, LinearLayout layout) {
        loadAd(activity, layout, AdSettings.AdConfig.CONTENT);
    }

    static void loadAd(Activity activity, LinearLayout layout, AdSettings.AdConfig config) {
        // Without a slot, no banner is built and no request is made.
        if (layout == null) {
            return;
        }
        // The placement goes to the network by its enum name, for example "CONTENT".
        BannerView banner = new BannerView(activity, config.name());
        banner.setListener(new BannerView.Listener() {
            @Override
            public void onAdLoaded() {
                AnalyticsGate.onAdReceived();
            }

            @Override
            public void onAdFailedToLoad() {
                AnalyticsGate.onAdFailed();
            }

            @Override
            public void onAdClicked() {
                AnalyticsGate.onAdClicked();
            }
        });
        // Clearing the slot first keeps a single banner in it when loadAd runs again for the same
        // slot.
        layout.removeAllViews();
        layout.addView(banner);
        // The listener is set before the request starts, so a callback fired during loadAd() is
        // still reported.
        banner.loadAd();
    }
}
