/*
 * Lets the user pick a time and a message, and hands them to the system alarm clock app through an
 * ACTION_SET_ALARM intent. onCreateView sizes the right-hand navigation button and presets the
 * time picker. onClick either reads the picker and the message, calls setAlarm and sends
 * ClockyWidgetProvider.sendNewSkinBroadcast, or moves the pager to page 1.
 */
package com.widget;

import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.SkullsAnalogClockwithAlarm.R;

import java.util.Calendar;

public class AlarmFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled from alarmMessageText on each alarmBtn tap, just before setAlarm reads it.
     */
    String alarmMessage;
    EditText alarmMessageText;
    TimePicker timePicker;

    /**
     * Any exception from building or starting the intent is caught and shown as a long toast
     * instead. This includes ActivityNotFoundException when no app handles ACTION_SET_ALARM.
     */
    private void setAlarm(int hour, int minute) {
        try {
            Intent i = new Intent(AlarmClock.ACTION_SET_ALARM);
            i.putExtra(AlarmClock.EXTRA_MESSAGE, alarmMessage);
            i.putExtra(AlarmClock.EXTRA_HOUR, hour);
            i.putExtra(AlarmClock.EXTRA_MINUTES, minute);
            // EXTRA_SKIP_UI set to false lets the alarm app show its own screen, so the user
            // confirms there.
            i.putExtra(AlarmClock.EXTRA_SKIP_UI, false);
            startActivity(i);
        }
        catch (Exception ex){
            Toast.makeText(getActivity(), getString(R.string.set_alarm_error_string), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alarm, container, false);
        RelativeLayout.LayoutParams alarmRightParams;
        View rightBtn = rootView.findViewById(R.id.alarmRightBtn);
        rightBtn.measure(0,0);
        // The right button is one sixth of the screen width and the full screen height; for
        // example, a 720 px wide screen gives 120 px.
        alarmRightParams = new RelativeLayout.LayoutParams(AboutActivity.screenWidth/6, AboutActivity.screenHeight);
        alarmRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightBtn.setLayoutParams(alarmRightParams);

        alarmMessageText = (EditText) rootView.findViewById(R.id.alarmEditText);
        timePicker = (TimePicker) rootView.findViewById(R.id.alarmTimePicker);
        timePicker.setIs24HourView(true);
        Calendar c = Calendar.getInstance();
        // Only the hour is preset to the current hour; the minute keeps the picker's own default.
        timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        rootView.findViewById(R.id.alarmBtn).setOnClickListener(this);
        rootView.findViewById(R.id.alarmRightBtn).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.alarmBtn:
                alarmMessage = alarmMessageText.getText().toString();
                setAlarm(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                ClockyWidgetProvider.sendNewSkinBroadcast(getActivity());
                break;
            case R.id.alarmRightBtn:
                ViewPager pager = (ViewPager) getActivity().findViewById(R.id.pager);
                // Page 1 is SkinFragment in the order used by SectionsPagerAdapter.
                pager.setCurrentItem(1, true);
                break;
        }
    }
}
