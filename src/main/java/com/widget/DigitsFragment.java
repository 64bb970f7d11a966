/*
 * Shows the grid of digit styles for the widget and lets the user pick one of the unlocked ones.
 * onCreateView reads the unlocked count from shared preferences, wires those items to onClick and
 * swaps the rest for layout_katanac_view. Tapping an item stores its 1-based index in
 * ClockyWidgetProvider.currentDigits, rebuilds AboutActivity.widgetBitmap, broadcasts the change
 * and moves the highlight. The left and right buttons page the ViewPager.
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

public class DigitsFragment extends Fragment implements View.OnClickListener {

    View rootView;
    /**
     * Number of leading digitsItemIds entries that accept taps; set in onCreateView and looped
     * over by onClick and highlightSelectedDigit.
     */
    int unlockedCount;
    SharedPreferences prefs;

    public DigitsFragment() {

    }

    /**
     * Clears the background of every unlocked item, then marks the item at currentDigits - 1.
     * currentDigits is therefore 1-based and must lie between 1 and digitsItemIds.length.
     */
    public void highlightSelectedDigit(){
        for(int i = 0; i < unlockedCount; i++){
            rootView.findViewById(ResourceIds.digitsItemIds[i]).setBackgroundResource(R.color.transparent_color);
        }
        rootView.findViewById(ResourceIds.digitsItemIds[ClockyWidgetProvider.currentDigits - 1]).setBackgroundResource(R.color.selected_skin_color);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_digits_list, container, false);
        RelativeLayout.LayoutParams centerParams;
        View centerLayout = rootView.findViewById(R.id.tab4);
        View leftBtn = rootView.findViewById(R.id.digitsLeftBtn);
        leftBtn.measure(0,0);
        // On screens wider than 615 px the center panel is narrowed to three fifths of the width
        // and centered; for example, 1080 px gives 648 px.
        if(AboutActivity.screenWidth > 615){
            centerParams = new RelativeLayout.LayoutParams(AboutActivity.screenWidth*3/5, AboutActivity.screenHeight);
            centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            centerLayout.setLayoutParams(centerParams);
        }
        prefs = getActivity().getSharedPreferences(UIApplication.prefsName, Context.MODE_PRIVATE);
        // Defaults to five unlocked items when no count is stored; a larger stored count is capped
        // at the number of item ids.
        unlockedCount = prefs.getInt("numOfUnlockedDigits", 5);
        if(unlockedCount > ResourceIds.digitsItemIds.length){
            unlockedCount = ResourceIds.digitsItemIds.length;
        }

        // Locked items are replaced by the padlock view
        for(int i = 0; i < ResourceIds.digitsItemIds.length; i++){
            if(i < unlockedCount){
                rootView.findViewById(ResourceIds.digitsItemIds[i]).setOnClickListener(this);
            }
            else {
                View layout = rootView.findViewById(ResourceIds.digitsItemIds[i]);
                ViewGroup parent = (ViewGroup) layout.getParent();
                // The index is taken before removal, so the padlock layout lands in the same slot
                // and the grid keeps its order.
                int index = parent.indexOfChild(layout);
                parent.removeView(layout);
                layout = inflater.inflate(R.layout.layout_katanac_view, parent, false);
                parent.addView(layout, index);
            }
        }
        rootView.findViewById(R.id.digitsLeftBtn).setOnClickListener(this);
        rootView.findViewById(R.id.digitsRightBtn).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.digitsLeftBtn) {
            ViewPager pager = (ViewPager) getActivity().findViewById(R.id.pager);
            // Left goes to page 2 (HandsFragment) and right goes to page 4 (HowToUseFragment),
            // following SectionsPagerAdapter's order.
            pager.setCurrentItem(2, true);
        }
        else if(v.getId() == R.id.digitsRightBtn){
            ViewPager pager = (ViewPager) getActivity().findViewById(R.id.pager);
            pager.setCurrentItem(4, true);
        }
        else {
            for(int i = 0; i < unlockedCount; i++){
                if(ResourceIds.digitsItemIds[i] == v.getId()){
                    // The tapped item's index is stored 1-based. The widget image combines the
                    // current skin (skinDrawableIds) with this item's digitsDrawableIds image.
                    ClockyWidgetProvider.currentDigits = i+1;
                    AboutActivity.widgetBitmap = AlarmReceiver.overlayTwoBitmaps(BitmapFactory.decodeResource(getResources(), ResourceIds.skinDrawableIds[ClockyWidgetProvider.currentSkin - 1]), BitmapFactory.decodeResource(getResources(), ResourceIds.digitsDrawableIds[i]));
                    // Below API level 14 the combined bitmap is passed through
                    // AlarmReceiver.scaleToDensity with 200 before it is kept.
                    if(android.os.Build.VERSION.SDK_INT < 14){
                        AboutActivity.widgetBitmap = AlarmReceiver.scaleToDensity(AboutActivity.widgetBitmap, 200, getActivity().getApplicationContext());
                    }
                }
            }
            // The broadcast and the re-highlight come after the loop, so both use the updated
            // currentDigits. The tap is then counted through countSettingsTap.
            ClockyWidgetProvider.sendNewSkinBroadcast(getActivity());
            highlightSelectedDigit();
            AboutActivity.countSettingsTap(getActivity().getApplicationContext());
        }
    }
}
