/*
 * Listens for CalibrationService's progress and completion broadcasts for CalibrationActivity. On
 * "calibrationaction" it replays the battery bar animation from the stored percent. On
 * "calibrationcompleteaction" it also restores the button text, tip and background and stops both
 * rotating circles.
 */
package com.tellefen.batterycalibration.business.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tellefen.batterycalibration.R;
import com.tellefen.batterycalibration.common.prefs.SharedPrefs;

class CalibrationReceiver extends BroadcastReceiver {

	final CalibrationActivity activity;

	CalibrationReceiver(CalibrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("calibrationaction")) {
			SharedPrefs.getFloat(activity.getApplicationContext(),
					"deviation_percent", 0.2f);
			// 重新动画
			activity.animateBatteryBar(SharedPrefs.getInt(
					activity.getApplicationContext(),
					"currentbattery_percent", 0));
		}
		if (intent.getAction().equals("calibrationcompleteaction")) {
			activity.calibrationBtnText.setText("一键校正");
			activity.calibrationTips.setText("校正已完成，请定期进行电池校正！");
			activity.calibrationButton.setBackgroundResource(R.drawable.repair_btn_bg);
			// clearAnimation stops the rotations started by startRollingCircle and
			// startRollingDeviation.
			activity.calibrationCircle.clearAnimation();
			activity.deviationCircle.clearAnimation();
			// Replays the bar animation from the last stored battery percent.
			activity.animateBatteryBar(SharedPrefs.getInt(
					activity.getApplicationContext(),
					"currentbattery_percent", 0));
		}

	}
}
