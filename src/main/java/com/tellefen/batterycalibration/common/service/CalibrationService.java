/*
 * Service that drives the periodic calibration check. Each start command stores the avgper extra
 * and schedules a ProgressCheckTask on a new Timer. Each tick posts a message to a
 * CalibrationHandler, which updates the saved deviation. When the deviation is low enough, the
 * handler calls notifyCalibrationComplete, cancels the timer and stops the service. The timer,
 * handler and averagePercent fields are package-private so the handler and task can reach them
 * directly.
 */
package com.tellefen.batterycalibration.common.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.tellefen.batterycalibration.R;
import com.tellefen.batterycalibration.business.activity.CalibrationActivity;

import java.util.Timer;
import java.util.TimerTask;

public class CalibrationService extends Service {

	Timer timer;
	double averagePercent =0;
	/**
	 * The id is fixed, so a later completion notification replaces an earlier one.
	 */
	public int notificationId = 109;
	Handler handler;
	public NotificationManager notificationManager;
	
	@Override
	public IBinder onBind(Intent intent) {		
		return null;
	}
	
	@Override
	public void onCreate() {		
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onDestroy() {		
		super.onDestroy();
		timer.cancel();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_REDELIVER_INTENT makes the system resend this intent after a restart, so the
		// avgper extra is available again.
		averagePercent = intent.getExtras().getDouble("avgper");
		// A new Timer and task are created on every start command; the previous timer is
		// cancelled so that only one check runs.
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		// The handler must exist before the task is scheduled, because the task reads
		// service.handler each time it runs.
		initHandler();
		timerTask = new ProgressCheckTask(this);
		//每分钟检查一次校正进度
		timer.schedule(timerTask, 60*1000,60*1000);
		return START_REDELIVER_INTENT;
	}
	
	private void initHandler() {
		handler = new CalibrationHandler(this);
	}
	
	public void notifyCalibrationComplete()
	{
		//指定通知启动哪一个Activity
		Intent intent = new Intent(getApplicationContext(), CalibrationActivity.class);
		PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
        
        //构造Notification
        Notification notification = new Notification();
        notification.icon = R.drawable.app_icon;
        notification.tickerText = "校正已完成，请定期进行电池校正！";
        notification.when = System.currentTimeMillis();
        notification.setLatestEventInfo(getApplicationContext(), "电池矫正器", "校正已完成，请定期进行电池校正！", pIntent);
        
        //通过通知管理器来发起通知
        notificationManager.notify(notificationId, notification);
	}
	
	private TimerTask timerTask;
}
