/*
 * Shows AboutActivity.adMobInterstitial as soon as the AdMob ad loads, unless
 * AboutActivity.isStopped is set at that moment.
 */
package com.widget;

class AdMobInterstitialListener extends com.google.android.gms.ads.AdListener {
    final SettingsInterstitialAdListener listener;
    AdMobInterstitialListener(SettingsInterstitialAdListener adListener){
        listener = adListener;
    }

    @Override
    public void onAdLoaded() {
        if(!AboutActivity.isStopped) {
            AboutActivity.adMobInterstitial.show();
        }
    }
}
