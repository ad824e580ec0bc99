/*
 * Empty subclass of the platform Notification that adds no fields or behaviour.
 */
package com.tellefen.batterycalibration.common.base;

import android.app.Notification;

public class BaseNotification extends Notification {
}
