/*
 * On each frame of a float ValueAnimator, writes the value through the view's DecimalFormat, which
 * onFinishInflate creates. On the last frame it marks the view idle and fires its end listener.
 */
package com.tellefen.batterycalibration.business.view.risenumber;

import com.nineoldandroids.animation.ValueAnimator;

class RiseNumberFloatListener implements ValueAnimator.AnimatorUpdateListener {

    final RiseNumberTextView view;

    RiseNumberFloatListener(RiseNumberTextView vView) {
        view = vView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.setText(view.format.format(Float.parseFloat(animation.getAnimatedValue().toString())));
        if (animation.getAnimatedFraction() >= 1) {
            view.state = 0;
            if (view.endListener != null) {
                view.endListener.onEnd();
            }
        }
    }
}
