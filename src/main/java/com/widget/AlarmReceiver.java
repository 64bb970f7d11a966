/*
 * Handles two broadcasts. After boot it re-arms the unlock alarm. On the "Clocky" action it posts
 * a notification previewing the next skin elements and unlocks one more of each. Unlock counts
 * live in the named shared preferences, default to 5 and advance together, and rescheduling
 * through AlarmScheduler stops once skins reach 10. The static bitmap helpers are also used by
 * ClockyWidgetProvider to compose and scale the widget face.
 */
package com.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;

import com.SkullsAnalogClockwithAlarm.R;
import meltefen.BitmapUtils;

public class AlarmReceiver extends BroadcastReceiver {
	
	public Bitmap notificationBitmap;
	
	/**
	 * Scales to a height in density-independent pixels while keeping the aspect ratio: at density
	 * 2.0, a height of 200 gives h = 400, and a 300x600 source gives w = 400*300/600 = 200;
	 * integer math truncates the width.
	 */
	public static Bitmap scaleToDensity(final Bitmap scale_me, final int height,Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    float logicalDensity = metrics.density;
	    
	    final int h = (int) (height * logicalDensity);
	    final int w = (h * scale_me.getWidth()) / scale_me.getHeight();
	    return BitmapUtils.scaleBitmap(context,scale_me,w , h);
	}
	
	/**
	 * Returns a new bitmap with the size and config of a, with b drawn unscaled over it at the
	 * top-left corner, so any part of b beyond a's bounds is clipped.
	 */
	public static Bitmap overlayTwoBitmaps(Bitmap a, Bitmap b) {
	    Bitmap result = Bitmap.createBitmap(a.getWidth(), a.getHeight(), a.getConfig());
	    Canvas canvas = new Canvas(result);		    
	    canvas.drawBitmap(a, new Matrix(), null);
	    canvas.drawBitmap(b, 0, 0, null);
	    return result;
	} 
	
	/**
	 * Same as overlayTwoBitmaps with a third layer; each later argument is drawn on top of the
	 * earlier ones.
	 */
	public static Bitmap overlayThreeBitmaps(Bitmap a, Bitmap b, Bitmap c) {
	    Bitmap result = Bitmap.createBitmap(a.getWidth(), a.getHeight(), a.getConfig());
	    Canvas canvas = new Canvas(result);		    
	    canvas.drawBitmap(a, new Matrix(), null);
	    canvas.drawBitmap(b, 0, 0, null);
	    canvas.drawBitmap(c, 0, 0, null);
	    return result;
	}	
		
	@Override
	public void onReceive(Context context, Intent startIntent) {
				
			SharedPreferences sharedPrefs = context.getSharedPreferences(UIApplication.prefsName, Context.MODE_PRIVATE);
			// Five of each element count as unlocked when nothing has been stored yet.
			int numOfUnlockedSkins = sharedPrefs.getInt("numOfUnlockedSkins", 5); 
			int numOfUnlockedHands = sharedPrefs.getInt("numOfUnlockedHands", 5); 
			int numOfUnlockedDigits = sharedPrefs.getInt("numOfUnlockedDigits", 5); 
		
		// Actions are compared ignoring case, and any action other than boot completed or "Clocky"
		// is ignored.
		if (startIntent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {			

			// Cancels any pending alarm before scheduling a new one, and sets no alarm once 10
			// skins are unlocked.
			if(numOfUnlockedSkins < 10){ 
				AlarmScheduler aAlarmMgr = new AlarmScheduler(context);
				aAlarmMgr.cancelAlarm();
				aAlarmMgr.scheduleAlarm();		
			}	
		} else if(startIntent.getAction().equalsIgnoreCase("Clocky")) {
			
			// A receiver has no activity task, so AboutActivity is started in a fresh task with
			// any old one cleared.
			Intent intent = new Intent(context, AboutActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
			        Intent.FLAG_ACTIVITY_CLEAR_TASK);			
		
			// FLAG_UPDATE_CURRENT updates an existing matching PendingIntent instead of creating a
			// second one.
			PendingIntent pendIntent = PendingIntent.getActivity(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
	
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			String smallMessage = context.getString(R.string.notification_from_skin_elements);
			
			// Layers the drawables at index numOfUnlockedSkins into the big picture; with five
			// unlocked this is index 5, the element this step unlocks in the zero-based arrays.
			notificationBitmap =  overlayThreeBitmaps(BitmapFactory.decodeResource(context.getResources(), ResourceIds.skinDrawableIds[numOfUnlockedSkins]),BitmapFactory.decodeResource(context.getResources(), ResourceIds.handsDrawableIds[numOfUnlockedSkins]),BitmapFactory.decodeResource(context.getResources(), ResourceIds.digitsDrawableIds[numOfUnlockedSkins]));
			
			
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(smallMessage)
					.setContentText(context.getString(R.string.notification_main_text))		
							.setAutoCancel(true)
					.setDefaults(Notification.DEFAULT_ALL)
					.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(notificationBitmap));

			notificationBuilder.setContentIntent(pendIntent);
			notificationBuilder.addAction(R.drawable.ic_launcher, context.getString(R.string.notification_icon_text), pendIntent);
			// The ID is fixed, so each new notification replaces the previous one instead of
			// stacking.
			notificationManager.notify(1250, notificationBuilder.build()); 					
												
			
			AlarmScheduler aAlarmMgr = new AlarmScheduler(context);
			// The counts advance only after the notification is built, so the preview shows the
			// element being unlocked.
			numOfUnlockedSkins++;
			numOfUnlockedHands++;
			numOfUnlockedDigits++;
			
			
			// Checked after incrementing, so the alarm that raises skins to 10 schedules no
			// successor.
			if(numOfUnlockedSkins < 10){ 
				aAlarmMgr.cancelAlarm();
				aAlarmMgr.scheduleAlarm();			
			}						
	
			SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
			prefsEditor.putInt("numOfUnlockedSkins", numOfUnlockedSkins);
			prefsEditor.putInt("numOfUnlockedHands", numOfUnlockedHands);
			prefsEditor.putInt("numOfUnlockedDigits", numOfUnlockedDigits);
			
			// Makes AboutActivity open on tab 1 next time.
			prefsEditor.putInt("currTab", 1);
			
			prefsEditor.commit();
		    prefsEditor.apply();		
		}		
	}
}
