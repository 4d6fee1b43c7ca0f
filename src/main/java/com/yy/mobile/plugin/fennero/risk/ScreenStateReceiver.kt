/*
 * Tracks whether the device screen is on or off. It registers one broadcast receiver for the
 * screen-on and screen-off actions on the application context, and that receiver writes each
 * action it gets into the shared mScreenState field. Until the first broadcast arrives, the field
 * reads SCREEN_ON.
 */
package com.yy.mobile.plugin.fennero.risk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils

import com.yy.mobile.config.BasicConfig
import com.yy.mobile.util.log.Logger

object ScreenStateReceiver {

  private var TAG = "ScreenStateReceiver"

  private var screenOffReceiver: ScreenOff? = null

  /**
   * 注册广播
   */
  fun initReceiver() {
    // The field is assigned before registration, so any later call returns without registering a
    // second receiver.
    if (screenOffReceiver == null) {
      Logger.info(TAG, "begin to initReceiver ")
      screenOffReceiver = ScreenOff()
      val intentFilter = IntentFilter()
      intentFilter.addAction(Intent.ACTION_SCREEN_ON);
      intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
      try {
        BasicConfig.getInstance().appContext.registerReceiver(
          screenOffReceiver,
          intentFilter,
        )
      } catch (throwable: Throwable) {
        Logger.error(TAG, "onCreate registerReceiver", throwable)
      }
    }
  }

  class ScreenOff : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      Logger.info(TAG, "ScreenOff onReceive: ${intent.action}")
      // Any other action maps to NONE, including a null action, because TextUtils.equals returns
      // false when comparing null with either constant.
      mScreenState =
        if (TextUtils.equals(intent.action, Intent.ACTION_SCREEN_ON)) {
          ScreenState.SCREEN_ON
        } else if (TextUtils.equals(intent.action, Intent.ACTION_SCREEN_OFF)) {
          ScreenState.SCREEN_OFF
        } else {
          ScreenState.NONE
        }
    }
  }

  /**
   * 当前的屏幕状态，属于粗糙的实现
   */
  var mScreenState = ScreenState.SCREEN_ON
}
