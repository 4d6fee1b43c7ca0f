/*
 * Keeps the latest mini-game mic permission result for the room. It clears that result when a
 * channel is joined or when the room stops being a mini-game. Permission and join events reach the
 * bus handlers only after onEventBind has attached an event binder, and onEventUnBind detaches it
 * again. A failed permission result first closes mic publishing and is then stored anyway, so
 * permissionState can hold a failing result.
 */
package com.yy.mobile.plugin.fennero.core.baseroom

import channel.JoinChannelEvent
import app.room.event2.RoomMicPermissionEventArgs
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.media.MicControllerImpl
import com.yy.mobile.util.log.Logger

//小游戏麦位权限信息
class MiniGameMicPermissionTracker : EventCompat {

    companion object{
        private const val logTag = "MiniGameMicPermissionTracker"
    }

   /**
    * Created on the first bind and reused when the tracker binds again.
    */
   private var eventBinder: EventBinder? = null
    //上麦结果信息
    var permissionState: RoomMicPermissionEventArgs? = null
      get() {
        LogInjectManager.info("Inject_MiniGameMicPermissionTracker", "getPermissionState")
          return field
      }
      private set

    @BusEvent(scheduler = 4)
    fun onGameMicPermissionChanged(args: RoomMicPermissionEventArgs) {
        LogInjectManager.info("Inject_MiniGameMicPermissionTracker", "onGameMicPermissionChanged", args)
        Logger.info(logTag, "onGameMicPermissionChanged args=$args")
        // Publishing is closed before the state is stored, so a reader who sees a failed result
        // knows audio and video have already been stopped.
        if(!args.isSuccess()){
            //麦位权限异常,强制关闭音视频
            MicControllerImpl().closeMicPublish()
        }
        permissionState = args
    }

    //游戏类型变动，需要重置麦位权限信息
    fun onGameTypeChanged(roomDetail: RoomDetailInfo?){
        LogInjectManager.info("Inject_MiniGameMicPermissionTracker", "onGameTypeChanged", roomDetail)
        // A null room detail or tag counts as not a mini-game, so it also clears the stored state.
        val isMiniGame = roomDetail?.roomTag?.isMiniGame() == true
        //切换为其他游戏类型，清理麦位权限信息
        if(!isMiniGame){
            permissionState = null
        }

    }

    //加入频道时重置麦位权限
    @BusEvent(scheduler = 4)
    fun onJoinChannel(args: JoinChannelEvent) {
        LogInjectManager.info("Inject_MiniGameMicPermissionTracker", "onJoinChannel", args)
        Logger.info(logTag, "onJoinChannel $args")
        // A stored result from the previous channel must not apply to the new one.
        permissionState = null
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_MiniGameMicPermissionTracker", "onEventBind")
        if(eventBinder==null){
            eventBinder = BaseRoomSecondaryEventProxy()
        }
        eventBinder?.bindEvent(this)
        Logger.debug(logTag, "onGameMicPermissionChanged onEventBind")
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_MiniGameMicPermissionTracker", "onEventUnBind")
        eventBinder?.unBindEvent()
        Logger.debug(logTag, "onGameMicPermissionChanged onEventUnBind")
    }
}
