/*
 * Drives the settings activity through its five pages under Robolectric. It checks paging, the
 * stored page, interstitial counting, the alarm hand-off, item locking, the widget redraw and the
 * tutorial. Each test stores preferences first and then builds the activity through open, because
 * the activity reads the stored page and unlock counts as it is built. Static counters on the
 * settings and main activities outlive a single test in one process, so resetProcessState zeroes
 * them before each test. tapLastUnlocked and assertPaging hold the checks that the skins, hands
 * and digits pages share.
 */
package com.widget;

import static com.widget.TestSupport.app;
import static com.widget.TestSupport.colourOf;
import static com.widget.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.SkullsAnalogClockwithAlarm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Without this reset, a tap count or shown flag left over by an earlier test would shift the
     * point at which the next interstitial fires.
     */
    @Before
    public void resetProcessState() {
        AboutActivity.settingsTapCount = 0;
        AboutActivity.interstitialShown = false;
        MainActivity.needsWidgetCheck = false;
    }

    /**
     * The page has to be stored before setup, because the activity opens on the stored currTab
     * value. commit writes synchronously before the build.
     */
    static AboutActivity open(int page) {
        prefs().edit().putInt("currTab", page).commit();
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    /**
     * Places a widget with the provider's layout through the shadow manager, so that later
     * assertions can inspect what the provider pushed to it. Returns the widget's id.
     */
    static int placeWidget() {
        return shadowOf(AppWidgetManager.getInstance(app())).createWidget(ClockyWidgetProvider.class, R.layout.layout_clocky);
    }

    static View widgetView(int widget) {
        return shadowOf(AppWidgetManager.getInstance(app())).getViewFor(widget);
    }

    static Bitmap bitmapOf(View image) {
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    /** Checks that the item after the unlocked ones is locked, then taps the last unlocked one. */
    static View tapLastUnlocked(AboutActivity about, int[] items, int unlocked) {
        // With unlocked = 6, items[6] is the seventh id and must not be found, which shows that
        // the seventh item is locked. items[5] is the sixth, the last item a tap can reach.
        assertNull(about.findViewById(items[unlocked]));
        View item = about.findViewById(items[unlocked - 1]);
        item.performClick();
        // A tap paints the item with the selected-skin colour and counts as exactly one settings
        // tap, starting from the zero set in resetProcessState.
        assertEquals(about.getResources().getColor(R.color.selected_skin_color), ((ColorDrawable) item.getBackground()).getColor());
        assertEquals(1, AboutActivity.settingsTapCount);
        // Lets work the tap posted to the main looper run before callers inspect the rebuilt
        // bitmap or the widget.
        ShadowLooper.idleMainLooper();
        return item;
    }

    /** The page's right button shows the next page; there, its left button shows the one before. */
    static void assertPaging(AboutActivity about, int rightButton, int nextPage, int leftButton, int pageBefore) {
        about.findViewById(rightButton).performClick();
        assertEquals(nextPage, about.pager.getCurrentItem());
        about.findViewById(leftButton).performClick();
        assertEquals(pageBefore, about.pager.getCurrentItem());
    }

    @Test
    public void pagesAreTitledAndOpenOnTheStoredPageWhichAPageChangeStores() {
        // Page 3 was stored, so the pager must open there. The banner must also be visible.
        AboutActivity about = open(3);
        assertEquals(View.VISIBLE, about.adView.getVisibility());
        assertEquals(3, about.pager.getCurrentItem());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < about.pagerAdapter.getCount(); i++) {
            titles.add(about.pagerAdapter.getPageTitle(i).toString());
        }
        assertEquals(Arrays.asList("ALARM", "SKINS", "HANDS", "DIGITS", "HOW TO USE"), titles);
        // Changing the page writes the new index back to currTab. After this change the tap
        // counter stands at 1.
        about.pager.setCurrentItem(2);
        assertEquals(2, prefs().getInt("currTab", 0));
        assertEquals(1, AboutActivity.settingsTapCount);
    }

    @Test
    public void everySecondEntryEveryThirdTapAndTheSaveClickShowAnInterstitial() {
        // The first entry raises enterSettingsCounter to 1 and shows no ad. The second entry, only
        // created, shows the interstitial and puts the counter back to 0, so an ad appears on
        // every second entry.
        open(1);
        assertEquals(1, prefs().getInt("enterSettingsCounter", 0));
        Robolectric.buildActivity(AboutActivity.class).create();
        assertTrue(AboutActivity.interstitialShown);
        assertEquals(0, prefs().getInt("enterSettingsCounter", 1));

        // Idling clears the shown flag, so the taps below start from false.
        ShadowLooper.idleMainLooper();
        assertFalse(AboutActivity.interstitialShown);
        // This third entry moves the counter back to 1 and shows nothing.
        AboutActivity about = open(1);
        View skin = about.findViewById(ResourceIds.skinItemIds[0]);
        skin.performClick();
        skin.performClick();
        assertFalse(AboutActivity.interstitialShown);
        // The third tap on the same skin shows the interstitial and resets settingsTapCount to 0,
        // so every third tap shows an ad.
        skin.performClick();
        assertTrue(AboutActivity.interstitialShown);
        assertEquals(0, AboutActivity.settingsTapCount);

        ShadowLooper.idleMainLooper();
        // The save button also shows an interstitial, flags the main activity to check for a
        // widget, and finishes the settings.
        about.findViewById(R.id.setAllBtn).performClick();
        assertTrue(AboutActivity.interstitialShown);
        assertTrue(MainActivity.needsWidgetCheck);
        assertTrue(about.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void alarmPageHandsTimeAndMessageToTheAlarmAppOrToastsAndItsRightButtonShowsSkins() {
        AboutActivity about = open(0);
        View setAlarm = about.findViewById(R.id.alarmBtn);
        // The button's visible rectangle must equal its full size, so nothing is clipped on a 360
        // by 640 dp screen. Its height must also reach 40 dp, converted to pixels through the
        // display density.
        Rect shown = new Rect();
        setAlarm.getGlobalVisibleRect(shown);
        assertEquals(setAlarm.getWidth() + "x" + setAlarm.getHeight(), shown.width() + "x" + shown.height());
        assertTrue(shown.height() >= 40 * about.getResources().getDisplayMetrics().density);
        TimePicker picker = about.findViewById(R.id.alarmTimePicker);
        // The time 7:45 and the typed message must arrive unchanged as extras of the set-alarm
        // intent.
        picker.setCurrentHour(7);
        picker.setCurrentMinute(45);
        ((EditText) about.findViewById(R.id.alarmEditText)).setText("Feed the cat");
        about.findViewById(R.id.alarmBtn).performClick();
        Intent alarm = TestSupport.nextStarted();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        assertEquals(7, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(45, alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        assertEquals("Feed the cat", alarm.getStringExtra(AlarmClock.EXTRA_MESSAGE));

        // From here on, starting an intent that nothing handles throws, so the same tap must fall
        // back to the error toast.
        TestSupport.onlyOpenable();
        about.findViewById(R.id.alarmBtn).performClick();
        assertEquals(about.getString(R.string.set_alarm_error_string), ShadowToast.getTextOfLatestToast());
        // The alarm page's right button leads to page 1, the skins.
        about.findViewById(R.id.alarmRightBtn).performClick();
        assertEquals(1, about.pager.getCurrentItem());
    }

    @Test
    public void skinsPageLocksPastTheStoredCountAndATapRebuildsTheImageAndUpdatesTheWidget() {
        // Six skins are unlocked and digit set 2 is selected. The widget is placed before opening,
        // so the tap has a widget to update.
        prefs().edit().putInt("numOfUnlockedSkins", 6).commit();
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("currentDigits", 2).commit();
        int widget = placeWidget();
        AboutActivity about = open(1);
        // Inside the second tab's first child, the fourth row's first child is the padlock image
        // shown on locked items.
        ViewGroup rows = (ViewGroup) ((ViewGroup) about.findViewById(R.id.tab2)).getChildAt(0);
        ImageView padlock = (ImageView) ((ViewGroup) rows.getChildAt(3)).getChildAt(0);
        assertEquals(R.drawable.katanac, shadowOf(padlock.getDrawable()).getCreatedFromResId());

        tapLastUnlocked(about, ResourceIds.skinItemIds, 6);
        // The rebuilt bitmap shows the skin at the centre and the digits 88 pixels above it. Pixel
        // (100, 12) is compared with digits_2 at (100, 100 - 88).
        assertEquals(colourOf(R.drawable.skin_6, 0), AboutActivity.widgetBitmap.getPixel(100, 100));
        assertEquals(colourOf(R.drawable.digits_2, 88), AboutActivity.widgetBitmap.getPixel(100, 12));
        // The choice is stored in the default preferences, which are separate from the named
        // preferences that hold unlock counts, and the placed widget's background shows the new
        // image.
        assertEquals(6, PreferenceManager.getDefaultSharedPreferences(app()).getInt("currentSkin", 0));
        assertEquals(colourOf(R.drawable.skin_6, 0), bitmapOf(widgetView(widget).findViewById(R.id.createdBG)).getPixel(100, 100));

        // Clicks the skins page's right button and expects page 2, then clicks that page's left
        // button and expects page 0.
        assertPaging(about, R.id.skinRightBtn, 2, R.id.skinLeftBtn, 0);
    }

    @Test
    public void handsPageTapPutsTheChosenHandsOnTheWidget() {
        // With seven hand sets unlocked, the tap on hands_7 must make it the hour hand of the
        // widget's third layer. The hand is read reflectively from the mHourHand field.
        prefs().edit().putInt("numOfUnlockedHands", 7).commit();
        int widget = placeWidget();
        AboutActivity about = open(2);
        tapLastUnlocked(about, ResourceIds.handsItemIds, 7);
        ViewGroup layers = widgetView(widget).findViewById(R.id.widget_home);
        Drawable hourHand = ReflectionHelpers.getField(layers.getChildAt(2), "mHourHand");
        assertEquals(R.drawable.hands_7, shadowOf(hourHand).getCreatedFromResId());

        assertPaging(about, R.id.handsRightBtn, 3, R.id.handsLeftBtn, 1);
    }

    @Test
    public void digitsPageTapDrawsTheChosenDigitsOverTheSelectedSkin() {
        // Skin 3 is selected beforehand, so the rebuilt image must keep that skin beneath the
        // chosen digits. No digit unlock count is stored, so five digit sets are reachable by
        // default.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("currentSkin", 3).commit();
        AboutActivity about = open(3);
        tapLastUnlocked(about, ResourceIds.digitsItemIds, 5);
        assertEquals(colourOf(R.drawable.skin_3, 0), AboutActivity.widgetBitmap.getPixel(100, 100));
        assertEquals(colourOf(R.drawable.digits_5, 88), AboutActivity.widgetBitmap.getPixel(100, 12));
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(app()).getInt("currentDigits", 0));

        assertPaging(about, R.id.digitsRightBtn, 4, R.id.digitsLeftBtn, 2);
    }

    @Test
    public void howToPageShowsTheTutorialWithTheAppNameInRedBoldAndSamplesTheImageOnANarrowScreen() {
        // The second tutorial text must carry a red span over the app name and exactly one style
        // span. The alpha bits are forced on before the comparison with Color.RED, so a span
        // colour without full alpha still matches.
        AboutActivity about = open(4);
        assertEquals(about.getString(R.string.widget_tutorial_part1), ((TextView) about.findViewById(R.id.txtTutorial1)).getText().toString());
        Spanned two = (Spanned) ((TextView) about.findViewById(R.id.txtTutorial2)).getText();
        ForegroundColorSpan red = two.getSpans(0, two.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor() | 0xFF000000);
        assertEquals("Analog Clock with Alarm", two.subSequence(two.getSpanStart(red), two.getSpanEnd(red)).toString());
        assertEquals(1, two.getSpans(0, two.length(), StyleSpan.class).length);
        assertEquals(about.getString(R.string.widget_tutorial_part4) + about.getString(R.string.widget_tutorial_part5),
                ((TextView) about.findViewById(R.id.txtTutorial3)).getText().toString());
        Bitmap image = bitmapOf(about.findViewById(R.id.imgTutorial));
        // On the default narrow screen the tutorial image is sampled down to 180 by 300 pixels.
        assertEquals(Arrays.asList(180, 300), Arrays.asList(image.getWidth(), image.getHeight()));
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void onAWideScreenTheTutorialImageIsScaledToTheScreen() {
        Bitmap image = bitmapOf(open(4).findViewById(R.id.imgTutorial));
        // On a 480 by 800 dp screen the image is 276 by 460 pixels, the same 3:5 ratio as 180 by
        // 300.
        assertEquals(Arrays.asList(276, 460), Arrays.asList(image.getWidth(), image.getHeight()));
    }
}
