/*
 * Opens the store page of a tapped item in the list of other apps, using the market link at the
 * same position in the activity's remoteConfig.
 */
package com.widget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.SkullsAnalogClockwithAlarm.R;

class TitleClickListener implements AdapterView.OnItemClickListener {

    final LoadTitlesTask loadTask;

    TitleClickListener(LoadTitlesTask loadTask) {
        this.loadTask = loadTask;
    }

    /**
     * position indexes marketLinks directly, so that list must have an entry for every row the
     * adapter shows; a null entry makes the tap do nothing.
     */
    public void onItemClick(AdapterView<?> listView, View view, int position, long id)
    {
        // LATEST APP CLICK
        // ON LATEST APP CLICKED GO DIRECTLY TO LATEST APP GOOGLE PLAY PAGE
        if (loadTask.outerActivity.remoteConfig.marketLinks.get(position) != null)
        {
            Intent latestAppIntent = new Intent(Intent.ACTION_VIEW);
            // LATEST APP ID
            latestAppIntent.setData(Uri.parse((String) loadTask.outerActivity.remoteConfig.marketLinks.get(position)));

            try
            {
                // GO TO PLAY STORE
                loadTask.outerActivity.startActivity(latestAppIntent);
            } catch (ActivityNotFoundException anfe)
            {
                // ANY ERROR
                Toast.makeText(loadTask.outerActivity.getApplicationContext(), loadTask.outerActivity.getString(R.string.gp_error), Toast.LENGTH_SHORT).show();
                // Only ActivityNotFoundException is handled: the user sees a toast and the same
                // text is logged.
                Log.e("ANALOG_WIDGET_LOG", loadTask.outerActivity.getString(R.string.gp_error));
            }
        }
    }
}
