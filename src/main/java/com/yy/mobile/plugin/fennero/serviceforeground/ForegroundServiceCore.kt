/*
 * Keeps the media foreground service showing an ongoing notification while the user is in a
 * channel and the app is in the foreground. Joining a channel sets inChannel and binds the
 * service. Once connected, the binder is kept and the notification is started if both conditions
 * still hold. Foreground and background transitions schedule one debounced task that rebinds,
 * starts or stops according to the current state. Leaving a channel clears the flag, and the
 * service is unbound three seconds later unless the user has rejoined. isBound, binder and
 * inChannel are shared by all of these callbacks.
 */
package com.yy.mobile.plugin.fennero.serviceforeground

import appstate.BackToForegroundEvent as ChannelStateEvent
import appstate.ForeToBackgroundEvent as ChannelUpdateEvent
import channel.JoinChannelEvent
import channel.LeaveChannelEvent

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.os.Process

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.util.AppContextHolder
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.ServiceLocator
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.util.GlobleActivityManager
import com.garvato.core.forebackground.YYMediaForeService
import com.garvato.core.forebackground.ForegroundBinder

@DartsRegister(dependent = ForegroundEventTarget::class, lazyLoad = false)
class ForegroundServiceCore : ForegroundEventTarget, EventCompat {

  /**
   * Set on connection and cleared on disconnect or unbind. While it is null, start and stop calls
   * do nothing.
   */
  private var binder: ForegroundBinder? = null

  /**
   * Holds the result of bindService, not proof of a connection, so binder can still be null while
   * this is true.
   */
  private var isBound = false

  private var inChannel = false

  private var eventBinder: EventBinder? = null

  /**
   *  绑定前台Service
   */
  private fun bindForegroundService() {
    Logger.info(TAG, "bindService")
    // When already bound, re-runs the state decision instead of binding twice. For example,
    // joining while bound and in the foreground restarts the notification.
    if (!isBound) {
      val intent = Intent(AppContextHolder.instance.appContext, YYMediaForeService::class.java)
      isBound =
        AppContextHolder.instance.appContext.bindService(
          intent,
          serviceConnection,
          Context.BIND_AUTO_CREATE
        )
    } else {
      handleForegroundService()
    }
    Logger.info(TAG, "bindService mIsBind:$isBound")
  }

