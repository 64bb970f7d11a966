package com.widget;

/**
 * Interstitial callbacks for the main activity; only the loaded callback acts.
 */
class StartInterstitialAdListener implements com.facebook.ads.InterstitialAdListener {

    /**
     * Read by onAdLoaded for the finishing and stopped state and for the start interstitial.
     */
    final MainActivity outerActivity;

    StartInterstitialAdListener(MainActivity outerActivity) {
        this.outerActivity = outerActivity;
    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad)
    {
        // Shows the start interstitial only if the activity is still on screen and the ad reports
        // ready, so it never pops over a closing or stopped activity.
        if (!(outerActivity.isFinishing())
                && !outerActivity.isStopped
                && outerActivity.fbStartInterstitial != null
                && outerActivity.fbStartInterstitial.isAdLoaded())
        {
            outerActivity.fbStartInterstitial.show();
        }
    }

    /**
     * An error is ignored: no start interstitial is shown, and nothing falls back.
     */
    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError)
    {
    }

    /**
     * A click, display or dismiss needs no action.
     */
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
