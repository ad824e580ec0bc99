/*
 * Integer counterpart of the float listener: shows the animated int as plain text. Once the
 * fraction reaches 1, it resets state to idle so start can run again, then calls any end listener.
 */
package com.tellefen.batterycalibration.business.view.risenumber;

import com.nineoldandroids.animation.ValueAnimator;

class RiseNumberIntListener implements ValueAnimator.AnimatorUpdateListener {

    final RiseNumberTextView view;

    RiseNumberIntListener(RiseNumberTextView vView) {
        view = vView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.setText(animation.getAnimatedValue().toString());
        if(animation.getAnimatedFraction()>=1){
            view.state = 0;
            if(view.endListener!=null) {
                view.endListener.onEnd();
            }
        }
    }
}
