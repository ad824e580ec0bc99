/*
 * Negative button of the get-points dialog: closes it without spending points or opening the
 * offers wall.
 */
package com.tellefen.batterycalibration.business.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final CalibrationActivity activity;

	CancelClickListener(CalibrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
