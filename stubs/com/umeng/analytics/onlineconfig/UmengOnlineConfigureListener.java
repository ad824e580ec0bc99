/*
 * Stand-in for the analytics service's online-parameters callback (com.umeng), which no registry
 * serves in this form. Only what the app calls.
 */
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {

	void onDataReceived(JSONObject data);
}
