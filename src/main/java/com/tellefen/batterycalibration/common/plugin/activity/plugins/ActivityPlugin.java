/*
 * Abstract base class with no members that the plugin classes extend.
 */
package com.tellefen.batterycalibration.common.plugin.activity.plugins;

public abstract class ActivityPlugin {

}
