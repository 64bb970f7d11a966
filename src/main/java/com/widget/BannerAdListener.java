/*
 * Listens to AboutActivity's Facebook banner; when that banner reports an error, it reveals the
 * hidden AdMob banner and loads it in its place. Load and click events are ignored.
 */
package com.widget;

import android.view.View;

import com.google.android.gms.ads.AdRequest;

class BannerAdListener implements com.facebook.ads.AdListener {

	AboutActivity context;
	
	BannerAdListener(AboutActivity context) {
		this.context = context;
	}
	
	@Override
	public void onAdLoaded(com.facebook.ads.Ad ad) {
				
	}

	// The Facebook banner failed, so show the AdMob banner instead
	@Override
	public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {		
		context.adView.setVisibility(View.VISIBLE);
					
		AdRequest request = new AdRequest.Builder().build();
        
        context.adView.loadAd(request);		
	}

	@Override
	public void onAdClicked(com.facebook.ads.Ad ad) {
				
	}
}
