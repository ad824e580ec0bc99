/*
 * Handles the end of the bar slide. It shows the real bar as its slide begins, and when the slide
 * ends it writes the adjusted percent and hands off to the activity's deviation animation.
 */
package com.tellefen.batterycalibration.business.activity;

import android.view.View;
import android.view.animation.Animation;

class PercentAnimationListener implements Animation.AnimationListener {

    final TranslateAnimationListener parent;

    private final int offset;

    private final double percent;

    PercentAnimationListener(TranslateAnimationListener vParent, double vPercent, int vOffset) {
        parent = vParent;
        percent = vPercent;
        offset = vOffset;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        parent.activity.realBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // Percent minus offset, clamped to 1 only when negative; for example, 5.0 and 8 give -3,
        // which is shown as 1%, while a result of exactly 0 stays 0.
        int realPercent = (int) (percent - offset) < 0 ? 1 : (int) (percent - offset);
        parent.activity.realPercentView.setText(realPercent + "%");
        parent.activity.animateDeviation((int)percent, offset);
    }
}
