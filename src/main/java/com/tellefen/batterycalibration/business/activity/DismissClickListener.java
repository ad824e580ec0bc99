/*
 * OK button of the not-charging dialog: only closes it, so the auto-start flag set beforehand
 * stays in place.
 */
package com.tellefen.batterycalibration.business.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final CalibrationActivity activity;

	DismissClickListener(CalibrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
