/*
 * Shows the grid of clock-hand styles and lets the user choose one of the unlocked ones.
 * onCreateView wires the first unlockedCount items to onClick and swaps the others for
 * layout_katanac_view. Tapping an item stores its 1-based index in
 * ClockyWidgetProvider.currentHands, broadcasts the change and moves the highlight. Unlike the
 * skin and digit pages, it does not rebuild AboutActivity.widgetBitmap.
 */
package com.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.SkullsAnalogClockwithAlarm.R;

public class HandsFragment extends Fragment implements View.OnClickListener {

    View rootView;
    int unlockedCount;
    SharedPreferences prefs;

    public HandsFragment() {

    }

    /**
     * Resets every unlocked item's background and highlights the item at currentHands - 1.
     * currentHands is therefore 1-based and must stay within handsItemIds.
     */
    public void highlightSelectedHand(){
        for(int i = 0; i < unlockedCount; i++){
            rootView.findViewById(ResourceIds.handsItemIds[i]).setBackgroundResource(R.color.transparent_color);
        }
        rootView.findViewById(ResourceIds.handsItemIds[ClockyWidgetProvider.currentHands - 1]).setBackgroundResource(R.color.selected_skin_color);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hands_list, container, false);
        RelativeLayout.LayoutParams centerParams;
        View centerLayout = rootView.findViewById(R.id.tab3);
        View leftBtn = rootView.findViewById(R.id.handsLeftBtn);
        leftBtn.measure(0,0);
        // On screens wider than 615 px the center panel gets three fifths of the width and is
        // centered in its parent; for example, 800 px gives 480 px.
        if(AboutActivity.screenWidth > 615){
            centerParams = new RelativeLayout.LayoutParams(AboutActivity.screenWidth*3/5, AboutActivity.screenHeight);
            centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            centerLayout.setLayoutParams(centerParams);
        }
        prefs = getActivity().getSharedPreferences(UIApplication.prefsName, Context.MODE_PRIVATE);
        // Five hands are unlocked by default, never more than handsItemIds holds.
        unlockedCount = prefs.getInt("numOfUnlockedHands", 5);
        if(unlockedCount > ResourceIds.handsItemIds.length){
            unlockedCount = ResourceIds.handsItemIds.length;
        }

        // Locked items are replaced by the padlock view
        for(int i = 0; i < ResourceIds.handsItemIds.length; i++){
            if(i < unlockedCount){
                rootView.findViewById(ResourceIds.handsItemIds[i]).setOnClickListener(this);
            }
            else {
                View layout = rootView.findViewById(ResourceIds.handsItemIds[i]);
                ViewGroup parent = (ViewGroup) layout.getParent();
                // The slot index is read before removeView, so the padlock view goes in where the
                // locked item was.
                int index = parent.indexOfChild(layout);
                parent.removeView(layout);
                layout = inflater.inflate(R.layout.layout_katanac_view, parent, false);
                parent.addView(layout, index);
            }
        }
        rootView.findViewById(R.id.handsLeftBtn).setOnClickListener(this);
        rootView.findViewById(R.id.handsRightBtn).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.handsLeftBtn) {
            ViewPager pager = (ViewPager) getActivity().findViewById(R.id.pager);
            // Left returns to page 1 (SkinFragment) and right goes to page 3 (DigitsFragment).
            pager.setCurrentItem(1, true);
        }
        else if(v.getId() == R.id.handsRightBtn){
            ViewPager pager = (ViewPager) getActivity().findViewById(R.id.pager);
            pager.setCurrentItem(3, true);
        }
        else {
            // Only unlocked ids are searched; for the tapped item at index 2, currentHands becomes
            // 3.
            for(int i = 0; i < unlockedCount; i++){
                if(ResourceIds.handsItemIds[i] == v.getId()){
                    ClockyWidgetProvider.currentHands = i+1;
                }
            }
            // Broadcasts the new currentHands selection. The highlight update and
            // AboutActivity.countSettingsTap follow on every item tap.
            ClockyWidgetProvider.sendNewSkinBroadcast(getActivity());
            highlightSelectedHand();
            AboutActivity.countSettingsTap(getActivity().getApplicationContext());
        }
    }
}
