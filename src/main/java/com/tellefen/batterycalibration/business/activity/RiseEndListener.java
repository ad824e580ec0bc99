/*
 * Forwards the end of a rising-number animation to CalibrationActivity.showDeviationAppear,
 * passing the from and to values captured at construction.
 */
package com.tellefen.batterycalibration.business.activity;

import com.tellefen.batterycalibration.business.view.risenumber.RiseNumberTextView;

class RiseEndListener implements RiseNumberTextView.OnEndListener {

    final CalibrationActivity activity;

    private final int from;

    private final int to;

    RiseEndListener(CalibrationActivity vActivity, int vFrom, int vTo) {
        activity = vActivity;
        from = vFrom;
        to = vTo;
    }

    @Override
    public void onEnd() {
        activity.showDeviationAppear(from, to);
    }

}
