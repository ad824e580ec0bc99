/*
 * "Exit" choice of the back-key dialog: finishes the activity even while calibration is marked as
 * running.
 */
package com.tellefen.batterycalibration.business.activity;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final CalibrationActivity activity;

	ExitClickListener(CalibrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
