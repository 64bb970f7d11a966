/*
 * Finishes the IntertitialActivity it was built with when it receives a broadcast whose action is
 * "finish_interstitial_activity"; it ignores any other action.
 */
package com.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishInterstitialReceiver extends BroadcastReceiver {
    final IntertitialActivity activity;
    FinishInterstitialReceiver(IntertitialActivity interstitialActivity){
        activity = interstitialActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("finish_interstitial_activity")){
            activity.finish();
        }
    }
}