  private val serviceConnection = object : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
      Logger.info(TAG, "onServiceConnected")
      // Binders of any other type are ignored, and binder stays null.
      if (service !is ForegroundBinder) {
        return
      }
      binder = service
      // The connection can arrive after the app went to the background or the user left, so both
      // conditions are checked again here.
      if (GlobleActivityManager.getLifeCallback().isForeground && inChannel) {
        Logger.info(TAG, "onServiceConnected app onForeground startForegroundService")
        startForegroundService(binder?.getService())
      }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
      Logger.info(TAG, "onServiceDisconnected packageName = ${name?.packageName}, class = ${name?.className}")
      binder = null
    }
  }

  /**
   * Subscribes to the event bus as soon as the instance is built, so the handlers below receive
   * events without an explicit bind call.
   */
  init {
    onEventBind()
  }

  /**
   * Kept as one instance so that removeTask can cancel the pending run before a new one is
   * scheduled.
   */
  private val foregroundRunnable: Runnable = Runnable {
    handleForegroundService()
  }

  /**
   *  根据是否在频道和前后台状态，绑定、启动或停止前台Service
   */
  private fun handleForegroundService() {
    val context = AppContextHolder.instance.appContext
    val isForeground = GlobleActivityManager.getLifeCallback().isForeground
    Logger.info(TAG, "handleForegroundService isForeground=$isForeground, mIsBind=$isBound, isInChannel=${inChannel}")
    // In a channel and in the foreground: bind if unbound (the start then happens in
    // onServiceConnected), otherwise start. In a channel but in the background: nothing happens.
    // Out of a channel while bound: only the notification is stopped.
    if (inChannel) {
      if (isForeground) {
        if (!isBound) {
          context?.let {
            bindForegroundService()
          }
        } else {
          startForegroundService(binder?.getService())
        }
      }
    } else {
      if (isBound) {
        context?.let {
          stopForegroundService()
        }
      }
    }
  }

  /**
   * 通知Service运行为前台服务
   * @param mService Service
   */
  private fun startForegroundService(mService: YYMediaForeService?) {
    Logger.info(TAG, "startForegroundService")
    if (mService != null) {
      val notification = generateNotification(mService)
      if (notification != null) {
        // The process id serves as the notification id.
        mService.startForegroundNotification(Process.myPid(), notification)
      }
    }
  }

  /**
   * Removes only the foreground notification. The binding itself is released by
   * unbindForegroundService.
   */
  private fun stopForegroundService() {
    val mService: YYMediaForeService? = binder?.getService()
    mService?.stopForegroundNotification()
    Logger.info(TAG, "stopForegroundService")
  }

  /**
   * 解绑前台Service
   */
  private fun unbindForegroundService() {
    Logger.info(TAG, "unBindForegroundService")
    // An exception from unbindService is logged. In that case isBound and binder keep their
    // values.
    try {
      if (isBound) {
        AppContextHolder.instance.appContext.unbindService(serviceConnection)
        isBound = false
      }
      binder = null
    } catch (e: Exception) {
      Logger.warn(TAG, "unBindForegroundService error:$e")
    }
  }

  @BusEvent(scheduler = 4)
  fun onBackground(args: ChannelUpdateEvent) {
    // Debounce: going to the background and back within one second gives a single run three
    // seconds after the second event, and that run sees the final state.
    YYTaskExecutor.removeTask(foregroundRunnable)
    YYTaskExecutor.executeDelayed(foregroundRunnable, 3000)
  }

  @BusEvent(scheduler = 4)
  fun onForeground(args: ChannelStateEvent) {
    YYTaskExecutor.removeTask(foregroundRunnable)
    YYTaskExecutor.executeDelayed(foregroundRunnable, 3000)
  }

  @BusEvent(scheduler = 2)
  fun onJoinChannelSuccess(args: JoinChannelEvent) {
    Logger.info(TAG, "onJoinChannelSuccess")
    inChannel = true
    bindForegroundService()
  }

  @BusEvent(scheduler = 2)
  fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
    Logger.info(TAG, "onLeaveCurrentChannel")
    inChannel = false
    // If the user rejoins within the three seconds, inChannel is true again and the unbind is
    // skipped.
    YYTaskExecutor.executeDelayed({
      if (!inChannel) {
        unbindForegroundService()
      }
    }, 3000)
  }

  /**
   * Only sets the flag. Binding or stopping waits for the next handleForegroundService run.
   */
  fun setInChannel(inChannel: Boolean) {
    this.inChannel = inChannel
  }

  /**
   * The proxy is created once and reused. bindEvent is called on every invocation.
   */
  override fun onEventBind() {
    if (eventBinder == null) {
      eventBinder = ForegroundServiceEventProxy()
    }
    eventBinder?.bindEvent(this)
  }

  override fun onEventUnBind() {
    eventBinder?.unBindEvent()
  }

  fun isInChannel(): Boolean {
    return inChannel
  }

  @SuppressLint("ObsoleteSdkInt")
  private fun generateNotification(mTargetService: YYMediaForeService): Notification? {
    try {
      val icon = AppContextHolder.instance.appContext.applicationInfo.icon
      Logger.info(TAG, "generateNotification")
      val intent: Intent
      val contentTitle: String
      val resId: String
      val notification: Notification
      intent = Intent(mTargetService, mTargetService.javaClass)
      // The tap target is the SPLASH_ACTIVITY component in the service's package, launched as a
      // new task with the main launcher action.
      intent.component = ComponentName(mTargetService.packageName, SPLASH_ACTIVITY)
      intent.action = Intent.ACTION_MAIN
      intent.addCategory(Intent.CATEGORY_LAUNCHER)
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      val contentIntent =
        PendingIntent.getActivity(
          mTargetService,
          0,
          intent,
          PendingIntent.FLAG_IMMUTABLE,
        )
      contentTitle = ApiConfig.getInstance().appCnName()
      resId = ApiConfig.getBuildConfig().applicationId()
      // On API 26 and above, a low-importance channel without a badge is created. Its id is the
      // application id and its name is the app name.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channel: NotificationChannel =
          NotificationChannel(resId, contentTitle, NotificationManager.IMPORTANCE_LOW)
        channel.setShowBadge(false)
        val notificationManager: NotificationManager =
          mTargetService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
      }
      val builder: Notification.Builder =
        Notification.Builder(mTargetService)
          .setAutoCancel(true)
          .setContentTitle(contentTitle)
          .setContentText("正在房间玩耍中")
          .setContentIntent(contentIntent)
          .setSmallIcon(icon)
          .setWhen(System.currentTimeMillis())
          .setOngoing(true)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        try {
          // The channel id comes from ServiceLocator. If that method is missing at runtime, the
          // error is logged and the notification is built without a channel id.
          builder.setChannelId(ServiceLocator.getInstance().getNotificationChannelId(mTargetService))
        } catch (e: NoSuchMethodError) {
          Logger.error(TAG, "getNotification ", e)
        }
      }
      notification = builder.build()
      return notification
    } catch (throwable: Throwable) {
      Logger.error(TAG, "getNotification ", throwable)
      return null
    }
  }

  companion object {

    private const val SPLASH_ACTIVITY = "com.yy.dreamer.splash.SplashActivity"

    const val TAG = "ForegroundServiceCore"
  }
}
