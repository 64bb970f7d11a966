package com.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import contentserver.ContentServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Serves the content server's folder, waits for the app's background work and acts as a user. */
final class TestSupport {

    /**
     * Folder with the site layout under content/LiveWallpapersAndBackgrounds, which serveXml
     * copies icons from.
     */
    static final File SITE = new File("stubs/site");
    /**
     * The address the app requests. It travels through the HTTP proxy set in serve, so the host
     * need not resolve.
     */
    static final String BASE = "http://content.example/content/LiveWallpapersAndBackgrounds/";
    static final ComponentName VIEWER = new ComponentName("com.example.viewer", "com.example.viewer.View");
    private static ContentServer server;

    /** Points the app's content address at a server of the folder; null leaves nothing serving. */
    static void serve(File folder) throws Exception {
        // Stops the previous server first, so only one folder is served at a time.
        if (server != null) {
            server.stop();
            server = null;
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Port 1 on loopback normally refuses connections, so with no folder every request fails.
        System.setProperty("http.proxyPort", "1");
        if (folder != null) {
            server = new ContentServer(folder);
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
    }

    /** Serves the site's icons with another latest-apps XML. */
    static void serveXml(String xml) throws Exception {
        // A fresh temporary copy keeps the site's layout and icons but replaces latest_apps.xml.
        File root = Files.createTempDirectory("site").toFile();
        File icons = new File(root, "content/LiveWallpapersAndBackgrounds/icons");
        icons.mkdirs();
        for (File icon : new File(SITE, "content/LiveWallpapersAndBackgrounds/icons").listFiles()) {
            Files.copy(icon.toPath(), new File(icons, icon.getName()).toPath());
        }
        Files.write(new File(icons.getParentFile(), "latest_apps.xml").toPath(), xml.getBytes("UTF-8"));
        serve(root);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after ten seconds. Each pass idles the main looper, then sleeps 20ms so
        // background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // The app's own prefs file, separate from the default shared preferences.
        return app().getSharedPreferences(UIApplication.prefsName, Context.MODE_PRIVATE);
    }

    static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starting an activity that nothing can open throws from now on, but for these schemes. */
    static void onlyOpenable(String... schemes) {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Removing and re-adding VIEWER starts it without filters from earlier calls.
        shadowOf(app().getPackageManager()).removeActivity(VIEWER);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(VIEWER);
        for (String scheme : schemes) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme(scheme);
            shadowOf(app().getPackageManager()).addIntentFilterForActivity(VIEWER, filter);
        }
    }

    static void touch(View view, int action) {
        // Touches at (1,1), with down and event times of 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    /** Presses and releases the view as a finger does. */
    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
    }

    /** The colour at the middle of a picture, at the given distance above its centre. */
    static int colourOf(int drawable, int above) {
        // Treats (100,100) as the picture's centre. For example, above=88 reads (100,12).
        return BitmapFactory.decodeResource(app().getResources(), drawable).getPixel(100, 100 - above);
    }
}
