package com.widget;

import android.os.CountDownTimer;

class ExitCountDownTimer extends CountDownTimer {
    final MainActivity activity;
    ExitCountDownTimer(MainActivity mainActivity, long millisInFuture, long countDownInterval){
        super(millisInFuture, countDownInterval);
        activity = mainActivity;
    }

    @Override
    public void onFinish() {
        // When the countdown ends, the ad is shown first if isAdLoaded() reports it ready, then the
        // activity finishes. With no ad object it just finishes.
        if(activity.fbExitInterstitial != null){
            if(activity.fbExitInterstitial.isAdLoaded()){
                activity.fbExitInterstitial.show();
            }
            activity.finish();
        }
        else {
            activity.finish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
