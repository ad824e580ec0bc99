/*
 * When the deviation animation starts, picks a deviation label, text colour and circle drawable
 * from the battery percent and the deviation together, then pushes them into the activity's
 * deviationTxt and circle. The thresholds tighten as the percent falls, so the same deviation can
 * read as moderate at a high charge and large at a low one.
 */
package com.tellefen.batterycalibration.business.activity;

import android.view.View;
import android.view.animation.Animation;

import com.tellefen.batterycalibration.R;

class DeviationLabelListener implements Animation.AnimationListener {

    final CalibrationActivity activity;

    private final int percent;

    private final int deviation;

    DeviationLabelListener(CalibrationActivity vActivity, int vPercent, int vDeviation) {
        activity = vActivity;
        percent = vPercent;
        deviation = vDeviation;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        // The green defaults given to textColor and circleId are overwritten by every branch
        // below.
        String text;
        int textColor = activity.getResources().getColor(R.color.green);
        int circleId = R.drawable.circle_green;
        // At 30% or more, under 6 is the small label (green), 6 to 12 is moderate (yellow) and
        // above 12 is large (red); for example, percent 50 with deviation 12 gives yellow.
        if (percent >= 30) {
            if (deviation < 6) {
                text = "偏差较小";
                textColor = activity.getResources().getColor(R.color.green);
                circleId = R.drawable.circle_green;
            } else if (deviation <= 12) {
                text = "偏差一般";
                textColor = activity.getResources().getColor(R.color.yellow);
                circleId = R.drawable.circle_yellow;
            } else {
                text = "偏差较大";
                textColor = activity.getResources().getColor(R.color.red);
                circleId = R.drawable.circle_red;
            }
        } else if (percent > 10) {
            if (deviation >= 9) {
                text = "偏差较大";
                textColor = activity.getResources().getColor(R.color.red);
                circleId = R.drawable.circle_red;
            } else if (deviation >= 6) {
                text = "偏差一般";
                textColor = activity.getResources().getColor(R.color.yellow);
                circleId = R.drawable.circle_yellow;
            } else {
                text = "偏差较小";
                textColor = activity.getResources().getColor(R.color.green);
                circleId = R.drawable.circle_green;
            }
        } else {
            if (deviation >= 6) {
                text = "偏差较大";
                textColor = activity.getResources().getColor(R.color.red);
                circleId = R.drawable.circle_red;
            } else {
                text = "偏差较小";
                textColor = activity.getResources().getColor(R.color.green);
                circleId = R.drawable.circle_green;
            }
        }
        activity.deviationTxt.setText(text);
        activity.deviationTxt.setTextColor(textColor);
        activity.changeCircleColor(circleId);
        activity.deviationTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
