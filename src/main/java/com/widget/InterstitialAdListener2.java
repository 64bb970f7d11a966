package com.widget;

/**
 * Interstitial callbacks for the main activity; only the loaded callback acts.
 */
class InterstitialAdListener2 implements com.facebook.ads.m {

    final MainActivity outerActivity;

    InterstitialAdListener2(MainActivity outerActivity) {
        this.outerActivity = outerActivity;
    }

    @Override
    public void a(com.facebook.ads.a_2 ad)
    {
        // Shows the exit interstitial only if the activity is still on screen and the ad reports
        // ready, so it never pops over a closing or stopped activity.
        if (!(outerActivity.isFinishing())
                && !outerActivity.isStopped
                && outerActivity.fbExitInterstitial != null
                && outerActivity.fbExitInterstitial.b())
        {
            outerActivity.fbExitInterstitial.c();
        }
    }

    @Override
    public void a(com.facebook.ads.a_2 ad, com.facebook.ads.b adError)
    {
    }

    @Override
    public void b(com.facebook.ads.a_2 ad) {
    }

    @Override
    public void c(com.facebook.ads.a_2 ad)
    {
    }

    @Override
    public void d(com.facebook.ads.a_2 ad) {
    }
}
