package com.widget;

import android.support.v4.view.cu;

class TabPageListener implements cu {
    final AboutActivity activity;

    TabPageListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public void a(int i) {
        // Stores the selected page index under "currTab" in shared preferences, then counts the
        // page change as a settings tap.
        activity.prefsEditor = activity.prefs.edit();
        activity.prefsEditor.putInt("currTab", i);
        activity.prefsEditor.commit();
        activity.prefsEditor.apply();
        AboutActivity.countSettingsTap(activity.getApplicationContext());
    }

    @Override
    public void a(int i, float offset, int offsetPixels) {

    }

    @Override
    public void b(int state) {

    }
}
