/*
 * Stand-in for the analytics service's agent (com.umeng), which no registry serves with online
 * parameters. The parameters are the server's: it holds none unless a test's own
 * setOnlineConfigParam call puts them there, so the app's own defaults hold.
 */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

	private static final Map<String, String> serverParams = new HashMap<String, String>();
	private static UmengOnlineConfigureListener listener;

	/** For tests only: a value the server would hand out. */
	public static void setOnlineConfigParam(String key, String value) {
		serverParams.put(key, value);
	}

	public static String getConfigParams(Context context, String key) {
		String value = serverParams.get(key);
		return value == null ? "" : value;
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener configureListener) {
		listener = configureListener;
	}

	public static void updateOnlineConfig(Context context) {
		if (listener != null) {
			listener.onDataReceived(new JSONObject(serverParams));
		}
	}
}
