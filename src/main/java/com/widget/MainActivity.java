/*
 * Runs the launcher screen. It locks small screens to portrait and schedules the unlock alarm on
 * first run or on an upgrade from versionCode below 2. It builds the add-widget reminder dialog,
 * loads banner and interstitial ads, and wires four buttons to touch listeners. The
 * fbInterstitialOnStart and fbInterstitialOnExit flags in remoteConfig decide whether the start
 * and exit interstitials are used. The static displayMetrics and needsWidgetCheck are shared:
 * IntertitialActivity reads the metrics, AboutActivity sets the flag, and onResume consumes it to
 * show the dialog when no widget exists.
 */
package com.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SkullsAnalogClockwithAlarm.R;
import com.google.android.gms.ads.AdView;
import meltefen.AvailabilityCheckTask;
import meltefen.InterstitialCallback;
import meltefen.LatestAppAdapter;
import meltefen.MelteFenXmlParser;
import meltefen.ResultCallback;

public class MainActivity extends Activity {
	
	/**
	 * Assigned in onCreate from the resources, so it is null until this activity has been created.
	 */
	public static DisplayMetrics displayMetrics;
	
	public boolean firstRun;
	/**
	 * Set by AboutActivity when it closes and cleared by the first onResume that checks it.
	 */
	public static boolean needsWidgetCheck = false;			
	
	TextView titleText, subtitleText;
	AdView bannerAdView;
	
	com.facebook.ads.AdView fbBannerAd;
	com.facebook.ads.InterstitialAd fbExitInterstitial, fbStartInterstitial;
	
	RelativeLayout setLwpButton, moreLwpButton, shareButton, rateButton;
	
	int screenOrientation;
	
	ListView latestAppList;
	RelativeLayout latestAppHolder;			
	
	MelteFenXmlParser remoteConfig;
	LatestAppAdapter latestAppAdapter;
	
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;		
	
	AlertDialog.Builder dialogBuilder;
	AlertDialog alertDialog;
	
	int tapCount = 0;
	boolean isDialogShown = false;
	boolean isStopped = false;
	boolean isBackPressed = false;
	
	String lastMessage = "";
	
	public InterstitialCallback interstitialListener = new InterstitialLauncher(this);
	/**
	 * Passed to AvailabilityCheckTask in onCreate.
	 */
	public ResultCallback availabilityListener = new TaskTriggerListener(this);
	
	void loadBanner() {
		//AdMob banner
		bannerAdView = (AdView)this.findViewById(R.id.adView);
		
        // Starts hidden, so only the Facebook banner is shown at first.
        bannerAdView.setVisibility(View.INVISIBLE);
                  
        //FB banner
		fbBannerAd = new com.facebook.ads.AdView(this,getString(R.string.fbBanner), ((UIApplication.screenDiagonal >=6) ?  com.facebook.ads.AdSize.BANNER_HEIGHT_90 : com.facebook.ads.AdSize.BANNER_HEIGHT_50));
		RelativeLayout adHolder =  (RelativeLayout)this.findViewById(R.id.rlAdViewHolder);
		adHolder.addView(fbBannerAd);
		fbBannerAd.loadAd();
		fbBannerAd.setAdListener(new MainBannerAdListener(this));
	}
	
	void loadInterstitial() {
		// Requested at startup with no listener attached.
		fbExitInterstitial = new com.facebook.ads.InterstitialAd(this,getString(R.string.fbInterstitial));
		fbExitInterstitial.loadAd();
	}
	
	/**
	 * remoteConfig itself must be set, since only its fbInterstitialOnStart field is null-checked;
	 * "yes" is matched ignoring case.
	 */
	void showInterstitialIfEnabled() {
		if(remoteConfig.fbInterstitialOnStart != null) {
			if(remoteConfig.fbInterstitialOnStart.equalsIgnoreCase("yes")) {
				fbStartInterstitial = new com.facebook.ads.InterstitialAd(this,getString(R.string.fbInterstitial));
				fbStartInterstitial.loadAd();
				fbStartInterstitial.setAdListener(new StartInterstitialAdListener(this));				
			}
		}
	}			
	
