/*
 * Stand-in for the offers-wall points service's client (cn.waps), which no registry serves and
 * whose servers are not rebuilt. The balance is a purchase: it lives on the service's side (here,
 * for the life of the process), starts at 0 and is raised only by a test's own awardPoints call.
 * The service's own screens are not rebuilt: asking for one writes a log line.
 */
package cn.waps;

import android.content.Context;
import android.util.Log;

public class AppConnect {

	static final String TAG = "AppConnect";
	static final String CURRENCY = "积分";

	private static AppConnect instance;
	private static int balance = 0;

	public static AppConnect getInstance(String appId, String pid, Context context) {
		return getInstance(context);
	}

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	/** For tests only: what a user would earn on the offers wall. */
	public static void awardPoints(int amount) {
		balance += amount;
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY, balance);
	}

	public void spendPoints(int amount, UpdatePointsNotifier notifier) {
		if (amount > balance) {
			notifier.getUpdatePointsFailed("balance " + balance + " is less than " + amount);
			return;
		}
		balance -= amount;
		notifier.getUpdatePoints(CURRENCY, balance);
	}

	public void showAppOffers(Context context) {
		Log.i(TAG, "showAppOffers: offers wall requested");
	}

	public void showFeedback(Context context) {
		Log.i(TAG, "showFeedback: feedback screen requested");
	}

	public void initUninstallAd(Context context) {
		Log.i(TAG, "initUninstallAd: uninstall ad requested");
	}

	public void close() {
		instance = null;
	}
}
