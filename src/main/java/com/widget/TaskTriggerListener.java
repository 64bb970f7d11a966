/*
 * Starts a new LoadTitlesTask for the MainActivity when the meltefen ResultCallback reports true;
 * false does nothing.
 */
package com.widget;

import meltefen.ResultCallback;

class TaskTriggerListener implements ResultCallback {
    final MainActivity activity;
    TaskTriggerListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onResult(Boolean value) {
        if (value) {
            new LoadTitlesTask(activity).execute();
        }
    }
}
