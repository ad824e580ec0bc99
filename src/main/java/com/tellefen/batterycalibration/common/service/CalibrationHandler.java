/*
 * Handles the once-a-minute progress message on the thread that created the handler, lowering the
 * stored deviation_percent by the service's averagePercent until it falls below 3.2. Each message
 * either saves the new value and broadcasts calibrationaction, or finishes. Finishing broadcasts
 * calibrationcompleteaction, clears the start and auto-start flags, posts the completion
 * notification, cancels the timer and stops the service.
 */
package com.tellefen.batterycalibration.common.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tellefen.batterycalibration.common.prefs.SharedPrefs;

class CalibrationHandler extends Handler{
	CalibrationHandler(CalibrationService service){
		this.service = service;
	}
	final CalibrationService service;
@Override
public void handleMessage(Message msg) {
	switch(msg.what)
	{
	case 1:
		float deviationpercent = SharedPrefs.getFloat(service.getApplicationContext(),"deviation_percent",0f);
		//偏差低于3.2时视为校正完成
		if(deviationpercent > 3.2)
		{
			// Example: a stored 10 with averagePercent 2.5 gives 7.5, which is saved as progress;
			// the next ticks give 5.0, then 2.5, which completes the calibration.
			float tempdeviation = (float) (deviationpercent - service.averagePercent);
			if(tempdeviation<3.2){
				// A zero or negative result is not saved, so the previous value remains stored.
				if(tempdeviation >0)
					SharedPrefs.putFloat(service.getApplicationContext(),"deviation_percent",tempdeviation);
				Intent devationchangeIntent = new Intent();
				devationchangeIntent.setAction("calibrationcompleteaction");      
				service.sendBroadcast(devationchangeIntent);
				SharedPrefs.putInt(service.getApplicationContext(),"startcalibratflag",0);
				SharedPrefs.putInt(service.getApplicationContext(),"autostartflag",0);
				service.notifyCalibrationComplete();
				service.timer.cancel();
				service.stopSelf();
			}else{
				SharedPrefs.putFloat(service.getApplicationContext(),"deviation_percent",tempdeviation);
				Intent devationchangeIntent = new Intent();
				devationchangeIntent.setAction("calibrationaction");      
				service.sendBroadcast(devationchangeIntent);
			}
			
		}else{		
			Intent devationchangeIntent = new Intent();
			devationchangeIntent.setAction("calibrationcompleteaction");      
			service.sendBroadcast(devationchangeIntent);
			SharedPrefs.putInt(service.getApplicationContext(),"startcalibratflag",0);
			SharedPrefs.putInt(service.getApplicationContext(),"autostartflag",0);
			service.notifyCalibrationComplete();
			service.timer.cancel();
			service.stopSelf();
		}	
	
		break;
	default:
		break;
	}
}
}
