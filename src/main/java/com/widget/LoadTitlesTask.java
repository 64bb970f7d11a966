/*
 * Loads a list of other apps off the main thread and then shows it in the main activity.
 * doInBackground builds the parser, stores it in the activity's remoteConfig and asks it to load.
 * It returns 1 on success, or -1 after saving a text for the error in lastMessage. onPostExecute
 * runs on the UI thread and reads that shared remoteConfig. It fills latestAppList through a
 * LatestAppAdapter, makes the holder visible, hooks up clicks and asks the activity to show its
 * interstitial, and it logs any failure instead of crashing.
 */
package com.widget;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.SkullsAnalogClockwithAlarm.R;

import java.io.IOException;
import java.net.MalformedURLException;

import meltefen.LatestAppAdapter;
import meltefen.MelteFenXmlParser;

class LoadTitlesTask extends AsyncTask<Integer, Void, Integer> {

    final MainActivity outerActivity;

    LoadTitlesTask(MainActivity outerActivity) {
        this.outerActivity = outerActivity;
    }

    // WORKER THREAD FUNCTION (NOT USING THE MAIN UI THREAD)
    // LOADING LATEST APPS TITLES, IN ORDER TO DISPLAY THEM IN THE MAIN ACTIVITY
    @Override
    protected Integer doInBackground(Integer... options)
    {
        // The refresh period comes from a string resource parsed as an integer. The parser is kept
        // on the activity because onPostExecute and TitleClickListener read it later.
        outerActivity.remoteConfig = new MelteFenXmlParser(outerActivity.getApplicationContext(),
                Integer.valueOf(outerActivity.getString(R.string.latestAppRefreshPeriodInDays)), outerActivity.interstitialListener);

        try
        {
            // LOADING LATEST APPS
            outerActivity.remoteConfig.loadMelteFen(outerActivity.getApplicationContext());

        } catch (Exception er)
        {
            // Prefers the exception's own message; only a null message falls back to a type name,
            // tested in this order.
            if (er.getMessage() != null) {
                outerActivity.lastMessage = er.getMessage();
            } else if (er instanceof NullPointerException) {
                outerActivity.lastMessage = "NullPointerException";
            } else if (er instanceof IOException) {
                outerActivity.lastMessage = "IOException";
            } else if (er instanceof MalformedURLException) {
                outerActivity.lastMessage = "MalformedURLException";
            } else {
                outerActivity.lastMessage = "Exception";
            }
            // -1 tells onPostExecute to log lastMessage instead of building the list.
            return -1;
        }
        return 1;
    }

    // MAIN UI THREAD FUNCTION
    // DISPLAYING LATEST APPS TITLES
    @Override
    protected void onPostExecute(Integer result) {
        if (result == 1)
        {
            // TITLES ARE LOADED
            if (outerActivity.remoteConfig != null && outerActivity.remoteConfig.titleMaps != null)
            {
                try
                {
                    // SET TITLES ON SCREEN
                    outerActivity.latestAppAdapter = new LatestAppAdapter(outerActivity.getApplicationContext(), outerActivity.remoteConfig.titleMaps, outerActivity.remoteConfig.iconLinks, outerActivity.remoteConfig.marketLinks);
                    outerActivity.latestAppList.setAdapter(outerActivity.latestAppAdapter);
                    outerActivity.latestAppHolder.setVisibility(View.VISIBLE);

                    // ADDING LISTENER ON LATEST APPS, TITLES LIST
                    if (outerActivity.latestAppList != null &&
                            outerActivity.remoteConfig != null &&
                            outerActivity.remoteConfig.marketLinks != null &&
                            outerActivity.remoteConfig.iconLinks.size() > 0)
                    {
                        // The task itself is passed so the listener reaches the activity and its
                        // remoteConfig through it.
                        outerActivity.latestAppList.setOnItemClickListener(new TitleClickListener(LoadTitlesTask.this));
                    }
                    // SHOWING PUBLISHER INTERSTITIAL AD
                    outerActivity.showInterstitialIfEnabled();

                } catch (Exception er)
                {
                    // Same message mapping as the background step, but here the text is logged at
                    // once because no later step reports it.
                    if (er.getMessage() != null) {
                        outerActivity.lastMessage = er.getMessage();
                    } else if (er instanceof NullPointerException) {
                        outerActivity.lastMessage = "NullPointerException";
                    } else if (er instanceof IOException) {
                        outerActivity.lastMessage = "IOException";
                    } else if (er instanceof MalformedURLException) {
                        outerActivity.lastMessage = "MalformedURLException";
                    } else {
                        outerActivity.lastMessage = "Exception";
                    }
                    Log.e("ANALOG_WIDGET_LOG", outerActivity.lastMessage);
                }
            } else
            {
                // TITLES NOT LOADED
                Log.e("ANALOG_WIDGET_LOG", "Titles list null");
            }
        } else
        {
            // ERROR
            Log.e("ANALOG_WIDGET_LOG", outerActivity.lastMessage);
        }
    }
}
