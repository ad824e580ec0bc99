/*
 * Handles the calibrate button and decides whether a calibration costs points. It first refreshes
 * adwallEnabled from the online config under AppConfig.marketKey, using 1 when that value is
 * empty. Points are charged only when more than a day has passed since the stored "cachetimeflag",
 * the ad wall is enabled, and no auto-start is pending. In every other case it calls
 * startCalibration directly.
 */
package com.tellefen.batterycalibration.business.activity;

import android.view.View;
import android.widget.Toast;

import cn.waps.AppConnect;

import com.tellefen.batterycalibration.common.config.AppConfig;
import com.tellefen.batterycalibration.common.prefs.SharedPrefs;
import com.tellefen.batterycalibration.common.prefs.StringUtils;
import com.umeng.analytics.MobclickAgent;

class CalibrateClickListener implements View.OnClickListener {
	final CalibrationActivity activity;

	CalibrateClickListener(CalibrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 判断当前是否有收费,是否需要激活
		activity.adwallEnabled = StringUtils.isEmpty(MobclickAgent
				.getConfigParams(activity, AppConfig.marketKey)) ? 1 : Integer
				.parseInt(MobclickAgent.getConfigParams(activity,
						AppConfig.marketKey));

		// 缓冲时间
		long cachetime = SharedPrefs.getLong(activity.getApplicationContext(),
				"cachetimeflag", 0L);
		// 1000 * 60 * 60 * 24 = 86,400,000 ms, one day, which fits in an int. startCalibration
		// writes the stamp, so presses within a day of it skip the charge.
		if (System.currentTimeMillis() - cachetime > 1000 * 60 * 60 * 24) {

			// 收费状态，并且没自动校正过
			if (activity.adwallEnabled == 1
					&& SharedPrefs.getInt(activity.getApplicationContext(),
							"autostartflag", 0) == 0) {

				// points holds the last balance delivered to getUpdatePoints; when it is too low
				// the user is offered the offers wall instead.
				if (activity.points < activity.requiredPoints) {
					activity.showGetPointsDialog();
				} else {
					activity.startCalibration();
					Toast.makeText(activity.getApplicationContext(),
							"激活成功,消耗:" + activity.requiredPoints + "积分!",
							Toast.LENGTH_SHORT).show();
					// Spending happens after startCalibration and the toast, with the activity
					// passed as the points notifier.
					AppConnect.getInstance(activity).spendPoints(
							activity.requiredPoints, activity);
				}

			} else
				activity.startCalibration();
		} else {
			activity.startCalibration();
		}
	}
}
