/*
 * Sets process-wide static values at startup: display metrics, the screen diagonal in inches used
 * to pick banner sizes, and the start and exit interstitial modes from string resources. The
 * activities read these statics, so they are valid once onCreate has run.
 */
package com.widget;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.SkullsAnalogClockwithAlarm.R;

public class UIApplication extends Application {
		
	public static DisplayMetrics displayMetrics;
	/**
	 * Name of the private preferences file used by the activities and AlarmReceiver.
	 */
	public static String prefsName = "shared_prefs";
	public static double screenDiagonal;
	
	public static String startInterstitialMode = "no";
	public static String exitInterstitialMode = "no";
	public static int launchCount = 0;	
	
	String notifCounterFile = ".notif_counter.dat";
	String packageName = "download";
	
	// Screen diagonal in inches
	double computeScreenDiagonal()
	{
	    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    DisplayMetrics dm = new DisplayMetrics();
	    wm.getDefaultDisplay().getMetrics(dm);

	    int disHeight = dm.heightPixels;
	    int disWidth = dm.widthPixels;
	    int densityDpi = dm.densityDpi;
	    // Double division avoids integer truncation: 720x1280 at 320 dpi gives 2.25 and 4 inches,
	    // so the result is sqrt(5.0625 + 16) ≈ 4.59.
	    double x = Math.pow((double) disWidth / densityDpi, 2);
	    double y = Math.pow((double) disHeight / densityDpi, 2);

	    return Math.sqrt(y + x);
	}
		
	@Override
	public void onCreate() {
	  super.onCreate();
	  
	  displayMetrics = this.getResources().getDisplayMetrics();	 
	  this.packageName = this.getPackageName();
	  this.notifCounterFile = ".".concat(this.getPackageName()).concat("_nc.dat");
	  startInterstitialMode = this.getString(R.string.fbInterstitialOnStart);
	  exitInterstitialMode = this.getString(R.string.fbInterstitialOnExit);
	  
	  screenDiagonal = computeScreenDiagonal();	
	}	
}
