/*
 * Tests the start screen under Robolectric against a local content server. It covers the title and
 * buttons, first-run alarm scheduling, the downloaded latest-apps list and its saved copy, and the
 * house-ad interstitial. It also covers share, rate, more apps, back handling and the add-widget
 * notice. TestSupport.serve points the HTTP proxy at a server for a folder, so fetches of the
 * content address reach local files, and serveNothing makes each test begin with nothing served.
 * Loading runs off the main thread, so startAndLoad polls the main looper until the list holder
 * turns visible. Several tests then call onlyOpenable so that unresolvable intents fail, which
 * exercises the fallback links and toasts.
 */
package com.widget;

import static com.widget.TestSupport.BASE;
import static com.widget.TestSupport.nextStarted;
import static com.widget.TestSupport.prefs;
import static com.widget.TestSupport.tap;
import static com.widget.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.SkullsAnalogClockwithAlarm.R;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This is the store link of the app under test. The tests expect list entries that carry it to
     * be left out of the shown list.
     */
    static final String OWN = "market://details?id=com.SkullsAnalogClockwithAlarm";

    /**
     * Builds one latestApp element whose icon sits under the served icons folder and whose title
     * exists only in English.
     */
    static String app(String icon, String link, String title) {
        return "<latestApp appIconLink='" + BASE + "icons/" + icon + "' marketLink='" + link + "'><appTitle en='" + title + "'/></latestApp>";
    }

    /** Nothing serves unless a test says so, so that no house ad starts behind a test's back. */
    @Before
    public void serveNothing() throws Exception {
        // With nothing served, the proxy port is 1, where connections fail. Loads started by setup
        // therefore fail or fall back instead of reaching the network.
        TestSupport.serve(null);
        // Cleared so that a flag left by an earlier test cannot bring up the add-widget notice.
        MainActivity.needsWidgetCheck = false;
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static MainActivity startAndLoad() throws Exception {
        final MainActivity activity = start();
        // The holder turns visible once a list has been read, from the server or from the saved
        // copy. This waits for the background fetch and its delivery on the main thread.
        waitUntil(() -> activity.latestAppHolder.getVisibility() == View.VISIBLE);
        return activity;
    }

    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row through the adapter rather than reading the ListView's children, so
            // rows that are not laid out are counted too.
            View item = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) item.findViewById(R.id.latestAppTitle)).getText().toString());
        }
        return titles;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void startShowsTitleRowsButtonsAndTheAdMobBannerWhenFacebookHasNoAd() throws Exception {
        TestSupport.serve(TestSupport.SITE);
        MainActivity activity = start();
        assertEquals("ANALOG CLOCK", ((TextView) activity.findViewById(R.id.txtAppTitle)).getText().toString());
        assertEquals("WITH ALARM", ((TextView) activity.findViewById(R.id.txtLWPSufix)).getText().toString());
        assertEquals(View.VISIBLE, activity.rateButton.getVisibility());
        assertEquals(View.VISIBLE, activity.bannerAdView.getVisibility());
    }

    @Test
    public void firstRunSchedulesTheUnlockAlarmAndStoresItsValues() {
        // Nothing is stored yet, so this start counts as a first run.
        start();
        assertEquals(1, TestSupport.alarms().size());
        assertFalse(prefs().getBoolean("PrviPut", true));
        assertEquals(1, prefs().getInt("currTab", 0));
        assertEquals(2, prefs().getInt("versionCode", 0));
    }

    @Test
    public void laterRunSchedulesNothingButAnOldInstallWithItemsLeftGetsTheAlarm() {
        // PrviPut set to false with version 2 marks a later run of the current version, which
        // schedules nothing.
        prefs().edit().putBoolean("PrviPut", false).putInt("versionCode", 2).commit();
        start();
        assertTrue(TestSupport.alarms().isEmpty());
        // Version 1 with seven of ten skins unlocked stands for an upgrade from an older install
        // with items still locked, and that gets the alarm.
        prefs().edit().putInt("versionCode", 1).putInt("numOfUnlockedSkins", 7).commit();
        start();
        assertEquals(1, TestSupport.alarms().size());
    }

    @Test
    public void latestAppsListServedAppsWithIconsWithoutThisAppAndOpenTheirLinks() throws Exception {
        TestSupport.serve(TestSupport.SITE);
        // The icon loader's static list of URLs already faded in is read reflectively and cleared,
        // so the compass icon has to animate again in this test.
        final List<?> fadedIn = ReflectionHelpers.getStaticField(Class.forName("meltefen.FadeInImageListener"), "animatedUrls");
        fadedIn.clear();
        MainActivity activity = startAndLoad();
        final ListView list = activity.latestAppList;
        assertEquals(Arrays.asList("Pocket Compass", "Weather Board", "Quick Notes"), titles(list));
        // Icons decode in the background, so this polls until the first row shows the compass
        // icon's red pixel and the loader has recorded its fade-in.
        waitUntil(() -> {
            ImageView icon = list.getChildAt(0).findViewById(R.id.latestAppIcon);
            Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
            return shown.getPixel(32, 32) == Color.rgb(200, 60, 60) && fadedIn.contains(BASE + "icons/app_compass.png");
        });

        // A click on the second row opens that app's market link.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals("market://details?id=com.example.weather", nextStarted().getDataString());
        // Once no activity can handle market links, the same click ends in the store error toast.
        TestSupport.onlyOpenable();
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(activity.getString(R.string.gp_error), toast());
    }

    @Test
    @Config(qualifiers = "de")
    public void titlesFollowTheDeviceLanguageAndFallBackToEnglish() throws Exception {
        TestSupport.serve(TestSupport.SITE);
        assertEquals(Arrays.asList("Taschenkompass", "Wettertafel", "Quick Notes"), titles(startAndLoad().latestAppList));
    }

    @Test
    public void withoutThisAppTheLastEntryIsDroppedAndTheStartInterstitialFollowsTheRemoteSetting() throws Exception {
        TestSupport.serve(TestSupport.SITE);
        // With the site's XML the start interstitial stays null. The XML below sets
        // fbInterstitialOnStart to yes, and then it is created.
        MainActivity withHouseAd = startAndLoad();
        assertNull(withHouseAd.fbStartInterstitial);
        TestSupport.serveXml("<melteFen fbInterstitialOnStart='yes'>"
                + app("app_notes.png", "market://details?id=com.example.notes", "Quick Notes")
                + app("app_weather.png", "market://details?id=com.example.weather", "Weather Board") + "</melteFen>");
        MainActivity activity = startAndLoad();
        // The XML holds two entries and no entry for this app, yet only Quick Notes is shown, so
        // the last entry is dropped.
        assertEquals(Arrays.asList("Quick Notes"), titles(activity.latestAppList));
        assertNotNull(activity.fbStartInterstitial);
    }

    @Test
    public void theSavedCopyIsReadWhenTheServerFailsAndWithNeitherTheListStaysHidden() throws Exception {
        // With no server and no saved copy, the load must leave a message, log under the app's tag
        // and keep the list hidden.
        final MainActivity nothing = start();
        waitUntil(() -> !nothing.lastMessage.isEmpty() && !ShadowLog.getLogsForTag("ANALOG_WIDGET_LOG").isEmpty());
        assertEquals(View.GONE, nothing.latestAppHolder.getVisibility());

        // A good load saves a copy. With the server gone again, the next start shows the three
        // saved entries.
        TestSupport.serve(TestSupport.SITE);
        startAndLoad();
        TestSupport.serve(null);
        assertEquals(3, startAndLoad().latestAppList.getAdapter().getCount());
    }

    @Test
    public void aSaveCutOffAfterAGoodReadKeepsTheListJustReadAndTheLastSavedCopy() throws Exception {
        TestSupport.serve(TestSupport.SITE);
        startAndLoad();
        // This XML holds one other app plus this app's own entry, so a full read shows only Quick
        // Notes.
        final byte[] xml = ("<melteFen>" + app("app_notes.png", "market://details?id=com.example.notes", "Quick Notes")
                + app("app_clock.png", OWN, "This") + "</melteFen>").getBytes("UTF-8");
        final AtomicInteger asked = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Only the first request to this server gets the whole body. Every later request gets
            // half of it and then fails, so any second download, such as one that saves the copy,
            // breaks midway.
            boolean first = asked.getAndIncrement() == 0;
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(xml, 0, first ? xml.length : xml.length / 2);
            exchange.getResponseBody().flush();
            if (!first) {
                throw new IOException("connection dropped");
            }
            exchange.close();
        });
        server.start();
        // Redirects the proxy to this server while TestSupport's own server stays registered.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            assertEquals(Arrays.asList("Quick Notes"), titles(startAndLoad().latestAppList));
        } finally {
            server.stop(0);
        }
        // The interrupted save must not overwrite the copy saved from the full site, which still
        // holds three entries.
        TestSupport.serve(null);
        assertEquals(3, startAndLoad().latestAppList.getAdapter().getCount());
    }

    @Test
    public void withoutNetworkNoLoadStarts() {
        // Async tasks run inline, so any load would finish before the assertions. With no active
        // network, no load starts and no remote config is set.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf((ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = start();
        assertNull(activity.remoteConfig);
        assertEquals(View.GONE, activity.latestAppHolder.getVisibility());
    }

    @Test
    public void houseAdShowsTheServedImageOpensItsStorePageAndCloses() throws Exception {
        TestSupport.serve(TestSupport.SITE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> main.get().latestAppHolder.getVisibility() == View.VISIBLE);
        // A successful load starts the house-ad activity.
        Intent shown = nextStarted();
        assertEquals(IntertitialActivity.class.getName(), shown.getComponent().getClassName());

        // The ad shows the served image, checked through its yellow pixel. Tapping it opens the
        // advertised store page, and the close button finishes the ad.
        IntertitialActivity ad = Robolectric.buildActivity(IntertitialActivity.class, shown).setup().get();
        ImageView image = ad.findViewById(R.id.interstitialImage);
        assertEquals(Color.rgb(250, 200, 30), ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5));
        image.performClick();
        assertEquals("market://details?id=com.example.compass", nextStarted().getDataString());
        ad.findViewById(R.id.btnClose).performClick();
        assertTrue(ad.isFinishing());

        // A second ad instance must finish once the main activity pauses and stops and the posted
        // work has run.
        IntertitialActivity second = Robolectric.buildActivity(IntertitialActivity.class, shown).setup().get();
        main.pause().stop();
        ShadowLooper.idleMainLooper();
        assertTrue(second.isFinishing());
    }

    @Test
    public void houseAdOfThisAppShowsTheAltAdWhoseTapFallsBackToTheWebThenAToast() throws Exception {
        // The first house ad points at this app itself, so the alternative image and link are used
        // instead.
        TestSupport.serveXml("<melteFen firstInterstitialIconLink='" + BASE + "icons/house_ad.png' firstInterstitialMarketLink='" + OWN
                + "' firstInterstitialAltIconLink='" + BASE + "icons/house_ad_alt.png' firstInterstitialAltMarketLink='market://details?id=com.example.weather'>"
                + app("app_clock.png", OWN, "This") + app("app_weather.png", "market://details?id=com.example.weather", "Weather Board") + "</melteFen>");
        startAndLoad();
        IntertitialActivity ad = Robolectric.buildActivity(IntertitialActivity.class, nextStarted()).setup().get();
        ImageView image = ad.findViewById(R.id.interstitialImage);
        assertEquals(Color.rgb(30, 200, 250), ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5));
        // Only http links open, so the tap falls back from the market link to the web store page.
        // When nothing opens, the rating error toast appears.
        TestSupport.onlyOpenable("http");
        image.performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.example.weather", nextStarted().getDataString());
        TestSupport.onlyOpenable();
        image.performClick();
        assertEquals(ad.getString(R.string.rating_error), toast());
    }

    @Test
    public void aHouseAdImageNameOutsideItsFolderLeavesTheListWithoutTheAd() throws Exception {
        // The icon link icons/.. leaves the icons folder, so the list still loads but no house ad
        // is started.
        TestSupport.serveXml("<melteFen firstInterstitialIconLink='" + BASE + "icons/..' firstInterstitialMarketLink='market://details?id=com.example.notes'>"
                + app("app_notes.png", "market://details?id=com.example.notes", "Quick Notes") + app("app_clock.png", OWN, "This") + "</melteFen>");
        assertEquals(Arrays.asList("Quick Notes"), titles(startAndLoad().latestAppList));
        assertNull(nextStarted());
    }

    @Test
    public void shareOpensAChooserWithTheStoreLinkOrToasts() {
        MainActivity activity = start();
        // Pressing swaps in the tapped background. Releasing restores the normal one and fires the
        // share action.
        TestSupport.touch(activity.shareButton, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.btntap, shadowOf(activity.shareButton.getBackground()).getCreatedFromResId());
        TestSupport.touch(activity.shareButton, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.btn, shadowOf(activity.shareButton.getBackground()).getCreatedFromResId());
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent that carries the web store link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=com.SkullsAnalogClockwithAlarm", send.getStringExtra(Intent.EXTRA_TEXT));

        TestSupport.onlyOpenable();
        tap(activity.shareButton);
        assertEquals(activity.getString(R.string.share_error), toast());
    }

    @Test
    public void rateOpensTheStorePageOrTheWebPageOrToastsAndCountsIt() {
        MainActivity activity = start();
        // A rate that succeeds opens the market page and sets rateCounter to 100.
        tap(activity.rateButton);
        assertEquals(OWN, nextStarted().getDataString());
        assertEquals(100, prefs().getInt("rateCounter", 0));

        TestSupport.onlyOpenable("http");
        // The counter is reset so that the web fallback's own write of 100 can be seen.
        prefs().edit().putInt("rateCounter", 0).commit();
        tap(activity.rateButton);
        assertEquals("http://play.google.com/store/apps/details?id=com.SkullsAnalogClockwithAlarm", nextStarted().getDataString());
        assertEquals(100, prefs().getInt("rateCounter", 0));

        TestSupport.onlyOpenable();
        // When neither link opens, the toast appears and the counter ends at 1.
        tap(activity.rateButton);
        assertEquals(activity.getString(R.string.rating_error), toast());
        assertEquals(1, prefs().getInt("rateCounter", 0));
    }

    @Test
    public void moreAppsSearchesThePublisherOrItsWebPage() {
        MainActivity activity = start();
        tap(activity.moreLwpButton);
        // The publisher search is tried on the market scheme first, then on the web when only http
        // opens.
        assertEquals("market://search?q=pub:Example Studio", nextStarted().getDataString());
        TestSupport.onlyOpenable("http");
        tap(activity.moreLwpButton);
        assertEquals("http://play.google.com/store/search?q=pub:Example Studio", nextStarted().getDataString());
    }

    @Test
    public void settingsButtonOpensTheSettings() {
        tap(start().setLwpButton);
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backFinishesAtOnceOrAfterTheExitTimerWhenTheRemoteSettingSaysYes() throws Exception {
        TestSupport.serve(TestSupport.SITE);
        MainActivity exitAd = startAndLoad();
        exitAd.onBackPressed();
        assertFalse(exitAd.isFinishing());
        // Under the site's remote setting, back waits for an exit timer, and 1200 ms of looper
        // time is enough for it to finish.
        ShadowLooper.idleMainLooper(1200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(exitAd.isFinishing());

        // This XML has no exit setting, so back finishes at once.
        TestSupport.serveXml("<melteFen>" + app("app_notes.png", "market://details?id=com.example.notes", "Quick Notes") + app("app_clock.png", OWN, "This") + "</melteFen>");
        MainActivity plain = startAndLoad();
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
    }

    @Test
    public void backFromSettingsShowsTheAddWidgetNoticeOnlyWithoutAWidget() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Pausing the main activity, backing out of the settings and resuming stands for a return
        // from the settings. With no widget placed, the notice dialog shows.
        main.pause();
        Robolectric.buildActivity(AboutActivity.class).setup().get().onBackPressed();
        main.resume();
        assertTrue(main.get().alertDialog.isShowing());
        main.get().alertDialog.dismiss();

        // Once a widget exists, the same return leaves the dialog hidden.
        shadowOf(AppWidgetManager.getInstance(TestSupport.app())).createWidget(ClockyWidgetProvider.class, R.layout.layout_clocky);
        main.pause();
        Robolectric.buildActivity(AboutActivity.class).setup().get().onBackPressed();
        main.resume();
        assertFalse(main.get().alertDialog.isShowing());
    }
}
