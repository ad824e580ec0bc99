/*
 * A TextView that counts up to a number with a ValueAnimator. setTarget picks the start value and
 * int mode, and start launches the animation unless one is running. A per-frame listener updates
 * the text and fires OnEndListener at the end.
 */
package com.tellefen.batterycalibration.business.view.risenumber;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import java.text.DecimalFormat;

public class RiseNumberTextView extends TextView {

    /**
     * The largest value with 1 to 9 digits; Integer.MAX_VALUE ends the table, so digitCount's loop
     * stops for any int.
     */
    static final int[] digitLimits = {9,99,999,9999,99999,999999,9999999,99999999,999999999,Integer.MAX_VALUE};

    DecimalFormat format;
    /**
     * 0 means idle and 1 means running; the update listeners reset it to 0 on the final frame.
     */
    int state = 0;
    private float startValue;
    private float endValue;

    private long duration = 1500;
    private int animationType = 2;

    OnEndListener endListener = null;

    public RiseNumberTextView(Context context) {
        super(context);
    }


    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isAnimating(){
        return state==1;
    }

    private void startFloatAnimation(){
        ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
        animator.setDuration(duration);
        animator.addUpdateListener(new RiseNumberFloatListener(this));
        animator.start();
    }

    private void startIntAnimation(){
        ValueAnimator animator = ValueAnimator.ofInt((int)startValue, (int)endValue);
        animator.setDuration(duration);
        animator.addUpdateListener(new RiseNumberIntListener(this));
        animator.start();
    }

    /**
     * Counts the decimal digits of n. For example, 1234 passes 9, 99 and 999 but not 9999, so
     * count is 3 and the result is 4; zero or a negative n gives 1.
     */
    static int digitCount(int n){
        int count = 0;
        while(n>digitLimits[count]){
            count++;
        }
        return count+1;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        format = new DecimalFormat("##0.00");
    }

    public void start(){
        if(!isAnimating()) {
            state = 1;
            if (animationType == 1) {
                startIntAnimation();
            } else {
                startFloatAnimation();
            }
        }
    }

    public RiseNumberTextView setTarget(int target){
        endValue = target;
        animationType = 1;
        if(target>1000){
            // Starts one power of ten below the second digit: 5000 has 4 digits, so it starts at
            // 4900. At or below 1000 it starts at half with integer division, so a target of 7
            // starts at 3.
            startValue = target-(float)Math.pow(10f,digitCount(target)-2);
        }else{
            startValue = target/2;
        }
        return this;
    }

    public RiseNumberTextView setDuration(long duration){
        this.duration = duration;
        return this;
    }

    public void setOnEnd(OnEndListener listener){
        endListener = listener;
    }

    public interface OnEndListener{
        void onEnd();
    }
}
