/*
 * Enumerates activity hook kinds, each pairing a numeric code, a display text and the
 * ActivityPlugin subclass that implements the hook.
 */
package com.tellefen.batterycalibration.common.plugin.activity;

import com.tellefen.batterycalibration.common.plugin.activity.plugins.AutoUpdatePlugin;
import com.tellefen.batterycalibration.common.plugin.activity.plugins.QuitPlugin;
import com.tellefen.batterycalibration.common.plugin.activity.plugins.ShortcutPlugin;

/**
 * Activity的操作钩子类型，继续在类型内添加新的钩子类型
 */
public enum ActivityPluginType {
	QUIT(1, "增加返回监听，弹出对话框", QuitPlugin.class), SHORTCUT(2, "桌面快捷方式创建", ShortcutPlugin.class), AUTO_UPDATE(3, "桌面快捷方式创建", AutoUpdatePlugin.class);

	/**
	 * Holds the constructor's type argument and is exposed through getValue.
	 */
	private int status;
	private String tip;
	private Class activityPluginClass;

	ActivityPluginType(int type, String tip, Class activityPluginClass) {
		this.status = type;
		this.tip = tip;
		this.activityPluginClass = activityPluginClass;
	}

	public int getValue() {
		return status;
	}

	@Override
	public String toString() {
		// String conversion yields the display text rather than the constant name.
		return tip;
	}

	public Class getActivityPluginClass() {
		return activityPluginClass;
	}
}
