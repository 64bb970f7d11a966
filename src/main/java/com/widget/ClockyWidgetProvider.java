/*
 * Renders the home-screen clock widget and saves the user's skin, hands and digits choices.
 * Callers set the static current fields and send ACTION_NEW_SKIN through sendNewSkinBroadcast.
 * onReceive saves them to default preferences and calls onUpdate, which reads them back and
 * composes skin and digits into AboutActivity.widgetBitmap. It then stacks that bitmap under the
 * hands layouts. Selections are 1-based and index ResourceIds arrays after subtracting one.
 */
package com.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.SkullsAnalogClockwithAlarm.R;

public class ClockyWidgetProvider extends AppWidgetProvider {

	/**
	 * Each selection starts at 1, and 1 maps to index 0 in the ResourceIds arrays.
	 */
	public static  int currentSkin = 1;
	public static  int currentHands = 1;
	public static  int currentDigits = 1;			
	
	/**
	 * An explicit intent to this provider, so only this receiver gets it.
	 */
	public static void sendNewSkinBroadcast(Context context) {
		Intent intent = new Intent(context, ClockyWidgetProvider.class);
		intent.setAction("ACTION_NEW_SKIN");
		context.sendBroadcast(intent);
	}
	
	/**
	 * Hands are not read here because they are added as layouts in onUpdate, not drawn into the
	 * bitmap.
	 */
	public void loadWidgetBitmap(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		currentSkin = prefs.getInt("currentSkin", 1);
		currentDigits = prefs.getInt("currentDigits", 1);
		
		AboutActivity.widgetBitmap = AlarmReceiver.overlayTwoBitmaps(BitmapFactory.decodeResource(context.getResources(), ResourceIds.skinDrawableIds[currentSkin-1]),BitmapFactory.decodeResource(context.getResources(), ResourceIds.digitsDrawableIds[currentDigits-1]));
		
		// Below API 14 the composed bitmap is scaled to 200 dp high through scaleToDensity.
		if(Build.VERSION.SDK_INT < 14){
			AboutActivity.widgetBitmap = AlarmReceiver.scaleToDensity(AboutActivity.widgetBitmap, 200,context);
		}
	}
	

	  @Override
	  public void onReceive(Context context, Intent intent) 
	  {
		 
		  // Saves the static selections first, with a synchronous commit, so that onUpdate reads
		  // the same values back from preferences.
		  if (intent.getAction().equals("ACTION_NEW_SKIN")) {
			  // Store the settings
			   final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				final SharedPreferences.Editor prefsEditor = prefs.edit();
			    
			    prefsEditor.putInt("currentSkin", currentSkin);
			    prefsEditor.putInt("currentHands", currentHands);
			    prefsEditor.putInt("currentDigits", currentDigits);
			    
			    prefsEditor.commit();
			    
				  // Passes every widget ID of this provider, although onUpdate looks them up again
				  // itself.
				  onUpdate(context,
				    AppWidgetManager.getInstance(context),
				    AppWidgetManager.getInstance(context).getAppWidgetIds(
				     new ComponentName(context, ClockyWidgetProvider.class)));
		  } else if(intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
			  loadWidgetBitmap(context);
		  } 		 
		  // Lets AppWidgetProvider dispatch standard widget actions, such as update requests, to
		  // onUpdate.
		  super.onReceive(context, intent);
	  }	
	 

	  @Override
	  public void onUpdate(Context context, AppWidgetManager appWidgetManager,
	    int[] appWidgetIds) 
	  {
	   ComponentName componentName = new ComponentName(context, ClockyWidgetProvider.class);
	   // The appWidgetIds argument is not used; every instance of this provider is redrawn.
	   int[] allWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

	   for (int widgetId : allWidgetIds) 
	   {	
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		currentSkin = prefs.getInt("currentSkin", 1);
		currentHands = prefs.getInt("currentHands", 1);
		currentDigits = prefs.getInt("currentDigits", 1);	    
	    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_clocky);	   
	    // Cleared first so that repeated updates don't stack extra children into widget_home.
	    remoteViews.removeAllViews(R.id.widget_home);
	    
	    // Rebuilds the shared bitmap once per widget, so every widget shows the same face.
	    loadWidgetBitmap(context);
	    
	    RemoteViews rv_skin = new RemoteViews(context.getPackageName(), R.layout.layout_skin_empty);
	    rv_skin.setImageViewBitmap(R.id.createdBG, AboutActivity.widgetBitmap);
		   
	    // Three layers in add order: the composed face, then the default hands layout, then the
	    // chosen hands layout on top.
	    RemoteViews rv_skin_default = new RemoteViews(context.getPackageName(), ResourceIds.defaultHandsLayoutId);
	    RemoteViews rv_skin_style = new RemoteViews(context.getPackageName(), ResourceIds.handsLayoutIds[currentHands - 1]);
	    
	    remoteViews.addView(R.id.widget_home, rv_skin);
	    remoteViews.addView(R.id.widget_home, rv_skin_default);
	    remoteViews.addView(R.id.widget_home, rv_skin_style);
		   
	    Intent showAboutIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_INFO).setComponent(new ComponentName(context.getApplicationContext(), AboutActivity.class));
	    // Request code 0 with no flags, so every widget reuses the same PendingIntent.
	    PendingIntent aboutPendingIntent = PendingIntent.getActivity(context, 0, showAboutIntent, 0);
	    remoteViews.setOnClickPendingIntent(R.id.widget, aboutPendingIntent);
	    	    	   
	    appWidgetManager.updateAppWidget(widgetId, remoteViews);	    
	   }
	  }
	}
