/*
 * Remembers the last selected settings page. Each page change writes the page index under
 * "currTab" in the activity's preferences and counts the change through
 * AboutActivity.countSettingsTap.
 */
package com.widget;

import android.support.v4.view.ViewPager;

class TabPageListener implements ViewPager.OnPageChangeListener {
    final AboutActivity activity;

    TabPageListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public void onPageSelected(int i) {
        // A fresh editor is taken from activity.prefs on every selection and stored in
        // activity.prefsEditor.
        activity.prefsEditor = activity.prefs.edit();
        activity.prefsEditor.putInt("currTab", i);
        activity.prefsEditor.commit();
        activity.prefsEditor.apply();
        AboutActivity.countSettingsTap(activity.getApplicationContext());
    }

    @Override
    public void onPageScrolled(int i, float offset, int offsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
