/*
 * Applies the online value under AppConfig.marketKey to CalibrationActivity.adwallEnabled when
 * config data arrives. An empty string maps to 1 and anything else is parsed as an integer. Null
 * data or a missing key leave the field unchanged, and a JSON error is only logged.
 */
package com.tellefen.batterycalibration.business.activity;

import com.tellefen.batterycalibration.common.config.AppConfig;
import com.tellefen.batterycalibration.common.prefs.StringUtils;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONException;
import org.json.JSONObject;

class OnlineConfigListener implements UmengOnlineConfigureListener {

	
	final CalibrationActivity activity;

	OnlineConfigListener(CalibrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataReceived(JSONObject data) {
		if (data != null && data.has(AppConfig.marketKey)) {
			try {
				String isEnable = data.getString(AppConfig.marketKey);
				activity.adwallEnabled = StringUtils.isEmpty(isEnable) ? 1 : Integer.parseInt(isEnable);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

}
