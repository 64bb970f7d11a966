/*
 * Listens to a Facebook banner ad and, when it fails, falls back to the activity's other banner
 * view.
 */
package com.widget;

import android.view.View;

import com.google.android.gms.ads.AdRequest;

class MainBannerAdListener implements com.facebook.ads.AdListener {

    final MainActivity outerActivity;

    MainBannerAdListener(MainActivity outerActivity) {
        this.outerActivity = outerActivity;
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {
    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
    }

    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError)
    {
        outerActivity.bannerAdView.setVisibility(View.VISIBLE);
        // A fresh Google Mobile Ads request is built for each failure; loaded and clicked events
        // need no action.
        outerActivity.bannerAdView.loadAd(new AdRequest.Builder().build());
    }
}
