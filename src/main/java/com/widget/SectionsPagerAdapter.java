/*
 * Supplies the five settings pages to the ViewPager in a fixed order: alarm, skin, hands, digits
 * and the how-to page. getItem creates a new fragment for a position, puts a 1-based
 * section_number in its arguments and records the fragment's id in a field. getPageTitle returns
 * the matching title string, upper-cased in the default locale.
 */
package com.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.SkullsAnalogClockwithAlarm.R;

import java.util.Locale;

public class SectionsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Used only to resolve the title strings in getPageTitle.
     */
    final AboutActivity activity;
    int skinFragmentId, handsFragmentId, digitsFragmentId, howToUseFragmentId;

    public SectionsPagerAdapter(AboutActivity aboutActivity, FragmentManager fm) {
        super(fm);
        activity = aboutActivity;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // section_number is position + 1; for example, page 0 gets 1 and the how-to page gets 5.
        Bundle args = new Bundle();
        if(position == 0){
            fragment = new AlarmFragment();
            args.putInt("section_number", position + 1);
            fragment.setArguments(args);
        }
        else if(position == 1){
            fragment = new SkinFragment();
            args.putInt("section_number", position + 1);
            fragment.setArguments(args);
            // These fields keep the fragment's getId(); AboutActivity.onResume looks the fragments up
            // by them.
            skinFragmentId = fragment.getId();
        }
        else if(position == 2){
            fragment = new HandsFragment();
            args.putInt("section_number", position + 1);
            fragment.setArguments(args);
            handsFragmentId = fragment.getId();
        }
        else if(position == 3){
            fragment = new DigitsFragment();
            args.putInt("section_number", position + 1);
            fragment.setArguments(args);
            digitsFragmentId = fragment.getId();
        }
        else if(position == 4){
            fragment = new HowToUseFragment();
            args.putInt("section_number", position + 1);
            fragment.setArguments(args);
            howToUseFragmentId = fragment.getId();
        }
        // Returns null for positions outside 0 to 4, which getCount() never exposes.
        return fragment;
    }

    @Override
    public int getCount() {
        // Must equal the number of branches in getItem and getPageTitle. Raising it without adding
        // branches makes getItem return null for the new page.
        return 5;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Upper-casing with the default locale follows the user's language rules, such as the
        // Turkish dotted i.
        Locale locale = Locale.getDefault();
        switch (position) {
            case 0:
                return activity.getString(R.string.title_section1).toUpperCase(locale);
            case 1:
                return activity.getString(R.string.title_section2).toUpperCase(locale);
            case 2:
                return activity.getString(R.string.title_section3).toUpperCase(locale);
            case 3:
                return activity.getString(R.string.title_section4).toUpperCase(locale);
            case 4:
                return activity.getString(R.string.title_section5).toUpperCase(locale);
        }
        // No title for any position outside 0 to 4.
        return null;
    }
}
