/*
 * Implements the meltefen InterstitialCallback by starting IntertitialActivity from the held
 * MainActivity each time showInterstitial is called.
 */
package com.widget;

import android.content.Intent;

import meltefen.InterstitialCallback;

class InterstitialLauncher implements InterstitialCallback {
    final MainActivity activity;

    InterstitialLauncher(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void showInterstitial() {
        Intent interstitialIntent = new Intent(activity, IntertitialActivity.class);
        activity.startActivity(interstitialIntent);
    }
}
