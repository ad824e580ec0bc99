package com.tellefen.batterycalibration.common.plugin.activity.plugins;

/**
 * 返回监听插件
 */
public class QuitPlugin extends ActivityPlugin {

}
