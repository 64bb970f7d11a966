/*
 * Tests the widget provider, boot handling and the unlock alarm under Robolectric. Skin, hands and
 * digits selections live in the default preferences, while unlock counts live in the app's named
 * preferences read through prefs. send broadcasts an intent and idles the main looper, so the
 * receivers have run before any assertion.
 */
package com.widget;

import static com.widget.TestSupport.alarms;
import static com.widget.TestSupport.app;
import static com.widget.TestSupport.colourOf;
import static com.widget.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AnalogClock;
import android.widget.ImageView;

import com.SkullsAnalogClockwithAlarm.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    static SharedPreferences selection() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    static void send(Intent intent) {
        app().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void updateDrawsSkinWithDigitsThenTheDefaultLayerThenTheSelectedHandsAndATapOpensSettings() {
        // The selections are stored before the widget is created, and the created widget is drawn
        // from them.
        selection().edit().putInt("currentSkin", 3).putInt("currentHands", 5).putInt("currentDigits", 4).commit();
        AppWidgetManager manager = AppWidgetManager.getInstance(app());
        View widget = shadowOf(manager).getViewFor(shadowOf(manager).createWidget(ClockyWidgetProvider.class, R.layout.layout_clocky));
        ViewGroup layers = widget.findViewById(R.id.widget_home);
        // There are three layers: the built skin-and-digits image, the pin, and the analog clock
        // with the chosen hands.
        assertEquals(3, layers.getChildCount());
        Bitmap image = ((BitmapDrawable) ((ImageView) layers.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(colourOf(R.drawable.skin_3, 0), image.getPixel(100, 100));
        // The digits are compared 88 pixels above the centre, at (100, 12), against the same
        // offset in digits_4.
        assertEquals(colourOf(R.drawable.digits_4, 88), image.getPixel(100, 12));
        assertEquals(R.drawable.clock_pin, shadowOf(((ImageView) layers.getChildAt(1)).getDrawable()).getCreatedFromResId());
        Drawable hourHand = ReflectionHelpers.getField((AnalogClock) layers.getChildAt(2), "mHourHand");
        assertEquals(R.drawable.hands_5, shadowOf(hourHand).getCreatedFromResId());

        // Tapping the widget's root opens the settings activity.
        widget.findViewById(R.id.widget).performClick();
        assertEquals(AboutActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void newSkinActionStoresTheSelectionAndUpdatesEveryWidget() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app());
        int[] widgets = shadowOf(manager).createWidgets(ClockyWidgetProvider.class, R.layout.layout_clocky, 2);
        // The broadcast reads the provider's static selections, stores them, and redraws both
        // widgets.
        ClockyWidgetProvider.currentSkin = 8;
        ClockyWidgetProvider.currentHands = 2;
        ClockyWidgetProvider.currentDigits = 9;
        ClockyWidgetProvider.sendNewSkinBroadcast(app());
        ShadowLooper.idleMainLooper();
        assertEquals(8, selection().getInt("currentSkin", 0));
        assertEquals(2, selection().getInt("currentHands", 0));
        assertEquals(9, selection().getInt("currentDigits", 0));
        for (int widget : widgets) {
            ImageView image = shadowOf(manager).getViewFor(widget).findViewById(R.id.createdBG);
            assertEquals(colourOf(R.drawable.skin_8, 0), ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(100, 100));
        }
    }

    @Test
    public void bootReloadsTheWidgetImageAndSchedulesTheUnlockAlarmOnlyWhileItemsAreLeft() {
        // Boot rebuilds the shared widget bitmap from the stored selection. With no unlock counts
        // stored, it schedules one unlock alarm.
        selection().edit().putInt("currentSkin", 7).putInt("currentDigits", 10).commit();
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(colourOf(R.drawable.skin_7, 0), AboutActivity.widgetBitmap.getPixel(100, 100));
        assertEquals(colourOf(R.drawable.digits_10, 88), AboutActivity.widgetBitmap.getPixel(100, 12));
        assertEquals(1, alarms().size());

        // Ten unlocked skins leave nothing to unlock. The earlier alarm is cancelled first, so an
        // empty list proves that boot scheduled nothing.
        prefs().edit().putInt("numOfUnlockedSkins", 10).commit();
        app().getSystemService(android.app.AlarmManager.class).cancel(alarms().get(0).operation);
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void unlockAlarmShowsTheNextItemsUnlocksThemAndSchedulesTheNextUntilTenAreUnlocked() {
        // The Clocky action unlocks the next item of each kind: from the default of five, all
        // three counts become 6. The notification picture shows skin, hands and digits 6, and the
        // settings will open on page 1.
        Intent clocky = new Intent(app(), AlarmReceiver.class).setAction("Clocky");
        send(clocky);
        Notification notification = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1250);
        Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
        assertEquals(colourOf(R.drawable.skin_6, 0), picture.getPixel(100, 100));
        assertEquals(colourOf(R.drawable.hands_6, 50), picture.getPixel(100, 50));
        assertEquals(colourOf(R.drawable.digits_6, 88), picture.getPixel(100, 12));
        assertEquals(6, prefs().getInt("numOfUnlockedSkins", 0));
        assertEquals(6, prefs().getInt("numOfUnlockedHands", 0));
        assertEquals(6, prefs().getInt("numOfUnlockedDigits", 0));
        assertEquals(1, prefs().getInt("currTab", 0));

        Calendar inAMinute = Calendar.getInstance();
        inAMinute.add(Calendar.MINUTE, 1);
        int hour = inAMinute.get(Calendar.HOUR_OF_DAY);
        // The next alarm falls 34, 24 or 14 hours ahead, depending on whether the hour one minute
        // from now is before 10, before 20, or later. At 15:30, for example, it is 24 hours.
        long hours = hour < 10 ? 34 : hour < 20 ? 24 : 14;
        assertEquals(hours * 3600000, alarms().get(0).triggerAtTime - SystemClock.elapsedRealtime());

        app().getSystemService(android.app.AlarmManager.class).cancel(alarms().get(0).operation);
        // Starting from nine of each, the alarm unlocks the tenth and schedules no further alarm.
        prefs().edit().putInt("numOfUnlockedSkins", 9).putInt("numOfUnlockedHands", 9).putInt("numOfUnlockedDigits", 9).commit();
        send(clocky);
        assertEquals(10, prefs().getInt("numOfUnlockedSkins", 0));
        assertTrue(alarms().isEmpty());
    }
}
