/*
 * Main calibration screen. It shows the displayed and real charge bars, a deviation readout and a
 * calibrate button, and coordinates with CalibrationService through shared-preference flags and
 * broadcasts. onCreate resets the stored percent, binds the views, registers BatteryReceiver and
 * CalibrationReceiver, and posts a delayed message to the handler. The receivers and listeners
 * read and write this class's package-private fields and the keys "startcalibratflag",
 * "chargeflag" and "autostartflag". startCalibration launches the service only while charging and
 * sets the started flag, so later calls return early while it stays set.
 */
package com.tellefen.batterycalibration.business.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.waps.AppConnect;
import cn.waps.UpdatePointsNotifier;

import com.tellefen.batterycalibration.R;
import com.tellefen.batterycalibration.business.view.risenumber.RiseNumberTextView;
import com.tellefen.batterycalibration.common.config.AppConfig;
import com.tellefen.batterycalibration.common.prefs.DensityUtils;
import com.tellefen.batterycalibration.common.prefs.SharedPrefs;
import com.tellefen.batterycalibration.common.prefs.StringUtils;
import com.tellefen.batterycalibration.common.service.CalibrationService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;

 /**
 * 电池校正主类
 */
public class CalibrationActivity extends BaseActivity implements UpdatePointsNotifier {

	// 变量、常量集合
	TextView batteryStateView;
	TextView batteryPowerView;
	private ImageView feedbackView;
	TextView calibrationBtnText;
	TextView showPercentView;
	TextView realPercentView;
	LinearLayout showBar;
	LinearLayout realBar;
	LinearLayout calibrationButton;
	private RiseNumberTextView deviationPercent;
	ImageView calibrationCircle;
	ImageView deviationCircle;
	TextView calibrationTips;
	TextView deviationTxt;
	/**
	 * Drawable id currently shown on calibrationCircle; changeCircleColor cross-fades from it and
	 * then replaces it.
	 */
	private int circleRes = 0;
	/**
	 * Must exist before onCreate posts calibrateMessage, which is why initHandler runs before that
	 * call.
	 */
	public Handler handler;
	/**
	 * Balance reported to getUpdatePoints, compared with requiredPoints by CalibrateClickListener.
	 */
	public int points = 0;
	public static final int calibrateMessage = 0x10107;
	/**
	 * 1 selects the paid path in CalibrateClickListener; written there and by
	 * OnlineConfigListener.
	 */
	int adwallEnabled = 0;
	/**
	 * Default cost; onCreate replaces it with the online "adwall_score" value when that value is
	 * non-empty.
	 */
	int requiredPoints = 100;

