package com.widget;

import com.google.android.gms.ads.d_2;

final class InterstitialAdListener implements com.facebook.ads.m {

    @Override
    public void a(com.facebook.ads.a_2 ad) {
        // Clears the flag first, so it is reset whether or not the ad is shown below.
        AboutActivity.interstitialShown = false;
        // Shows the ad only while the activity is not stopped and the ad object reports true from
        // b().
        if(!AboutActivity.isStopped && AboutActivity.fbInterstitial != null && AboutActivity.fbInterstitial.b())
            AboutActivity.fbInterstitial.c();
    }

    @Override
    public void a(com.facebook.ads.a_2 ad, com.facebook.ads.b error) {
        // On error the flag is cleared and the AdMob interstitial is used instead.
        AboutActivity.interstitialShown = false;
        if(AboutActivity.adMobInterstitial != null){
            if(AboutActivity.adMobInterstitial.a() && !AboutActivity.isStopped) {
                AboutActivity.adMobInterstitial.b();
            }
            else if(!AboutActivity.adMobInterstitial.a() && !AboutActivity.isStopped){
                AboutActivity.adMobInterstitial.a(new d_2().a());
                AboutActivity.adMobInterstitial.a(new InterstitialAdClosedListener(this));
            }
        }
    }

    @Override
    public void b(com.facebook.ads.a_2 ad) {

    }

    @Override
    public void c(com.facebook.ads.a_2 ad) {

    }

    @Override
    public void d(com.facebook.ads.a_2 ad) {

    }
}