	@Override
    public void onBackPressed() {
		// Once exit has begun, later back presses are ignored, so the countdown can't start twice.
		if(isBackPressed == false) {
			isBackPressed = true;
			if(remoteConfig != null) {
				if(remoteConfig.fbInterstitialOnExit != null) {
					if(remoteConfig.fbInterstitialOnExit.equalsIgnoreCase("yes")) {
						// With the exit ad enabled, ExitCountDownTimer is started with 1200 and
						// 100 instead of finishing at once; in every other case, including when
						// there is no config yet, the activity finishes immediately.
						new ExitCountDownTimer(this,1200, 100).start();
					} else {
						finish();
					}			
				} else {
					finish();
				}				
			} else {	
				finish();
			}
		}
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {       
        super.onCreate(savedInstanceState);
        
        // The resources' own metrics, which IntertitialActivity reads later.
        displayMetrics = getBaseContext().getResources().getDisplayMetrics();
        
        // Diagonal in inches: 1080x1920 at 480 dpi gives sqrt(1166400 + 3686400) ≈ 2203, divided
        // by 480 ≈ 4.6, so that screen is locked to portrait.
        double diag = Math.sqrt(displayMetrics.widthPixels *
                displayMetrics.widthPixels + displayMetrics.heightPixels *
                displayMetrics.heightPixels) / displayMetrics.densityDpi;
        
        if(diag < 6) {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        // Set to 0 when the display is taller than wide, and to 1 for landscape or square
        // displays.
        if(displayMetrics.widthPixels < displayMetrics.heightPixels){   
        	screenOrientation = 0;
        } else {
        	screenOrientation = 1;
        }    
        
        isStopped = false;
        isBackPressed = false;
               
        prefs = this.getSharedPreferences(UIApplication.prefsName, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();	 
		

		int numOfUnlockedSkins = prefs.getInt("numOfUnlockedSkins", 5); 
		
		firstRun 	= prefs.getBoolean("PrviPut", true); 
        // Runs on first launch, and also when the stored versionCode is below 2 (1 when absent)
        // with fewer than 10 skins unlocked.
        if (firstRun || (!firstRun && prefs.getInt("versionCode",1) < 2 && numOfUnlockedSkins < 10)) {
        	
			new AlarmScheduler(this).scheduleAlarm();
        	
            firstRun = false;
		    
		    prefsEditor = prefs.edit();	     
		    prefsEditor.putBoolean("PrviPut", false);		   			
			
			// Makes AboutActivity open on tab 1.
			prefsEditor.putInt("currTab", 1);	
			
		    // Storing 2 keeps the upgrade branch from running again.
		    prefsEditor.putInt("versionCode",2);		    
		    prefsEditor.commit();
		    prefsEditor.apply();	
        }	      
		
		String app_name = "<font color='red'><b>" + getString(R.string.app_name) + "</b></font>";
		
		// Puts the app name in bold red between resource strings; Html.fromHtml turns the font and
		// bold tags into styled text.
		String message = getString(R.string.alert_message_add_widget1) + " " + app_name + getString(R.string.alert_message_or) + getString(R.string.alert_message_add_widget2) + " " + app_name;
			
		dialogBuilder = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.alert_title_notice))
		.setMessage(Html.fromHtml(message))
		.setPositiveButton(android.R.string.yes,new DialogClickListener(this))
		.setCancelable(false)
		.setIcon(R.drawable.ic_launcher);  
		
		alertDialog = dialogBuilder.create();
		
		// Sizes the dialog window to fill the screen.
		alertDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	
		// requestWindowFeature has to come before setContentView; Android throws if it is called
		// afterwards.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);        
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        this.setContentView(R.layout.main);
                               	        
        titleText = (TextView)findViewById(R.id.txtAppTitle);
        titleText.setText(getString(R.string.title_first_row).toUpperCase());
        
        subtitleText = (TextView)findViewById(R.id.txtLWPSufix);
               
        // When a layout has no txtLWPSufix, both title rows are joined into titleText.
        if(subtitleText != null) {
        	subtitleText.setText(getString(R.string.title_second_row).toUpperCase());
        } else {
        	titleText.setText(getString(R.string.title_first_row).toUpperCase() + " " + getString(R.string.title_second_row).toUpperCase());
        }        
        
        latestAppHolder = (RelativeLayout)findViewById(R.id.rlLatestAppHolder);
        latestAppList = (ListView)findViewById(R.id.latestAppList);
        
        loadInterstitial();        
        loadBanner();
        // Runs with this activity as its argument and reports to availabilityListener.
        new AvailabilityCheckTask(availabilityListener).execute(this);
        
        shareButton = (RelativeLayout)findViewById(R.id.btnShare);
        shareButton.setOnTouchListener(new ShareTouchListener(this));
        
        rateButton = (RelativeLayout)findViewById(R.id.btnRate);
        rateButton.setOnTouchListener(new RateTouchListener(this));
        
        moreLwpButton = (RelativeLayout)findViewById(R.id.btnMoreLWP);
        moreLwpButton.setOnTouchListener(new MoreAppsTouchListener(this));
        
        setLwpButton = (RelativeLayout)findViewById(R.id.btnSetLWP);
        setLwpButton.setOnTouchListener(new AboutTouchListener(this));
    }
    
    @Override
    public void onDestroy()
    {    
      super.onDestroy();
      
      if (bannerAdView != null) {
    	  bannerAdView.destroy();
      }      
    }
    
    @Override
    protected void onPause()
    {    
      super.onPause();
      
      if (bannerAdView != null) {
     	  bannerAdView.pause();
      }            
    }
	
	@Override
    public void onResume()
    {    
      super.onResume(); 
 
      if (bannerAdView != null) {
     	  bannerAdView.resume();
      }
      
      // Shows the dialog only when a check was requested and no widget of this provider is placed,
      // clearing the flag so each request is checked once.
      if(alertDialog != null) {    	        	  
    	  // Remind the user to add the widget if none is on the home screen yet
    	  if(needsWidgetCheck) {
    		  needsWidgetCheck = false;
    		  ComponentName cn = new ComponentName(this, ClockyWidgetProvider.class); 
    	      int[] ids = AppWidgetManager.getInstance(this).getAppWidgetIds(cn);     	          	      
    	      if(ids.length < 1){
    	    	  // The isShowing guard keeps the same dialog from being shown twice.
    	    	  if(!alertDialog.isShowing())alertDialog.show();
    	      }
    	  }
      } else {
    	  dialogBuilder = new AlertDialog.Builder(this)
			.setTitle(getString(R.string.alert_title_notice))
			.setMessage(getString(R.string.alert_message_add_widget1) + "OVDE NEKI TEXT")	
			.setPositiveButton(android.R.string.yes,new DialogClickListener(this))
			.setCancelable(false)
			.setIcon(R.drawable.ic_launcher);  
    	  
    	  alertDialog = dialogBuilder.create();
			
			alertDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      }           
    }
    
    @Override
    public void onStart() {    
      super.onStart();   
    }    
	
	@Override
	public void onStop(){
		super.onStop();
		
		isStopped = true;
		// Tells any open IntertitialActivity to close when this screen stops.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_interstitial_activity"));		
	}
}
