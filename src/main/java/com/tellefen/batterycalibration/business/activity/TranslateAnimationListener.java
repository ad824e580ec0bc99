/*
 * Drives the middle of the calibration animation chain. When the first slide ends, it shows the
 * displayed percent and picks a deviation. It then slides realBar to a position derived from that
 * deviation and chains PercentAnimationListener. The deviation is shared through SharedPrefs under
 * deviation_percent.
 */
package com.tellefen.batterycalibration.business.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.tellefen.batterycalibration.common.prefs.SharedPrefs;

class TranslateAnimationListener implements Animation.AnimationListener {

    final CalibrationActivity activity;

    private final int offset;

    private final int width;

    private final double percent;

    TranslateAnimationListener(CalibrationActivity vActivity, double vPercent, int vOffset, int vWidth) {
        activity = vActivity;
        percent = vPercent;
        offset = vOffset;
        width = vWidth;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        activity.realBar.setVisibility(View.GONE);
        activity.showBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        activity.showPercentView.setText((int) percent + "%");
        int deviation;
        // The deviation is recomputed only while startcalibratflag is 0 and cachetimeflag is over
        // a day old. Every other path reads the stored value, defaulting to 8; cachetimeflag
        // itself is not written here.
        if (SharedPrefs.getInt(activity.getApplicationContext(), "startcalibratflag",
                0) == 0) {
            long cachetime = SharedPrefs.getLong(activity.getApplicationContext(), "cachetimeflag", 0L);
            // recompute the deviation at most once a day, otherwise reuse the cached one
            if ((System.currentTimeMillis() - cachetime) > 86400000L) {
                deviation = activity.calculateScore((int) percent);
                SharedPrefs.putFloat(activity.getApplicationContext(), "deviation_percent", deviation);
            } else {
                deviation = SharedPrefs.getFloat(activity.getApplicationContext(), "deviation_percent", 8f).intValue();
            }
        } else {
            deviation = SharedPrefs.getFloat(activity.getApplicationContext(), "deviation_percent", 8f).intValue();
        }
        // For example, width 400, deviation 8 and offset 20 give 32 + 20 = 52. The fallback below
        // changes toX only when this sum is 0.
        int toX = (int) (width * ((double) deviation / 100)) + offset;
        if (toX == 0) {
            toX = (int) (width * ((double) deviation / 100));
        }
        // Slides from -width to -toX, and fill-after keeps the bar there. The deviation, not
        // offset, is passed on as the next listener's offset.
        TranslateAnimation traAnimation = new TranslateAnimation(
                -width, -toX, 0f, 0f);
        traAnimation.setFillAfter(true);// 设置动画执行完成后组件状态保持动画结束时状态
        traAnimation.setDuration(1000);// 动画播放持续时间
        traAnimation.setAnimationListener(new PercentAnimationListener(this,percent,deviation));
        activity.realBar.startAnimation(traAnimation);// 开始
    }

}
