/*
 * Keeps a media service bound and in the foreground while the user is in a channel and the app is
 * visible. Channel join and leave events set the inChannel flag, then bind the service or schedule
 * an unbind. App state events are debounced by 3 seconds before handleForegroundService decides
 * whether to bind, enter the foreground or exit it. The binder delivered to the service connection
 * is kept in foregroundService, and the start and stop helpers act through it. isBound, inChannel
 * and foregroundService are shared by bus callbacks on different schedulers and by delayed
 * runnables.
 */
package com.yy.mobile.plugin.fennero.serviceforeground

import channel.JoinChannelArgs
import channel.LeaveChannelEvent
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
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.util.AppContextHolder
import com.yy.mobile.NotificationChannelHelper
import com.yy.mobile.dreamer.baseapi.common.PlatformInfoProvider
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.util.GlobleActivityManager
import com.garvato.core.forebackground.ForeServiceBinder
import com.garvato.core.forebackground.YYMediaForeService
import events.AppStateChangedEvent
import events.StateEvent

@DartsRegister(dependent = ForegroundServiceContract::class, lazyLoad = false)
class ForegroundServiceManager : ForegroundServiceContract, EventCompat {

    companion object {
        const val TAG = "ForegroundServiceCore"
        /**
         * Class that the notification opens when tapped, combined with the service's own package
         * name in buildNotification.
         */
        private const val SPLASH_ACTIVITY_CLASS = "com.yy.dreamer.splash.SplashActivity"
    }

    /**
     * Created on the first onEventBind call and reused, so later binds do not create a new
     * instance.
     */
    private var eventBinder: EventBinder? = null // 用于管理事件绑定

    private var foregroundService: ForeServiceBinder? = null // 前台服务的 Binder
    /**
     * Set from the return value of bindService, not from the connection callback, so it can be
     * true before foregroundService has been set.
     */
    private var isBound = false // 用于标记服务是否绑定
    private var inChannel = false // 用于标记当前是否在频道内

