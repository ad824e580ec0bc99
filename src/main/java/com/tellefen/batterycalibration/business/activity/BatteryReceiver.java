/*
 * Acts on battery-change broadcasts for CalibrationActivity. It turns the raw level into a percent
 * and animates the bar only when that percent differs from the one stored in shared preferences.
 * It records whether the device is charging under "chargeflag" and updates the two status labels.
 * While charging, it starts calibration if an earlier attempt without power set "autostartflag"
 * and calibration has not yet started.
 */
package com.tellefen.batterycalibration.business.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;

import com.tellefen.batterycalibration.common.prefs.SharedPrefs;

class BatteryReceiver extends BroadcastReceiver {
	final CalibrationActivity activity;

	BatteryReceiver(CalibrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {

			int currentLevel = intent.getIntExtra("level", 0);
			// Scale defaults to 100 when absent, so a missing scale makes the level read directly
			// as a percent.
			int total = intent.getIntExtra("scale", 100);
			int status = intent.getIntExtra("status",
					BatteryManager.BATTERY_STATUS_UNKNOWN);
			// Integer division rounds down: level 45 with scale 50 gives 4500 / 50 = 90, and level
			// 1 with scale 3 gives 33.
			int resultPercent = currentLevel * 100 / total;

			/* 动画 */
			if (SharedPrefs.getInt(activity.getApplicationContext(),
					"currentbattery_percent", 0) != resultPercent) {
				// onCreate stores 0 as the current percent, so the first broadcast animates unless
				// the battery reads 0 percent.
				activity.animateBatteryBar(resultPercent);
				SharedPrefs.putInt(activity.getApplicationContext(),
						"currentbattery_percent", resultPercent);
			}

			// 如果正在充电
			if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
				// startCalibration reads this flag to decide between starting the service and
				// showing the not-charging dialog.
				SharedPrefs.putInt(activity.getApplicationContext(),
						"chargeflag", 1);

				if (activity.batteryPowerView != null) {
					activity.batteryPowerView.setVisibility(View.GONE);
				}
				if (activity.batteryStateView != null) {
					activity.batteryStateView.setText("电池状态：充电中");
				}
				// 是否有自动校正
				if (SharedPrefs.getInt(activity.getApplicationContext(),
						"autostartflag", 0) == 1
						&& SharedPrefs.getInt(
								activity.getApplicationContext(),
								"startcalibratflag", 0) == 0) {
					// startCalibration sets autostartflag when it is called without power, so this
					// resumes that request once a charger is connected.
					activity.startCalibration();
				}
			} else {

				// Clearing the flag here makes the next button press show the not-charging dialog
				// instead of starting the service.
				SharedPrefs.putInt(activity.getApplicationContext(),
						"chargeflag", 0);

				// 若电池充满，显示电池已充满
				if (currentLevel == total) {
					// A battery at full scale that is not reported as charging still gets the
					// charging state text, with a "full" label instead of "connect power".
					activity.batteryPowerView.setVisibility(View.VISIBLE);
					activity.batteryPowerView.setText("电池已充满");
					activity.batteryStateView.setText("电池状态：充电中");
				} else {
					activity.batteryPowerView.setVisibility(View.VISIBLE);
					activity.batteryPowerView.setText("请连接电源");
					activity.batteryStateView.setText("电池状态：放电中");
				}

			}

		}
	}
}
