/*
 * Opens the AppConnect feedback screen when the feedback icon on CalibrationActivity is tapped.
 */
package com.tellefen.batterycalibration.business.activity;

import android.view.View;

import cn.waps.AppConnect;

class FeedbackClickListener implements View.OnClickListener {

	final CalibrationActivity activity;

	FeedbackClickListener(CalibrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppConnect.getInstance(activity).showFeedback(activity);
	}
}
