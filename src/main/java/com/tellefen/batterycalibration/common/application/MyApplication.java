/*
 * Application subclass that stores itself in a static field when the process creates it; the field
 * stays null until onCreate runs.
 */
package com.tellefen.batterycalibration.common.application;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 自定义application，可以在这里添加自定义的内容
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private List<Activity> activities = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

}
