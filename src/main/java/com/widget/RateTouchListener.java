/*
 * Handles the rate button: it shows the pressed look on touch down, and on release opens this
 * app's store page, first through the market scheme and then through a web link. The outcome is
 * saved as rateCounter through the activity's shared preference editor.
 */
package com.widget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.SkullsAnalogClockwithAlarm.R;

class RateTouchListener implements View.OnTouchListener {

    final MainActivity outerActivity;

    RateTouchListener(MainActivity outerActivity) {
        this.outerActivity = outerActivity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Stays true for DOWN and UP so the gesture keeps reaching this listener; CANCEL and other
        // actions set it false.
        boolean result = true;

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // PRESSED
                outerActivity.rateButton.setBackgroundResource(R.drawable.btntap);
                // RETURN
                break;

            case MotionEvent.ACTION_UP:
                // RELEASED
                outerActivity.rateButton.setBackgroundResource(R.drawable.btn);

                // RATE CLICK
                try
                {
                    // TRY MARKET LINK
                    outerActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="+ outerActivity.getPackageName())));

                    // 100 is written only after a store page was launched; commit writes it
                    // synchronously before the touch handler returns.
                    outerActivity.prefsEditor.putInt("rateCounter", 100);
                    outerActivity.prefsEditor.commit();

                } catch (ActivityNotFoundException anfe) {
                    // CATCH WITH ANY WEB BROWSER
                    try {
                        // Only an ActivityNotFoundException from the market link reaches this web
                        // fallback; any failure here is caught below.
                        Intent i = new Intent(Intent.ACTION_VIEW , Uri.parse("http://play.google.com/store/apps/details?id="+ outerActivity.getPackageName()));
                        outerActivity.startActivity(i);

                        outerActivity.prefsEditor.putInt("rateCounter", 100);
                        outerActivity.prefsEditor.commit();

                    } catch (Exception e) {
                        Toast.makeText(outerActivity.getApplicationContext(), outerActivity.getString(R.string.rating_error), Toast.LENGTH_SHORT).show();
                        // When neither link opens, the user gets a toast and rateCounter is set to
                        // 1 instead of 100.
                        outerActivity.prefsEditor.putInt("rateCounter", 1);
                        outerActivity.prefsEditor.commit();
                    }
                }
                // RETURN
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled press shows the button released, then goes on as below.
                outerActivity.rateButton.setBackgroundResource(R.drawable.btn);

            default:
                result = false;
                break;
        }
        return (result);
    }
}
