/*
 * Fills the tutorial page with three text blocks from string resources and a tutorial image sized
 * to the screen. The middle block is rendered as HTML, with the app name in bold red. The image
 * size comes from the display metrics, which are also stored in the static
 * AboutActivity.displayMetrics. Screens 320 px wide or less get a smaller margin and a different
 * BitmapUtils decoding call.
 */
package com.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SkullsAnalogClockwithAlarm.R;

import meltefen.BitmapUtils;

public class HowToUseFragment extends Fragment implements View.OnClickListener {
    View rootView;
    public HowToUseFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_how_to_use, container, false);
        // The font and b tags make Html.fromHtml show the app name in bold red inside part two.
        String partString =  "<font color='red'><b>" +
                getString(R.string.app_name)
                + "</b></font>";
        TextView tutorialPartOne = (TextView) rootView.findViewById(R.id.txtTutorial1);
        tutorialPartOne.setText(getString(R.string.widget_tutorial_part1));

        // The break tags put the app name on its own line between tutorial parts two and three.
        String partTwo = getString(R.string.widget_tutorial_part2) + "<br/> " + partString + "<br/>" + getString(R.string.widget_tutorial_part3);

        TextView tutorialPartTwo = (TextView) rootView.findViewById(R.id.txtTutorial2);
        tutorialPartTwo.setText(Html.fromHtml(partTwo));

        String partThree = getString(R.string.widget_tutorial_part4) +
                getString(R.string.widget_tutorial_part5);

        TextView tutorialPartThree = (TextView) rootView.findViewById(R.id.txtTutorial3);
        // Parts four and five are joined with no separator and shown as plain text, without HTML
        // parsing.
        tutorialPartThree.setText(partThree);

        ImageView imgTutorial = (ImageView) rootView.findViewById(R.id.imgTutorial);
        // The resources' own metrics object, shared through the static field.
        AboutActivity.displayMetrics = getActivity().getResources().getDisplayMetrics();
        // Here 10 dp is subtracted from both width and height, and 20 dp in the other branch,
        // converted with density. For example, width 320 at density 1.0 gives 310 px, and width
        // 1080 at density 3.0 gives 1020 px.
        if(AboutActivity.displayMetrics.widthPixels <= 320){
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams((int)(AboutActivity.displayMetrics.widthPixels - 10 * AboutActivity.displayMetrics.density), (int)(AboutActivity.displayMetrics.heightPixels - 10 * AboutActivity.displayMetrics.density));
            imgParams.gravity = Gravity.CENTER_HORIZONTAL;
            imgTutorial.setLayoutParams(imgParams);
            // The same reduced width and height go to both the layout params and the decoder, with
            // 0.0F as the final argument.
            imgTutorial.setImageBitmap(BitmapUtils.decodeResourceSampled(getActivity().getApplicationContext(), R.drawable.widget_tutorial, (int)(AboutActivity.displayMetrics.widthPixels - 10 * AboutActivity.displayMetrics.density), (int)(AboutActivity.displayMetrics.heightPixels - 10 * AboutActivity.displayMetrics.density), 0.0F));
        }
        else {
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams((int) (AboutActivity.displayMetrics.widthPixels - 20 * AboutActivity.displayMetrics.density), (int) (AboutActivity.displayMetrics.heightPixels - 20 * AboutActivity.displayMetrics.density));
            imgParams.gravity = Gravity.CENTER_HORIZONTAL;
            imgTutorial.setLayoutParams(imgParams);
            imgTutorial.setImageBitmap(BitmapUtils.decodeScaledResource(getActivity().getApplicationContext(), R.drawable.widget_tutorial, (int) (AboutActivity.displayMetrics.widthPixels - 20 * AboutActivity.displayMetrics.density), (int) (AboutActivity.displayMetrics.heightPixels - 20 * AboutActivity.displayMetrics.density)));
        }
        return rootView;
    }

    /**
     * Empty; onCreateView registers no view with this listener.
     */
    @Override
    public void onClick(View v) {

    }
}
