/*
 * "Minimize" choice of the back-key dialog: moves the whole task to the background instead of
 * finishing, keeping the activity alive.
 */
package com.tellefen.batterycalibration.business.activity;

import android.content.DialogInterface;

class MinimizeClickListener implements DialogInterface.OnClickListener {
	final CalibrationActivity activity;

	MinimizeClickListener(CalibrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.moveTaskToBack(true);// 最小化至后台
	}
}
