/*
 * "Get points" choice: closes the dialog, then opens the AppConnect offers wall; onResume
 * refreshes the balance when the user comes back.
 */
package com.tellefen.batterycalibration.business.activity;

import android.content.DialogInterface;

import cn.waps.AppConnect;

class OffersClickListener implements DialogInterface.OnClickListener {
	final CalibrationActivity activity;

	OffersClickListener(CalibrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppConnect.getInstance(activity).showAppOffers(activity);
	}
}
