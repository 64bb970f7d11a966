package com.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.SkullsAnalogClockwithAlarm.R;

/**
 * Touch handler for the more apps button; on release it opens a store search by the publisher name
 * from resources.
 */
class MoreAppsTouchListener implements View.OnTouchListener{

    final MainActivity outerActivity;

    /**
     * Reused between touches; each release rebuilds it before use.
     */
    Intent moreAppsIntent = null;

    MoreAppsTouchListener(MainActivity mainActivity) {
        outerActivity = mainActivity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        boolean result = true;

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // PRESSED
                outerActivity.moreLwpButton.setBackgroundResource(R.drawable.btntap);
                // RETURN
                break;

            case MotionEvent.ACTION_UP:
                // RELEASED
                outerActivity.moreLwpButton.setBackgroundResource(R.drawable.btn);

                // MORE APPS CLICK
                // INTENT THAT WILL BE SEND TO GOOGLE PLAY
                moreAppsIntent = new Intent(Intent.ACTION_VIEW);
                // DEVELOPER NAME ID
                moreAppsIntent.setData(Uri.parse("market://search?q=pub:"+ outerActivity.getString(R.string.moreAppsChannelName)));

                // Tries the market link first, then the same search on the web, then shows a toast
                // if both fail.
                try
                {
                    // GO TO PLAY STORE
                    outerActivity.startActivity(moreAppsIntent);
                }
                catch (Exception e)
                {
                    // ANY ERROR
                    try
                    {
                        // TRY TO GO TO GOOGLE PLAY THROUGH ANY WEB BROWSER
                        moreAppsIntent.setData(Uri.parse("http://play.google.com/store/search?q=pub:"+ outerActivity.getString(R.string.moreAppsChannelName)));
                        // The same intent is reused with its data replaced by the web address.
                        outerActivity.startActivity(moreAppsIntent);
                    }
                    catch (Exception e1)
                    {
                        Toast.makeText(outerActivity.getApplicationContext(), outerActivity.getString(R.string.gp_error), Toast.LENGTH_SHORT).show();
                    }
                }
                // RETURN
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled press shows the button released, then goes on as below.
                outerActivity.moreLwpButton.setBackgroundResource(R.drawable.btn);

            default:
                result = false;
                break;
        }
        return (result);
    }
}
