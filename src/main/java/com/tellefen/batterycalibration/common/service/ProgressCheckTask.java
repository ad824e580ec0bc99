/*
 * Runs on the Timer thread and only posts message 1, which moves the check onto the service
 * handler's thread.
 */
package com.tellefen.batterycalibration.common.service;

import java.util.TimerTask;

class ProgressCheckTask extends TimerTask {
	 ProgressCheckTask(CalibrationService service){
	this.service = service;
}
@Override
public void run() {
	service.handler.sendEmptyMessage(1);
}
final CalibrationService service;
}