	// 广播接收器集合
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	/**
	 * Receivers are created once with the activity, so the instances registered in onCreate are
	 * the same ones unregistered in onDestroy.
	 */
	private BroadcastReceiver calibrationReceiver = new CalibrationReceiver(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		circleRes = R.drawable.circle_green;
		// 初始化数据
		SharedPrefs.putInt(getApplicationContext(),
				"currentbattery_percent", 0);
		// 启动初始化
		initViews();
		// 初始化Handler
		initHandler();
		// 注册广播接收器
		registerReceiver(batteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		// One filter is registered per action, so CalibrationReceiver checks the action itself.
		registerReceiver(calibrationReceiver, new IntentFilter(
				"calibrationaction"));
		registerReceiver(calibrationReceiver, new IntentFilter(
				"calibrationcompleteaction"));
		// 初始化AppConnect
		AppConnect.getInstance(AppConfig.wanpuId, AppConfig.wanpuPid, this);
		// 设置积分条件
		requiredPoints = StringUtils.isEmpty(MobclickAgent.getConfigParams(this,
				"adwall_score")) ? 100
				: Integer.parseInt(MobclickAgent.getConfigParams(this,
						"adwall_score"));
		// UMeng本渠道更新
		UmengUpdateAgent.update(this);
		// 激活按钮先不能点
		calibrationButton.setEnabled(false);
		// The button is disabled just above, and the handler receives calibrateMessage 3000 ms
		// later.
		handler.sendEmptyMessageDelayed(calibrateMessage, 3000);
	}

	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, including after the offers wall, and the balance
		// arrives asynchronously in getUpdatePoints.
		AppConnect.getInstance(this).getPoints(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		AppConnect.getInstance(this).close();
		// 注销广播接收器
		unregisterReceiver(batteryReceiver);
		// Both receivers must be unregistered here, since they hold this activity.
		unregisterReceiver(calibrationReceiver);
	}

	private void initViews() {

		// 电池主体部分
		batteryStateView = (TextView) findViewById(R.id.battery_state);
		batteryPowerView = (TextView) findViewById(R.id.battery_power);
		// 反馈
		feedbackView = (ImageView) findViewById(R.id.feedback);
		feedbackView.setOnClickListener(new FeedbackClickListener(this));
		// 基本信息
		showPercentView = (TextView) findViewById(R.id.show_percent);
		realPercentView = (TextView) findViewById(R.id.real_percent);
		showBar = (LinearLayout) findViewById(R.id.battery_show_bar);
		realBar = (LinearLayout) findViewById(R.id.battery_real_bar);
		// 校正部分
		calibrationCircle = (ImageView) findViewById(R.id.calibration_circle);
		deviationPercent = (RiseNumberTextView) findViewById(R.id.deviation_percent);
		deviationTxt = (TextView) findViewById(R.id.deviation_txt);
		deviationCircle = (ImageView) findViewById(R.id.deviation_circle);
		// 底部按钮
		calibrationTips = (TextView) findViewById(R.id.calibration_tips);
		calibrationBtnText = (TextView) findViewById(R.id.btn_calibration_txt);
		calibrationButton = (LinearLayout) findViewById(R.id.btn_calibration);
		calibrationButton.setOnClickListener(new CalibrateClickListener(this));

		// 如果校正标志为1，启动旋转动画
		if (SharedPrefs.getInt(getApplicationContext(),
				"startcalibratflag", 0) == 1) {
			// If prefs say calibration already started, for example after the activity was
			// recreated, the running look and rotations are restored.
			calibrationBtnText.setText("正在校正");
			calibrationTips.setText("电池校正已启动，请耐心等待(约10分钟)");
			calibrationButton.setBackgroundResource(R.drawable.repair_btn_bg);

			startRollingDeviation();
			startRollingCircle();
		}

		// Online config arriving later updates adwallEnabled through this listener.
		MobclickAgent.setOnlineConfigureListener(new OnlineConfigListener(this));
	}

	/**
	 * 初始化
	 */
	private void initHandler() {
		handler = new ConfigHandler(this);
	}

	/**
	 * 电池动画
	 * 
	 * @param percent
	 */
	void animateBatteryBar(double percent) {

		// Both bars must be bound; calls before initViews do nothing.
		if (showBar != null && realBar != null) {
			// 电量条总宽度(256dp)
			int parentWidth = DensityUtils.dipToPx(getApplicationContext(), 256f);

			// 计算偏差电量
			int deviationWidth = (int) (parentWidth * (1 - percent / 100));

			TranslateAnimation animation = new TranslateAnimation(-parentWidth,
					-deviationWidth, 0, 0);
			// Fill-after keeps the bar at its end position instead of snapping back.
			animation.setFillAfter(true);
			animation.setDuration(1000);
			// The listener receives percent and both widths so it can continue the sequence after
			// this slide.
			animation
					.setAnimationListener(new TranslateAnimationListener(this,
							percent, deviationWidth, parentWidth));
			showBar.startAnimation(animation);
		}
	}

	/**
	 * 校正偏差动画
	 */
	void animateDeviation(int from, int max) {
		// The number counts up to max over 500 ms, and RiseEndListener receives from and max for
		// the next step.
		deviationPercent.setTarget(max).setDuration(500).start();
		deviationPercent.setOnEnd(new RiseEndListener(this, from, max));
	}

	/**
	 * 显示偏差
	 * 
	 * @param from
	 * @param max
	 */
	final void showDeviationAppear(int from, int max) {
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.layout_appear);
		// The deviation label fades in and DeviationLabelListener receives from and max when the
		// animation ends.
		anim.setAnimationListener(new DeviationLabelListener(this, from, max));
		deviationTxt.startAnimation(anim);
	}

