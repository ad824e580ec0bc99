/*
 * Reveals the logo and name as the welcome animation starts. When it ends, opens
 * CalibrationActivity with a custom enter and exit transition.
 */
package com.tellefen.batterycalibration.business.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.tellefen.batterycalibration.R;

class WelcomeAnimationListener implements Animation.AnimationListener {

    final WelcomeActivity activity;

    WelcomeAnimationListener(WelcomeActivity vActivity) {
        activity = vActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.logoView.setVisibility(View.VISIBLE);
        activity.nameView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Intent intent = new Intent(activity, CalibrationActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        // Finishing removes the welcome screen from the back stack, so pressing Back from
        // calibration does not return to it.
        activity.finish();
    }
}
