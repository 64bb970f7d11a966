package com.widget;

/**
 * Interstitial callbacks for the main activity; only the loaded callback acts.
 */
class InterstitialAdListener2 implements com.facebook.ads.InterstitialAdListener {

    final MainActivity outerActivity;

    InterstitialAdListener2(MainActivity outerActivity) {
        this.outerActivity = outerActivity;
    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad)
    {
        // Shows the exit interstitial only if the activity is still on screen and the ad reports
        // ready, so it never pops over a closing or stopped activity.
        if (!(outerActivity.isFinishing())
                && !outerActivity.isStopped
                && outerActivity.fbExitInterstitial != null
                && outerActivity.fbExitInterstitial.isAdLoaded())
        {
            outerActivity.fbExitInterstitial.show();
        }
    }

    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError)
    {
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(com.facebook.ads.Ad ad)
    {
    }

    @Override
    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
    }
}
