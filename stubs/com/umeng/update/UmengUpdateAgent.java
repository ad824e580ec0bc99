/*
 * Stand-in for the analytics service's update check (com.umeng), which no registry serves. There
 * is no update server here: a check writes a log line.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update: no update server, nothing to check");
	}
}
