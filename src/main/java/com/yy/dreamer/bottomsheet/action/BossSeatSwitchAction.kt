/*
 * Keeps the boss-seat switch menu item in step with the room's switch config and flips that switch
 * on click. listenerMenuInfo stores the adapter's update callback and pushes the current state at
 * once. After onCreate binds the event proxy, each RoomSwitchUpdateEventArgs re-reads the state
 * and pushes it again. onClick sends the opposite of the current SwitchManager value to
 * LantaRenService but leaves isSwitch alone, so the item changes only when updateMenuInfo runs
 * again. onDestroy unbinds events and drops the callback, and a later onCreate binds again.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import ServiceLocator2.ServiceLocator
import app.room.api.LantaRenService
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import channel.menu.factory.MenuAction
import com.yy.dreamer.bottomsheet.model.MenuInfo
import plugin.events.RoomSwitchUpdateEventArgs
import plugin.switches.WelvoRia
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchManager
import com.yy.mobile.plugin.fennero.core.utils.ChannelReporter
import com.yy.mobile.util.log.Logger
import io.reactivex.disposables.CompositeDisposable

/**
 * 老板位上麦开关菜单项
 * 同步开关状态，并监听状态变更
 */
class BossSeatSwitchAction: DefaultMenuAction(), EventCompat {
    /**
     * Set by listenerMenuInfo and cleared in onDestroy; while it is null, updates still change
     * data but notify no one.
     */
    private var updateCallback:((MenuInfo?) -> Unit) ?= null
    /**
     * Stops a repeated onCreate from binding events twice; onDestroy resets it so the next
     * onCreate binds again.
     */
    private var initialized = false
    /**
     * Created on the first bind and reused for every later bind and unbind, including after
     * onDestroy.
     */
    private var eventBinder:EventBinder ?= null
    private val disposables = CompositeDisposable()

    /**
     * Reads the boss switch into data.isSwitch. A missing SwitchManager turns the switch off, and
     * null data skips it. The callback still fires either way, possibly with null.
     */
    private fun updateMenuInfo(){
        getData()?.apply {
            val list = ServiceLocator.get(SwitchManager::class.java)
            isSwitch = list?.getSwitchConfig(WelvoRia.boss) == true
        }
        updateCallback?.invoke(getData())
    }

    override fun listenerMenuInfo(
        adapter: BaseQuickAdapter<MenuAction, *>?,
        update: ((MenuInfo?) -> Unit)?
    ) {
        super.listenerMenuInfo(adapter,update)
        updateCallback = update
        // Pushes the current switch state right away instead of waiting for the first switch
        // event.
        updateMenuInfo()
    }

    @BusEvent(scheduler = 2)
    fun onRoomSwitchUpdate(args:RoomSwitchUpdateEventArgs){
        Logger.info("DefaultMenuAction", "onRoomSwitchUpdateEvent ")
        updateMenuInfo()
    }

    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: ClickCallback) {
        context?.apply {
            // Requests the opposite of the current value: on sends 0, while off or a missing
            // SwitchManager sends 1.
            if(ServiceLocator.get(SwitchManager::class.java)?.getSwitchConfig(WelvoRia.boss) == true){
                ServiceLocator.get(LantaRenService::class.java)?.reqBossSeatSwitch(0)
                // 0036 关闭老板位上麦开关
                ChannelReporter.reportClick("0036")
            }else{
                ServiceLocator.get(LantaRenService::class.java)?.reqBossSeatSwitch(1)
                // 0035开启老板位上麦开关
                ChannelReporter.reportClick("0035")
            }
        }
        // Runs even when context is null and no request was sent.
        callback.onClickFinished(false)
    }

    override fun onCreate() {
        super.onCreate()
        if(initialized) return
        initialized = true
        // 绑定事件
        onEventBind()
    }

    override fun onDestroy() {
        super.onDestroy()
        initialized = false
        onEventUnBind()
        // 清理订阅
        disposables.clear()
        updateCallback = null
    }

    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = BottomSheetActionEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

}
