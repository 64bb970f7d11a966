/*
 * Keeps the main activity but answers every dialog button with an empty onClick, so clicks run
 * nothing here.
 */
package com.widget;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {

    final MainActivity outerActivity;

    DialogClickListener(MainActivity outerActivity) {
        this.outerActivity = outerActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
