/*
 * Shows a full-screen house ad with a close button and opens the advertised app's store page when
 * the image is tapped. It reads the target package from the named preferences. It sizes and
 * centers the views from the bitmap and MainActivity.displayMetrics, so those metrics must already
 * be set. It listens, through FinishInterstitialReceiver, for the local broadcast
 * "finish_interstitial_activity" that MainActivity.onStop sends.
 */
package com.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.SkullsAnalogClockwithAlarm.R;
import meltefen.MelteFenXmlParser;

/**
 * Full-screen house ad showing MelteFenXmlParser.interstitialBitmap, which must be loaded before
 * this starts.
 */
public class IntertitialActivity extends Activity implements OnClickListener {	

	SharedPreferences prefs;
	/**
	 * Package whose store page openMarket opens; set in onCreate.
	 */
	String ratingPackage = "";
	
	private BroadcastReceiver finishReceiver = new FinishInterstitialReceiver(this);		
	
	/**
	 * Tries the store app's market URI first and falls back to the web page if no activity handles
	 * it; if that also fails, it shows a toast.
	 */
	void openMarket() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ratingPackage)));
        } catch (ActivityNotFoundException anfe) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + ratingPackage)));
            } catch (Exception e) {
            	 Toast.makeText(getApplicationContext(),getString(R.string.rating_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.interstitialImage:
			openMarket();
			break;
		case R.id.btnClose:
			finish();
			break;
		// Taps on the root layout end up here and are ignored, so they don't dismiss the ad.
		default:
			break;
		}
	  }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intertitial);
		
		prefs = this.getSharedPreferences(UIApplication.prefsName, Context.MODE_PRIVATE);
		// Falls back to this app's own package when no ad package is stored.
		ratingPackage = prefs.getString("interstitialAdPackageName", this.getPackageName());
		
		RelativeLayout root = (RelativeLayout)findViewById(R.id.interstitialRoot);
		
		ImageView interstital = (ImageView)findViewById(R.id.interstitialImage);
		
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) interstital.getLayoutParams();
		// The image view takes the bitmap's exact pixel size, unscaled.
		rlp.width = MelteFenXmlParser.interstitialBitmap.getWidth();
		rlp.height = MelteFenXmlParser.interstitialBitmap.getHeight();
		
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		
		interstital.setLayoutParams(rlp);
		interstital.setImageBitmap(MelteFenXmlParser.interstitialBitmap);
		
		ImageView btnClose = (ImageView)findViewById(R.id.btnClose);
		
		RelativeLayout.LayoutParams rlpClose = (RelativeLayout.LayoutParams) btnClose.getLayoutParams();
		// The close button is a sixteenth of the image size: a 640x480 image gives a 40x30 button.
		rlpClose.width = MelteFenXmlParser.interstitialBitmap.getWidth() / 16;
		rlpClose.height = MelteFenXmlParser.interstitialBitmap.getHeight() / 16;
		
		// Margins around the centered image: on a 1080x1920 screen with a 640x480 bitmap, x = 220
		// and y = 720, so the left margin set below is 1080 - 220 - 40 = 820 and the button's
		// right edge meets the image's right edge at 860.
		int closeBtnY = (MainActivity.displayMetrics.heightPixels - MelteFenXmlParser.interstitialBitmap.getHeight()) / 2;
		int closeBtnX = (MainActivity.displayMetrics.widthPixels - MelteFenXmlParser.interstitialBitmap.getWidth()) / 2;
				
		// Place the close button at the top right corner of the centered image
		rlpClose.setMargins(MainActivity.displayMetrics.widthPixels - closeBtnX - rlpClose.width, closeBtnY, 0, 0);
		btnClose.setLayoutParams(rlpClose);
		
		interstital.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		root.setOnClickListener(this);
		
		// Paired with the unregister calls in onStop and onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("finish_interstitial_activity"));
	}		
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
	}	
		

	@Override
	public void onStop(){
		super.onStop();					
						
		// Unregisters as soon as the activity is finishing, without waiting for onDestroy.
		if (isFinishing()) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
		}
	}

}
