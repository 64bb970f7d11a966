package com.widget;

import android.view.View;

import com.google.android.gms.ads.d_2;

/**
 * Banner callbacks for the main activity; only the failure callback does any work.
 */
class BannerAdListener2 implements com.facebook.ads.c {

    final MainActivity outerActivity;

    BannerAdListener2(MainActivity outerActivity) {
        this.outerActivity = outerActivity;
    }

    @Override
    public void b(com.facebook.ads.a_2 ad) {
    }

    @Override
    public void a(com.facebook.ads.a_2 ad) {
    }

    @Override
    public void a(com.facebook.ads.a_2 ad, com.facebook.ads.b adError)
    {
        // When the banner fails to load, the view is shown and asked to load again with a freshly
        // built request.
        outerActivity.bannerAdView.setVisibility(View.VISIBLE);
        outerActivity.bannerAdView.a(new d_2().a());
    }
}
