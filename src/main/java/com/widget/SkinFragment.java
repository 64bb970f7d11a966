/*
 * Shows the grid of clock skins and lets the user pick one of the unlocked ones. onCreateView
 * reads the unlocked count from shared preferences, wires those items to onClick and replaces the
 * rest with layout_katanac_view. Tapping an item sets ClockyWidgetProvider.currentSkin, redraws
 * AboutActivity.widgetBitmap from the skin plus the current digits, broadcasts the change and
 * moves the highlight. The arrow buttons page the ViewPager.
 */
package com.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.SkullsAnalogClockwithAlarm.R;

public class SkinFragment extends Fragment implements View.OnClickListener {

    View rootView;
    /**
     * Count of leading skinItemIds entries that accept taps; onClick and highlightSelectedSkin
     * loop only over these.
     */
    int unlockedCount;
    SharedPreferences prefs;

    public SkinFragment() {

    }

    /**
     * Clears all unlocked backgrounds, then marks index currentSkin - 1; with currentSkin at 1,
     * the first item is marked.
     */
    public void highlightSelectedSkin(){
        for(int i = 0; i < unlockedCount; i++){
            rootView.findViewById(ResourceIds.skinItemIds[i]).setBackgroundResource(R.color.transparent_color);
        }
        rootView.findViewById(ResourceIds.skinItemIds[ClockyWidgetProvider.currentSkin - 1]).setBackgroundResource(R.color.selected_skin_color);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_skin_list, container, false);
        RelativeLayout.LayoutParams centerParams;
        View centerLayout = rootView.findViewById(R.id.tab2);
        View leftBtn = rootView.findViewById(R.id.skinLeftBtn);
        leftBtn.measure(0, 0);
        // On screens wider than 615 px the center panel is set to three fifths of the screen width
        // and centered; for example, 720 px gives 432 px.
        if (AboutActivity.screenWidth > 615) {
            centerParams = new RelativeLayout.LayoutParams(AboutActivity.screenWidth * 3 / 5, AboutActivity.screenHeight);
            centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            centerLayout.setLayoutParams(centerParams);
        }
        prefs = getActivity().getSharedPreferences(UIApplication.prefsName, Context.MODE_PRIVATE);
        // Five skins are unlocked by default, capped at the length of skinItemIds.
        unlockedCount = prefs.getInt("numOfUnlockedSkins", 5);
        if (unlockedCount > ResourceIds.skinItemIds.length) {
            unlockedCount = ResourceIds.skinItemIds.length;
        }

        // Locked items are replaced by the padlock view
        for (int i = 0; i < ResourceIds.skinItemIds.length; i++) {
            if (i < unlockedCount) {
                rootView.findViewById(ResourceIds.skinItemIds[i]).setOnClickListener(this);
            } else {
                View layout = rootView.findViewById(ResourceIds.skinItemIds[i]);
                ViewGroup parent = (ViewGroup) layout.getParent();
                // Reading the child index before removing the view keeps the padlock in the locked
                // item's place.
                int index = parent.indexOfChild(layout);
                parent.removeView(layout);
                layout = inflater.inflate(R.layout.layout_katanac_view, parent, false);
                parent.addView(layout, index);
            }
        }
        rootView.findViewById(R.id.skinLeftBtn).setOnClickListener(this);
        rootView.findViewById(R.id.skinRightBtn).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.skinLeftBtn) {
            ViewPager pager = (ViewPager) getActivity().findViewById(R.id.pager);
            // Left goes to page 0 (AlarmFragment) and right goes to page 2 (HandsFragment).
            pager.setCurrentItem(0, true);
        } else if (v.getId() == R.id.skinRightBtn) {
            ViewPager pager = (ViewPager) getActivity().findViewById(R.id.pager);
            pager.setCurrentItem(2, true);
        } else {
            // Only unlocked ids are checked; locked slots hold the padlock view, which has no
            // listener and never reaches onClick.
            for (int i = 0; i < unlockedCount; i++) {
                if (ResourceIds.skinItemIds[i] == v.getId()) {
                    // Stored 1-based. The image combines this skin with the current digits image
                    // from digitsDrawableIds.
                    ClockyWidgetProvider.currentSkin = i + 1;
                    // Both drawables are decoded on every tap and passed to
                    // AlarmReceiver.overlayTwoBitmaps. currentDigits must already be 1-based and
                    // in range.
                    AboutActivity.widgetBitmap = AlarmReceiver.overlayTwoBitmaps(BitmapFactory.decodeResource(getResources(), ResourceIds.skinDrawableIds[i]), BitmapFactory.decodeResource(getResources(), ResourceIds.digitsDrawableIds[ClockyWidgetProvider.currentDigits - 1]));
                    // On API levels below 14 the combined bitmap is run through
                    // AlarmReceiver.scaleToDensity with 200 before it is kept.
                    if (android.os.Build.VERSION.SDK_INT < 14) {
                        AboutActivity.widgetBitmap = AlarmReceiver.scaleToDensity(AboutActivity.widgetBitmap, 200, getActivity().getApplicationContext());
                    }
                }
            }
            // The broadcast goes out only after currentSkin and widgetBitmap are updated; the
            // highlight and countSettingsTap follow.
            ClockyWidgetProvider.sendNewSkinBroadcast(getActivity());
            highlightSelectedSkin();
            AboutActivity.countSettingsTap(getActivity().getApplicationContext());
        }
    }
}
