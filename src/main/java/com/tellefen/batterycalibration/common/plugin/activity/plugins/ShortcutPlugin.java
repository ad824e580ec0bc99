package com.tellefen.batterycalibration.common.plugin.activity.plugins;

/**
 * 桌面快捷方式创建插件
 */
public class ShortcutPlugin extends ActivityPlugin {

}
