/*
 * Handles the Facebook interstitial for AboutActivity and falls back to AdMob when it fails.
 * onAdLoaded and onError both clear AboutActivity.interstitialShown first. On error, a loaded
 * AdMob ad is shown at once. An unloaded one is requested and given an AdMobInterstitialListener,
 * which shows it on arrival while AboutActivity.isStopped is false.
 */
package com.widget;

import com.google.android.gms.ads.AdRequest;

final class SettingsInterstitialAdListener implements com.facebook.ads.InterstitialAdListener {

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        AboutActivity.interstitialShown = false;
        // Shows the ad only while the activity is not stopped and the ad object reports true from
        // isAdLoaded().
        if(!AboutActivity.isStopped && AboutActivity.fbInterstitial != null && AboutActivity.fbInterstitial.isAdLoaded())
            AboutActivity.fbInterstitial.show();
    }

    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
        AboutActivity.interstitialShown = false;
        if(AboutActivity.adMobInterstitial != null){
            if(AboutActivity.adMobInterstitial.isLoaded() && !AboutActivity.isStopped) {
                AboutActivity.adMobInterstitial.show();
            }
            else if(!AboutActivity.adMobInterstitial.isLoaded() && !AboutActivity.isStopped){
                AboutActivity.adMobInterstitial.loadAd(new AdRequest.Builder().build());
                // The new listener keeps this object in its listener field, and its onAdLoaded
                // shows the AdMob ad.
                AboutActivity.adMobInterstitial.setAdListener(new AdMobInterstitialListener(this));
            }
        }
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

    }
}
