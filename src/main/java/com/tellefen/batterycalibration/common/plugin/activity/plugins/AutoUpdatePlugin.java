package com.tellefen.batterycalibration.common.plugin.activity.plugins;

/**
 * 检查应用更新插件
 */
public class AutoUpdatePlugin extends ActivityPlugin {

}
