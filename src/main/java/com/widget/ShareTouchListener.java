/*
 * Handles the share button: it shows the pressed background on touch down, and on release shares
 * this app's store link as plain text through the system chooser.
 */
package com.widget;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.SkullsAnalogClockwithAlarm.R;

class ShareTouchListener implements View.OnTouchListener {

    final MainActivity outerActivity;

    ShareTouchListener(MainActivity outerActivity) {
        this.outerActivity = outerActivity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        boolean result = true;

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // PRESSED
                outerActivity.shareButton.setBackgroundResource(R.drawable.btntap);
                // RETURN
                break;

            case MotionEvent.ACTION_UP:
                // RELEASED
                outerActivity.shareButton.setBackgroundResource(R.drawable.btn);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The link is built from getPackageName, so it always points at the installed
                // app's own store page.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id="+ outerActivity.getPackageName());

                try {
                    // A null chooser title leaves the platform's default heading; any failure to
                    // start it shows a short toast instead of crashing.
                    outerActivity.startActivity(Intent.createChooser(shareIntent,null));
                } catch(Exception ignore) {
                    Toast.makeText(outerActivity.getApplicationContext(), outerActivity.getString(R.string.share_error), Toast.LENGTH_SHORT).show();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled press shows the button released, then goes on as below.
                outerActivity.shareButton.setBackgroundResource(R.drawable.btn);

            default:
                // Returning false for cancels and other actions leaves the event unconsumed.
                result = false;
                break;
        }
        return (result);
    }
}
