/*
 * Runs on its Looper's thread. When the activity posts calibrateMessage, it reads two online
 * config parameters into fields of CalibrationActivity and may set up the uninstall ad. It then
 * enables the calibration button, so the button stays disabled until this message is handled.
 * Other message codes are ignored.
 */
package com.tellefen.batterycalibration.business.activity;

import android.os.Handler;
import android.os.Message;

import cn.waps.AppConnect;

import com.tellefen.batterycalibration.common.config.AppConfig;
import com.tellefen.batterycalibration.common.prefs.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Applies remote config values to the activity once calibrateMessage arrives, then re-enables the
 * calibration button.
 */
class ConfigHandler extends Handler {

    final CalibrationActivity activity;

    ConfigHandler(CalibrationActivity vActivity) {
        activity = vActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case CalibrationActivity.calibrateMessage:
                // An empty parameter falls back to 100. Otherwise the text must parse as an int,
                // or Integer.parseInt throws NumberFormatException; the same holds for the market
                // key below, whose fallback is 1.
                activity.requiredPoints = StringUtils.isEmpty(MobclickAgent.getConfigParams(activity, "adwall_score")) ?
                        100 : Integer.parseInt(MobclickAgent.getConfigParams(activity, "adwall_score"));
                activity.adwallEnabled = StringUtils.isEmpty(MobclickAgent.getConfigParams(activity, AppConfig.marketKey)) ?
                        1 : Integer.parseInt(MobclickAgent.getConfigParams(activity, AppConfig.marketKey));
                if (activity.adwallEnabled == 1) {
                    AppConnect.getInstance(activity).initUninstallAd(activity);
                }
                activity.calibrationButton.setEnabled(true);
                break;
            default:
                break;
        }
    }
}
