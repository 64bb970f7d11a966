/*
 * Hosts a tabbed pager of skin, hands and digits fragments for choosing the widget's look, and
 * runs the ads shown around it. onCreate places a Facebook banner over a hidden AdMob banner and
 * prepares both interstitials. It also counts settings entries in the named shared preferences and
 * restores the last tab. onResume reloads the chosen skin, hands and digits from default
 * preferences into ClockyWidgetProvider's static fields and asks each attached fragment to
 * highlight them. Tap counts and the interstitial flag are static, so they are shared by every
 * caller of countSettingsTap and showInterstitial.
 */
package com.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.SkullsAnalogClockwithAlarm.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AboutActivity extends FragmentActivity implements OnClickListener  {	
	
	/**
	 * Shared bitmap for the rendered widget face; ClockyWidgetProvider.loadWidgetBitmap replaces
	 * it with the overlaid skin and digits, so this blank 415x415 bitmap only lasts until that
	 * first runs.
	 */
	public static Bitmap widgetBitmap = Bitmap.createBitmap(415, 415, Bitmap.Config.ARGB_8888);
	
	ViewPager pager;
	SectionsPagerAdapter pagerAdapter;
	/**
	 * Static, so the count carries over between instances of this activity within one process.
	 */
	static int settingsTapCount = 0;
	static boolean isStopped = false;
	static DisplayMetrics displayMetrics;
	static int screenHeight, screenWidth;

	//prefs
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	int enterSettingsCount;
	
	//Ads
	AdView adView;		
	static InterstitialAd adMobInterstitial;
	/**
	 * Set once the Facebook interstitial has been requested and never reset in this class, so
	 * showInterstitial requests at most one per process from here.
	 */
	static boolean interstitialShown = false;
	
	static com.facebook.ads.InterstitialAd fbInterstitial;
	com.facebook.ads.AdView fbBannerAd;
	
	/**
	 * Shows the ad on every Nth call, where N is the integer in R.string.fireOnSettingsOptionTap,
	 * and a value of 0 or less disables counting; with N = 3, calls one and two only increment,
	 * and call three shows the ad and resets the count to 0.
	 */
	public static void countSettingsTap(Context context) {
		if(Integer.parseInt(context.getString(R.string.fireOnSettingsOptionTap)) > 0) {
			settingsTapCount++;
			if(settingsTapCount == Integer.parseInt(context.getString(R.string.fireOnSettingsOptionTap))) {
				showInterstitial();
				settingsTapCount = 0;
			}
		}
	}	
	
	public static void showInterstitial(){
		// Does nothing before loadInterstitialAd has created fbInterstitial, and does nothing
		// again after the first request; the listener is attached right after loadAd.
		if((fbInterstitial != null) && (interstitialShown == false)) {
			interstitialShown = true;
			fbInterstitial.loadAd();
			fbInterstitial.setAdListener(new SettingsInterstitialAdListener());
		}
	}	
	
	void loadBannerAd() {
		//AdMob banner
		adView = (AdView) this.findViewById(R.id.adView);
        // The AdMob banner starts hidden, and BannerAdListener.onError reveals it only when the
        // Facebook banner fails.
        adView.setVisibility(View.INVISIBLE);
        
      //FB banner
        fbBannerAd = new com.facebook.ads.AdView(this,getString(R.string.fbBanner), ((UIApplication.screenDiagonal >=6) ?  com.facebook.ads.AdSize.BANNER_HEIGHT_90 : com.facebook.ads.AdSize.BANNER_HEIGHT_50));
		RelativeLayout adHolder =  (RelativeLayout)this.findViewById(R.id.rlAdViewHolder);
		adHolder.addView(fbBannerAd);
		fbBannerAd.loadAd();
		fbBannerAd.setAdListener(new BannerAdListener(this));
	}	
	
	void loadInterstitialAd() {
		// The Facebook interstitial is only created here and is loaded later by showInterstitial,
		// whereas the AdMob one is requested right away.
		fbInterstitial = new com.facebook.ads.InterstitialAd(this,getString(R.string.fbInterstitial));
		
		adMobInterstitial = new InterstitialAd(this);
		adMobInterstitial.setAdUnitId(getString(R.string.adMobInterstitialNum));
		AdRequest request = new AdRequest.Builder().build();
		adMobInterstitial.loadAd(request);			
	}
	
	@Override
	public void onBackPressed(){
		// Makes MainActivity.onResume check whether any widget exists and prompt the user if none
		// does.
		MainActivity.needsWidgetCheck = true;
		finish();
	}
		
	@Override
	public void onClick(View view) {
		
		if (view.getId() == R.id.setAllBtn){	
								
			// The comparison ignores case, so "yes" or "Yes" in the resource also enables the ad
			// on save.
			if(getString(R.string.fireOnSaveChangesClicked).equalsIgnoreCase("YES")){
				showInterstitial();
			}						
			MainActivity.needsWidgetCheck = true;			
			finish();					
		}						
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	
		setContentView(R.layout.activity_about_fragments);
				
		prefs = this.getSharedPreferences(UIApplication.prefsName, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		loadBannerAd();
		loadInterstitialAd();
		
		// Persisted across launches: with fireOnEnterSettings = 4 the ad shows on every fourth
		// opening, and the stored value returns to 0 once it fires.
		enterSettingsCount = prefs.getInt("enterSettingsCounter", 0); 
		if(Integer.parseInt(getString(R.string.fireOnEnterSettings)) > 0) {		
			enterSettingsCount++;
			if(enterSettingsCount == Integer.parseInt(getString(R.string.fireOnEnterSettings))) {
				showInterstitial();
				enterSettingsCount = 0;			
			}
		}
		// Written back even when counting is disabled, in which case the stored value is
		// unchanged.
		prefsEditor.putInt("enterSettingsCounter", enterSettingsCount);
		prefsEditor.commit();
	    prefsEditor.apply();		



		pagerAdapter = new SectionsPagerAdapter(this, this.getSupportFragmentManager());
		pager = (ViewPager) this.findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.pager_title_strip);
		pagerTabStrip.setTabIndicatorColor(getResources().getColor(R.color.tab_indicator_color));
		pagerTabStrip.setTextSize(TypedValue.COMPLEX_UNIT_MM,8.0f);
		pagerTabStrip.setNonPrimaryAlpha(0.5f);

		// Restores the tab stored under currTab; AlarmReceiver and MainActivity set this value to
		// 1.
		int currTab = prefs.getInt("currTab", 0);
		pager.setCurrentItem(currTab);		
		pager.setOnPageChangeListener(new TabPageListener(this));			
		
		findViewById(R.id.setAllBtn).setOnClickListener(this);		

						
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
	
			
	}	
	
	@Override
	protected void onResume() {	
		
		isStopped = false;
				
		// Reads the default preferences, not the named file used in onCreate, because
		// ClockyWidgetProvider stores the selections there.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		ClockyWidgetProvider.currentSkin = prefs.getInt("currentSkin", 1);
		ClockyWidgetProvider.currentHands = prefs.getInt("currentHands", 1);
		ClockyWidgetProvider.currentDigits = prefs.getInt("currentDigits", 1);					

		// A fragment may not be attached yet, hence the null checks; the IDs come from the
		// adapter.
		SkinFragment skinFrag = (SkinFragment)this.getSupportFragmentManager().findFragmentById(pagerAdapter.skinFragmentId); 
		if(skinFrag != null) {			
			skinFrag.highlightSelectedSkin();
			
		}
		
		HandsFragment handsFrag = (HandsFragment)this.getSupportFragmentManager().findFragmentById(pagerAdapter.handsFragmentId); 
		if(handsFrag != null) {			
			handsFrag.highlightSelectedHand();
		}
		
		DigitsFragment digitsFrag = (DigitsFragment)this.getSupportFragmentManager().findFragmentById(pagerAdapter.digitsFragmentId); 
		if(digitsFrag != null) {			
			digitsFrag.highlightSelectedDigit();
		}
		
		super.onResume();
	}	
	
	@Override
	public void onStop(){
		super.onStop();
		// isStopped is static, so it reflects whichever instance last resumed or stopped.
		isStopped = true;		
	}	

}
