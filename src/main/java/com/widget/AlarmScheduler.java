/*
 * Schedules and cancels a one-shot wake-up broadcast to AlarmReceiver with action "Clocky" through
 * AlarmManager. scheduleAlarm keeps its PendingIntent in a field. cancelAlarm cancels whatever
 * that field holds, so it relies on scheduleAlarm having run on the same instance.
 */
package com.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Calendar;

public class AlarmScheduler {

    public AlarmManager alarmManager;
    public PendingIntent pendingIntent;
    public Context context;

    public AlarmScheduler(Context context){
        this.context = context;
    }

    public void scheduleAlarm() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, 1);

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("Clocky");
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Delay in hours depends on the current hour of day
        int hours = 14;
        // The hour is read after one minute was added, so 9:59 counts as hour 10 and gives 24.
        // Other examples: 08:00 gives 34 hours, 15:00 gives 24 and 21:00 gives 14.
        int tempHour = c.get(Calendar.HOUR_OF_DAY);
        if(tempHour < 10){
            hours = 34;
        }
        else if(tempHour < 20){
            hours = 24;
        }

        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, (SystemClock.elapsedRealtime() + hours * AlarmManager.INTERVAL_HOUR), pendingIntent);
    }

    public void cancelAlarm(){
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent = null;
        alarmManager = null;
    }

}
