package com.widget;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.SkullsAnalogClockwithAlarm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTitleRows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("ANALOG CLOCK", ((TextView) activity.findViewById(R.id.txtAppTitle)).getText().toString());
        assertEquals("WITH ALARM", ((TextView) activity.findViewById(R.id.txtLWPSufix)).getText().toString());
    }
}
