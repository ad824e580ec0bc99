/*
 * Tests CalibrationActivity through the paths a user and the system would take. They send real
 * battery broadcasts, idle the main looper, click dialog buttons and press keys. They then read
 * the results from shared prefs, the AppConnect log tag, the queue of started services and the
 * activity's package-visible fields. AppConnect's point balance and MobclickAgent's online
 * parameters are static. So tests that change a parameter or lend points for one step undo it
 * right after, leaving the app's defaults in place for what follows.
 */
package com.tellefen.batterycalibration.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import cn.waps.AppConnect;

import com.tellefen.batterycalibration.R;
import com.tellefen.batterycalibration.common.config.AppConfig;
import com.tellefen.batterycalibration.common.prefs.SharedPrefs;
import com.tellefen.batterycalibration.common.service.CalibrationService;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CalibrationActivityTest {

	/**
	 * Broadcasts and prefs go through the application context, which the activity under test
	 * shares.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private CalibrationActivity open() {
		return Robolectric.setupActivity(CalibrationActivity.class);
	}

	/**
	 * Builds an ACTION_BATTERY_CHANGED intent as the system would; 10 ms of idling delivers it to
	 * the activity's receiver before the caller asserts.
	 */
	private void battery(int level, int scale, int status) {
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
		intent.putExtra("level", level).putExtra("scale", scale).putExtra("status", status);
		context.sendBroadcast(intent);
		idle(10);
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * Clicks a button of the newest dialog; the idle lets any work posted by the click handler
	 * run.
	 */
	private static void clickDialog(int which) {
		latestDialog().getButton(which).performClick();
		idle(10);
	}

	private static String dialogMessage() {
		return shadowOf(latestDialog()).getMessage().toString();
	}

	/**
	 * AppConnect's showAppOffers, showFeedback and initUninstallAd only write a log line under
	 * this tag, so a matching prefix is how a test sees the call.
	 */
	private boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppConnect")) {
			if (item.msg.startsWith(message)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes and returns the oldest recorded service start, or null when none is left; a second
	 * call sees the next start, not the same one.
	 */
	private Intent startedService() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
	}

	@Test
	public void batteryBroadcastShowsPercentStateAndDeviation() {
		CalibrationActivity activity = open();
		// Level 45 of scale 50 is 90%.
		battery(45, 50, BatteryManager.BATTERY_STATUS_CHARGING);
		assertEquals("电池状态：充电中", activity.batteryStateView.getText().toString());
		assertEquals(View.GONE, activity.batteryPowerView.getVisibility());
		idle(5000);
		assertEquals("90%", activity.showPercentView.getText().toString());
		// Reads back whatever deviation the activity stored; real percent is 90 minus it, so a
		// stored 8 must show as 82%.
		int deviation = SharedPrefs.getFloat(context, "deviation_percent", -1f).intValue();
		assertEquals((90 - deviation) + "%", activity.realPercentView.getText().toString());
		assertEquals(String.valueOf(deviation),
				((android.widget.TextView) activity.findViewById(R.id.deviation_percent)).getText().toString());
		assertEquals(View.VISIBLE, activity.deviationTxt.getVisibility());
		assertTrue(activity.deviationTxt.getText().toString().startsWith("偏差"));

		// 30 of 50 is 60%; only the state and charger prompt are checked here.
		battery(30, 50, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals("电池状态：放电中", activity.batteryStateView.getText().toString());
		assertEquals("请连接电源", activity.batteryPowerView.getText().toString());
		battery(50, 50, BatteryManager.BATTERY_STATUS_FULL);
		assertEquals("电池已充满", activity.batteryPowerView.getText().toString());
	}

	@Test
	public void buttonIsReadyAfterThreeSecondsWithOnlineRequiredPoints() {
		CalibrationActivity activity = open();
		// The score parameter is set before the three-second wait so the activity reads 50 instead
		// of its default; it is cleared right after.
		MobclickAgent.setOnlineConfigParam("adwall_score", "50");
		assertFalse(activity.calibrationButton.isEnabled());
		idle(3000);
		MobclickAgent.setOnlineConfigParam("adwall_score", "");
		assertTrue(activity.calibrationButton.isEnabled());
		assertEquals(50, activity.requiredPoints);
		assertTrue(logged("initUninstallAd"));
	}

	@Test
	public void tapWithTooFewPointsAsksForThem() {
		CalibrationActivity activity = open();
		// No points were awarded, so the balance is 0 and the tap must ask for points; the message
		// names 100, the required points when no online value is set.
		idle(3000);
		activity.calibrationButton.performClick();
		assertTrue(dialogMessage().contains("只需100积分"));
		// The positive button opens the offers wall, and the negative one below only closes the
		// dialog, starting nothing.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(logged("showAppOffers"));
		assertFalse(latestDialog().isShowing());

		activity.calibrationButton.performClick();
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(latestDialog().isShowing());
		assertEquals(0, (int) SharedPrefs.getInt(context, "startcalibratflag", 0));
		assertNull(startedService());
	}

	@Test
	public void paidTapWhileChargingStartsCalibrationAndFreeRepeatWithinADay() {
		// 100 points is enough for one paid start; the tap spends it all, as the points check
		// below shows.
		AppConnect.awardPoints(100);
		CalibrationActivity activity = open();
		battery(45, 50, BatteryManager.BATTERY_STATUS_CHARGING);
		// Stored after the broadcast and before the wait; a deviation of 8 must reach the service
		// as a rate of 0.8.
		SharedPrefs.putFloat(context, "deviation_percent", 8f);
		idle(3000);
		activity.calibrationButton.performClick();
		assertEquals(1, (int) SharedPrefs.getInt(context, "startcalibratflag", 0));
		Intent service = startedService();
		assertEquals(CalibrationService.class.getName(), service.getComponent().getClassName());
		assertEquals(0.8, service.getDoubleExtra("avgper", 0), 1e-9);
		assertEquals(0, activity.points);
		assertEquals("正在校正", activity.calibrationBtnText.getText().toString());
		assertEquals("电池校正已启动，请耐心等待(约10分钟)", activity.calibrationTips.getText().toString());

		// Clearing the flag lets a second tap through; with the balance already 0, it still starts
		// the service and shows no dialog at all.
		SharedPrefs.putInt(context, "startcalibratflag", 0);
		activity.calibrationButton.performClick();
		assertNull(latestDialog());
		assertTrue(startedService() != null);
	}

	@Test
	public void tapWhileNotChargingWaitsForTheCharger() {
		AppConnect.awardPoints(100);
		CalibrationActivity activity = open();
		battery(45, 50, BatteryManager.BATTERY_STATUS_DISCHARGING);
		idle(3000);
		activity.calibrationButton.performClick();
		// Confirming the not-charging dialog only sets autostartflag; the service starts later,
		// when a charging broadcast arrives.
		assertTrue(dialogMessage().startsWith("当前未在充电状态"));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertFalse(latestDialog().isShowing());
		assertEquals(1, (int) SharedPrefs.getInt(context, "autostartflag", 0));
		assertNull(startedService());

		battery(45, 50, BatteryManager.BATTERY_STATUS_CHARGING);
		assertEquals(1, (int) SharedPrefs.getInt(context, "startcalibratflag", 0));
		assertTrue(startedService() != null);
	}

	@Test
	public void backKeyOffersMinimizeWhileCalibratingElseFinishes() {
		// Set before the activity opens, so the back key sees a calibration in progress.
		SharedPrefs.putInt(context, "startcalibratflag", 1);
		CalibrationActivity activity = open();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.dispatchKeyEvent(back);
		// Positive sends the task to the back and keeps the activity; negative, on the second
		// press, finishes it.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(back);
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());

		SharedPrefs.putInt(context, "startcalibratflag", 0);
		CalibrationActivity idleActivity = open();
		// With no calibration running, back finishes at once and shows no dialog.
		idleActivity.dispatchKeyEvent(back);
		assertTrue(idleActivity.isFinishing());
	}

	@Test
	public void feedbackResumeAndOnlineConfigReachTheServices() {
		ActivityController<CalibrationActivity> controller = Robolectric.buildActivity(CalibrationActivity.class).setup();
		CalibrationActivity activity = controller.get();
		activity.findViewById(R.id.feedback).performClick();
		assertTrue(logged("showFeedback"));

		// The 30 points exist only across the pause and resume, where the activity reads the
		// balance; taking them back restores the starting balance.
		AppConnect.awardPoints(30);
		controller.pause().resume();
		AppConnect.awardPoints(-30);
		assertEquals(30, activity.points);

		// After the three-second setup, adwallEnabled is 1 with no online value. Pushing marketKey
		// "0" through updateOnlineConfig must switch it to 0.
		idle(3000);
		assertEquals(1, activity.adwallEnabled);
		MobclickAgent.setOnlineConfigParam(AppConfig.marketKey, "0");
		MobclickAgent.updateOnlineConfig(activity);
		MobclickAgent.setOnlineConfigParam(AppConfig.marketKey, "");
		assertEquals(0, activity.adwallEnabled);
	}

	@Test
	public void reopenedWhileCalibratingShowsCalibrating() {
		SharedPrefs.putInt(context, "startcalibratflag", 1);
		CalibrationActivity activity = open();
		assertEquals("正在校正", activity.calibrationBtnText.getText().toString());
		assertEquals("电池校正已启动，请耐心等待(约10分钟)", activity.calibrationTips.getText().toString());
	}

	@Test
	public void deviationLabelFollowsTheBatteryBands() {
		CalibrationActivity activity = open();
		// percent, deviation, expected label, colour and circle
		Object[][] cases = {
				{30, 5, "偏差较小", R.color.green, R.drawable.circle_green},
				{30, 12, "偏差一般", R.color.yellow, R.drawable.circle_yellow},
				{30, 13, "偏差较大", R.color.red, R.drawable.circle_red},
				{11, 5, "偏差较小", R.color.green, R.drawable.circle_green},
				{11, 6, "偏差一般", R.color.yellow, R.drawable.circle_yellow},
				{29, 9, "偏差较大", R.color.red, R.drawable.circle_red},
				{10, 5, "偏差较小", R.color.green, R.drawable.circle_green},
				{10, 6, "偏差较大", R.color.red, R.drawable.circle_red},
		};
		for (Object[] c : cases) {
			// Calls the listener's start hook directly with no animation, so each case sets the
			// label without running one.
			new DeviationLabelListener(activity, (Integer) c[0], (Integer) c[1]).onAnimationStart(null);
			String label = c[0] + "/" + c[1];
			assertEquals(label, c[2], activity.deviationTxt.getText().toString());
			assertEquals(label, activity.getResources().getColor((Integer) c[3]),
					activity.deviationTxt.getCurrentTextColor());
			TransitionDrawable circle = (TransitionDrawable) activity.calibrationCircle.getDrawable();
			// The transition's second layer is the circle it fades to; its resource id shows which
			// circle was picked.
			assertEquals(label, (int) (Integer) c[4], shadowOf(circle.getDrawable(1)).getCreatedFromResId());
		}
	}

	@Test
	public void scoreHasThreeBandsAndCaps() {
		CalibrationActivity activity = open();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// A fresh MemoryInfo has availMem 0; the same percents then score differently once
		// availMem is 1 MiB, e.g. 30 gives 12 and then 20, while 10 gives 8 both times.
		shadowOf(manager).setMemoryInfo(info);
		assertEquals(12, activity.calculateScore(30));
		assertEquals(6, activity.calculateScore(11));
		assertEquals(8, activity.calculateScore(10));
		info.availMem = 1024 * 1024;
		shadowOf(manager).setMemoryInfo(info);
		assertEquals(20, activity.calculateScore(30));
		assertEquals(12, activity.calculateScore(29));
		assertEquals(8, activity.calculateScore(10));
	}

	@Test
	public void calibrationRateIsRoundedWithAFloor() {
		CalibrationActivity activity = open();
		// Set once before the loop; every case below calls startCalibration directly and needs the
		// service started.
		SharedPrefs.putInt(context, "chargeflag", 1);
		// stored deviation, rate handed to the service
		double[][] cases = {{8, 0.8}, {12.5, 1.6}, {3, 0.2}};
		for (double[] c : cases) {
			// Each start sets this flag to 1, as the paid-tap test asserts, so it is cleared
			// before every case.
			SharedPrefs.putInt(context, "startcalibratflag", 0);
			SharedPrefs.putFloat(context, "deviation_percent", (float) c[0]);
			activity.startCalibration();
			assertEquals("deviation " + c[0], c[1], startedService().getDoubleExtra("avgper", 0), 1e-9);
		}
	}
}