    // 服务连接
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        // Only a ForeServiceBinder is kept; any other binder is ignored and foregroundService
        // stays as it was. If the app is visible and still in a channel when the connection
        // arrives, it enters the foreground at once, because handleForegroundService may already
        // have run while foregroundService was still null.
        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
            Logger.info(ForegroundServiceManager.TAG, "onServiceConnected")
            if (iBinder is ForeServiceBinder) {
                foregroundService = iBinder
                if (GlobleActivityManager.getLifeCallback().isForeground() && isInChannel()) {
                    Logger.info(
                        ForegroundServiceManager.TAG,
                        "onServiceConnected app onForeground startForegroundService"
                    )
                    startForegroundService(foregroundService?.getService())
                }
            }
        }

        // Only the binder is cleared and isBound keeps its value, so later start calls pass a null
        // service, which startForegroundService skips.
        override fun onServiceDisconnected(componentName: ComponentName?) {
            Logger.info(
                ForegroundServiceManager.TAG,
                "onServiceDisconnected packageName = " + componentName?.packageName + ", class = " + componentName?.className
            )
            foregroundService = null
        }
    }

    /**
     * Registers for bus events as soon as the instance is constructed.
     */
    init {
        onEventBind()
    }

    /**
     * A single shared Runnable, so removeRunnable can cancel the pending run of this same object.
     */
    private val handleRunnable =
        Runnable { handleForegroundService() }

    /**
     * Debounces state changes: each event cancels the pending check and schedules a new one 3000
     * ms later. A burst of events within 3 s therefore yields a single handleForegroundService
     * call.
     */
    @BusEvent(scheduler = 4)
    fun onAppStateEvent(stateEvent: StateEvent) {
        YYTaskExecutor.removeRunnable(handleRunnable) // 先删除现有任务，再添加新任务，数据只处理最新的
        YYTaskExecutor.executeDelayed(handleRunnable, 3000)
    }

    /**
     * Uses the same debounce and the same handleRunnable as onAppStateEvent, so both kinds of
     * event reset one shared timer.
     */
    @BusEvent(scheduler = 4)
    fun onAppStateChanged(event: AppStateChangedEvent) {
        YYTaskExecutor.removeRunnable(handleRunnable)
        YYTaskExecutor.executeDelayed(handleRunnable, 3000)
    }

    @BusEvent(scheduler = 2)
    fun onJoinChannelSuccess(args: JoinChannelArgs) {
        Logger.info(TAG, "onJoinChannelSuccess")
        // Set before binding so that onServiceConnected and handleForegroundService both see the
        // in-channel state.
        inChannel = true
        bindService2()
    }

    @BusEvent(scheduler = 2)
    fun onLeaveCurrentChannel(leaveChannelEvent: LeaveChannelEvent) {
        Logger.info(TAG, "onLeaveCurrentChannel")
        inChannel = false
        // 延时解绑，期间重新进入频道则保持绑定
        YYTaskExecutor.executeDelayed(Runnable {
            // Checked when the delayed task runs, not when it is scheduled. For example, leaving
            // and rejoining within 3000 ms leaves inChannel true, and the binding is kept.
            if (!inChannel) {
                unbindForegroundService()
            }
        }, 3000)
    }

    private fun bindService2() {
        Logger.info(TAG, "bindService")
        // Prevents binding twice with the same connection; when already bound, the current state
        // is re-evaluated instead.
        if (!isBound) {
            val intent = Intent(
                AppContextHolder.getInstance().appContext,
                YYMediaForeService::class.java
            )
            // On false, isBound stays false and the next bindService2 or handleForegroundService
            // call tries again. The service itself arrives later, asynchronously, in
            // onServiceConnected.
            isBound = AppContextHolder.getInstance().appContext.bindService(
                intent, serviceConnection, Context.BIND_AUTO_CREATE
            )
        } else {
            handleForegroundService()
        }
        Logger.info(TAG, "bindService mIsBind:$isBound")
    }

    /**
     * Returns null if any step throws, and startForegroundService then does not enter the
     * foreground.
     */
    private fun buildNotification(mTargetService: YYMediaForeService): Notification? {
        var buildNotification: Notification? = null
        try {
            val notificationIconId =
                AppContextHolder.getInstance().appContext.applicationInfo.icon
            Logger.info(TAG, "generateNotification")
            // The intent starts out aimed at the service class, then its component is replaced, so
            // a tap launches the splash activity as a launcher start in a new task.
            val notificationIntent = Intent(
                mTargetService,
                mTargetService.javaClass
            )
            notificationIntent.component = ComponentName(
                mTargetService.packageName, SPLASH_ACTIVITY_CLASS
            )
            notificationIntent.action = Intent.ACTION_MAIN
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Request code 0, and the intent is immutable, which newer Android versions require
            // for a PendingIntent.
            val pendingIntent = PendingIntent.getActivity(
                mTargetService, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE
            )

            val notificationTitle = PlatformInfoProvider.getAppInfo().appCnName()
            val channelId = PlatformInfoProvider.getBuildInfo().applicationId()
            // Notification channels exist only from API 26. This channel's id is the application
            // id and its name is the app name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val mChannel = NotificationChannel(
                    channelId,
                    notificationTitle,
                    NotificationManager.IMPORTANCE_LOW) // 设置重要性

                mChannel.setShowBadge(false) // 不显示角标
                val mManageer = mTargetService.getSystemService(Context.NOTIFICATION_SERVICE)
                        as NotificationManager
                mManageer.createNotificationChannel(mChannel)
            }
            val notification = Notification.Builder(mTargetService).setAutoCancel(true) // 点击后取消
                .setContentTitle(notificationTitle).setContentText("正在房间玩耍中")
                .setContentIntent(pendingIntent).setSmallIcon(notificationIconId)
                .setWhen(System.currentTimeMillis()).setOngoing(true)
            // The builder's channel id comes from NotificationChannelHelper, not from the channel
            // created above. On a NoSuchMethodError the error is logged and the notification is
            // built without a channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    notification.setChannelId(NotificationChannelHelper.getInstance().getChannelId(mTargetService))
                } catch (e: NoSuchMethodError) {
                    Logger.error(TAG, "getNotification ", e)
                }
            }

            buildNotification = notification.build()
        } catch (th: Throwable) {
            // Catching Throwable also covers errors such as a failed cast or a linkage error, and
            // buildNotification stays null in that case.
            Logger.error(TAG, "getNotification ", th, *arrayOfNulls(0))
        }
        return buildNotification
    }

    /**
     * 在频道内且应用处于前台时绑定或启动前台服务，离开频道后停止前台服务
     */
    private fun handleForegroundService() {
        val context = AppContextHolder.getInstance().appContext
        val isForeground = GlobleActivityManager.getLifeCallback().isForeground()
        Logger.info(
            TAG, "handleForegroundService isForeground=" + isForeground + ", mIsBind=" + isBound
                    + ", isInChannel=" + inChannel
        )
        // In a channel and visible: bind if unbound, otherwise enter the foreground. In a channel
        // but in the background: nothing happens. Out of a channel and bound: exit the foreground,
        // leaving unbinding to the delayed task in onLeaveCurrentChannel.
        if (inChannel) {
            if (isForeground) {
                if (!isBound) {
                    if (context != null) {
                        bindService2()
                    }
                } else {
                    startForegroundService(foregroundService?.getService())
                }
            }
        } else {
            if (isBound && context != null) {
                stopForegroundService()
            }
        }
    }

    private fun startForegroundService(mService: YYMediaForeService?) {
        Logger.info(TAG, "startForegroundService")
        if (mService != null) {
            val notification = buildNotification(mService)
            if (notification != null) {
                // Passes this process's pid together with the built notification.
                mService.enterForeground(android.os.Process.myPid(), notification)
            }
        }
    }

    private fun stopForegroundService() {
        val mService: YYMediaForeService? = foregroundService?.getService()
        // Does nothing when the binder has already been cleared.
        mService?.exitForeground()
        Logger.info(TAG, "stopForegroundService")
    }

    private fun unbindForegroundService() {
        Logger.info(TAG, "unBindForegroundService")
        try {
            // Unbinds only if the bind succeeded. If unbindService throws, the exception is logged
            // and both isBound and foregroundService keep their values.
            if (isBound) {
                AppContextHolder.getInstance().appContext.unbindService(serviceConnection)
                isBound = false
            }
            foregroundService = null
        } catch (e: Exception) {
            Logger.warn(TAG, "unBindForegroundService error:$e")
        }
    }

    fun isInChannel(): Boolean {
        return inChannel
    }

    /**
     * Only sets the flag; unlike the channel events, no bind, unbind or foreground change follows.
     */
    fun setInChannel(inChannel: Boolean) {
        this.inChannel = inChannel
    }

    /**
     * Passes this instance to the shared event binder; calling it again reuses the existing
     * binder.
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = ChannelItem()
        }
        eventBinder?.bindEvent(this)
    }

    /**
     * Leaves eventBinder in place, so a later onEventBind binds again with the same object.
     */
    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }
}
