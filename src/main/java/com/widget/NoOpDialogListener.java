package com.widget;

import android.content.DialogInterface;

/**
 * Used as a dialog button that does nothing beyond the dialog's default dismiss.
 */
class NoOpDialogListener implements DialogInterface.OnClickListener{
    final MainActivity activity;
    NoOpDialogListener(MainActivity mainActivity){
        activity = mainActivity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