	/**
	 * 圆形动画
	 * 
	 * @param colorResId
	 */
	final void changeCircleColor(int colorResId) {
		TransitionDrawable transition = new TransitionDrawable(
				new Drawable[] { getResources().getDrawable(circleRes),
						getResources().getDrawable(colorResId) });
		// circleRes is updated before the transition runs, so the next call starts from this
		// color.
		circleRes = colorResId;
		calibrationCircle.setImageDrawable(transition);
		// Example: green to a new color over 500 ms.
		transition.startTransition(500);
	}

	private void startRollingCircle() {
		Animation rollingAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.rolling);
		// A linear interpolator keeps the rotation speed constant, with no easing at each repeat.
		rollingAnimation.setInterpolator(new LinearInterpolator());
		calibrationCircle.startAnimation(rollingAnimation);
	}

	private void startRollingDeviation() {
		Animation rollingAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.rolling);
		rollingAnimation.setInterpolator(new LinearInterpolator());
		deviationCircle.startAnimation(rollingAnimation);
	}

	/**
	 * 开始校正电池
	 */
	final void startCalibration() {
		// This guard stops taps and auto-starts from launching a second service while a
		// calibration is marked as started.
		if (SharedPrefs.getInt(getApplicationContext(),
				"startcalibratflag", 0) != 0)
			return;
		// 如果充电中
		if (SharedPrefs.getInt(getApplicationContext(),
				"chargeflag", 0) == 1) {
			// 修改校正标志
			SharedPrefs.putInt(getApplicationContext(),
					"startcalibratflag", 1);
			calibrationTips.setText("电池校正已启动，请耐心等待(约10分钟)");
			calibrationBtnText.setText("正在校正");
			calibrationButton
					.setBackgroundResource(R.drawable.button_bg_select);
			// 启动校准动画
			startRollingCircle();
			startRollingDeviation();

			// Defaults to 8 when no deviation has been stored.
			double deviationPercent = SharedPrefs.getFloat(
					getApplicationContext(), "deviation_percent",
					8f);
			if (deviationPercent <= 3) {
				deviationPercent = 4;
			}
			// Example: deviation 8 gives (8 - 3) / 6 = 0.8333, rounded half up to 0.8. Any value
			// at or below 3 is replaced by 4, giving 0.1667, which rounds to 0.2.
			double averagePercent = new BigDecimal((deviationPercent - 3) / 6).setScale(1,
					BigDecimal.ROUND_HALF_UP).doubleValue();
			Intent service = new Intent(this, CalibrationService.class);
			service.putExtra("avgper", averagePercent);
			startService(service);
			Toast.makeText(getApplicationContext(), "电池校正已启动", Toast.LENGTH_SHORT)
					.show();

			// 缓冲时间
			long cachetime = SharedPrefs.getLong(getApplicationContext(),
					"cachetimeflag", 0L);
			// The stamp is refreshed only when the previous one is over a day old, so the one-day
			// window counts from the first start in it.
			if (System.currentTimeMillis() - cachetime > 1000 * 60 * 60 * 24) {
				SharedPrefs.putLong(getApplicationContext(),
						"cachetimeflag", System.currentTimeMillis());
			}
		} else {
			// autostartflag lets BatteryReceiver start calibration as soon as charging is
			// reported.
			this.showNotChargingDialog();
			SharedPrefs.putInt(getApplicationContext(),
					"autostartflag", 1);
		}
	}

	/**
	 * 显示最小化窗口对话框
	 */
	public void showMinimizeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示:");
		builder.setMessage("退出应用可能会导致校正程序中断，建议最小化至后台");
		builder.setPositiveButton("最小化", new MinimizeClickListener(this));
		builder.setNegativeButton("退出", new ExitClickListener(this));
		builder.create().show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back presses are consumed here; other keys go to the default handling.
		boolean result = true;
		// 返回键处理
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 如果正在校正，提示最小化至后台
			if (SharedPrefs.getInt(getApplicationContext(),
					"startcalibratflag", 0) == 1) {
				// Exiting during calibration is routed through a dialog that offers moving the
				// task to the background.
				showMinimizeDialog();
			} else {
				this.finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 判断当前内存占用数
	 * 
	 * @param percent
	 * @return
	 */
	public int calculateScore(int percent) {
		// Example: percent 50 with 1024 MB free of 4096 MB gives (1 - 0.25) * 10 = 7.5, truncated
		// to 7, so the score is 19 (capped at 20). For percent 11 to 29 the base is 6, capped at
		// 12. At 10 or below the score is always 8.
		int score = 12;
		if (percent >= 30) {
			long availableMb = getAvailableMemoryMb(this);
			long totalMb = getTotalMemoryMb();
			// A zero reading from either memory source skips the memory bonus.
			if (totalMb != 0 && availableMb != 0) {
				score += (int) ((1 - ((double) availableMb / totalMb)) * 10);
			}
			if (score > 20) {
				score = 20;
				return score;
			} else {
				return score;
			}
		} else if (percent > 10) {
			score = 6;
			long availableMb = getAvailableMemoryMb(this);
			long totalMb = getTotalMemoryMb();
			if (totalMb != 0 && availableMb != 0) {
				score += (int) ((1 - ((double) availableMb / totalMb)) * 10);
			}
			if (score > 12) {
				score = 12;
				return score;
			} else {
				return score;
			}
		} else {
			score = 8;
			return score;
		}
	}

	public static long getAvailableMemoryMb(Context context) {

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(mi);

		// availMem is in bytes, and two divisions by 1024 give whole megabytes.
		return mi.availMem / 1024 / 1024;

	}

	// read memory
	public static long getTotalMemoryMb() {
		String memInfoPath = "/proc/meminfo";
		String firstLine = null;
		BufferedReader reader = null;
		try {
			// Reads only the first line of /proc/meminfo, which carries the total memory in kB.
			reader = new BufferedReader(new FileReader(memInfoPath), 8);
			firstLine = reader.readLine();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close(); // 关闭BufferedReader对象
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		int begin = firstLine.indexOf(':');
		int last = firstLine.indexOf('k');
		// Example: "MemTotal:  3891256 kB" yields the text between ':' and the first 'k', which is
		// "3891256", giving 3891256 / 1024 = 3800 MB.
		firstLine = firstLine.substring(begin + 1, last).trim();
		return Integer.parseInt(firstLine) / 1024; // 返回mb单位
	}

	/**
	 * 显示未在充电状态
	 */
	public void showNotChargingDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示:");
		builder.setMessage("当前未在充电状态，校正器会在连接电源后自动启动校正功能！");
		builder.setPositiveButton("确定", new DismissClickListener(this));
		builder.create().show();
	}

	public void showGetPointsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示:");
		builder.setMessage("只需" + requiredPoints + "积分即可校正您的电池电量，请先获取积分!");
		builder.setPositiveButton("获取积分", new OffersClickListener(this));
		builder.setNegativeButton("取消", new CancelClickListener(this));
		builder.create().show();
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		// Called by AppConnect after getPoints in onResume; the stored value gates the paid path.
		this.points = pointTotal;
	}

	/**
	 * Failures leave points at its last value.
	 */
	@Override
	public void getUpdatePointsFailed(String error) {
	}

}
