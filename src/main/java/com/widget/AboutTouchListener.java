/*
 * Drives the press look and action of the activity's setLwpButton: a touch down swaps in the
 * pressed background, a release restores it and opens AboutActivity, and a cancel only restores
 * it.
 */
package com.widget;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.SkullsAnalogClockwithAlarm.R;

class AboutTouchListener implements View.OnTouchListener {

    final MainActivity outerActivity;

    AboutTouchListener(MainActivity outerActivity) {
        this.outerActivity = outerActivity;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        // Returning true for ACTION_DOWN keeps the later ACTION_UP of the same gesture coming to
        // this listener, so the release can open the screen.
        boolean result = true;

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // PRESSED
                outerActivity.setLwpButton.setBackgroundResource(R.drawable.btntap);
                break;

            case MotionEvent.ACTION_UP:
                // RELEASED
                outerActivity.setLwpButton.setBackgroundResource(R.drawable.btn);

                // ABOUT CLICK
                // SHOW ABOUT ACTIVITY
                outerActivity.startActivity(new Intent(outerActivity, AboutActivity.class));
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled press shows the button released, then goes on as below.
                outerActivity.setLwpButton.setBackgroundResource(R.drawable.btn);

            // MOVE, other actions and a cancel all report the event as not handled.
            default:
                result = false;
                break;
        }
        return (result);
    }
}
