/*
 * Menu item that toggles the room microphone and keeps its icon in step with mic state and
 * speaking power. A BrimeRaTracker built with this object reports power changes to
 * onUpdatePowerBy. Clicks, onCreate and power changes all feed notifyStateChanged, which rewrites
 * the MenuInfo in data. listenerMenuInfo must come first: it supplies the adapter and update
 * callback that notifyStateChanged pushes to, and hooks the RecyclerView so its detachment runs
 * onDestroy. With needAdapterUpdate set, the item adds itself to or removes itself from the
 * adapter instead of only reporting updates.
 */
package com.yy.dreamer.bottomsheet.action

import ServiceLocator2.ServiceLocator
import android.content.Context
import android.view.View
import android.view.View.OnAttachStateChangeListener
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yy.core.media.channel.AiDenoiseCapability
import channel.menu.factory.DefaultMenuAction as BaseMenuAction
import channel.menu.factory.MenuActionCallback
import channel.menu.factory.MenuAction as MenuItem
import channel.menu.factory.data
import com.yy.dreamer.plugin.liveanchorapi.MicApi as LastMicOpenHolder
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.media.MediaProvider
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateObserver as BrimeRaStateListener
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.tracker.MicPermissionTrackerImpl as BrimeRaTracker
import com.yy.mobile.plugin.fennero.ui.presenter.bottom.OpenMicCallback as MicActionCallback
import com.yy.mobile.plugin.fennero.ui.presenter.bottom.RoomOpenMicHelper
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

/**
 * needAdapterUpdate selects self-insertion into the adapter; updateInsertIndex is the position
 * used when the adapter already holds more items than that index.
 */
class OpenCloseMicAction(
    private val needAdapterUpdate: Boolean = false,
    var updateInsertIndex: Int = 1,
) : BaseMenuAction(),
    BrimeRaStateListener, OnAttachStateChangeListener {
    private val logTag = "OpenCloseMenu"
    private var menuUpdateListener: ((MenuInfo?) -> Unit)? = null
    private var adapter: BaseQuickAdapter<MenuItem, *>? = null
    /**
     * Replaced in onCreate once onDestroy has cancelled it, so a destroyed action can be created
     * again.
     */
    private var coroutineScope: CoroutineScope = MainScope() // 作用域
    /**
     * Constructed with this, so power changes arrive through onUpdatePowerBy.
     */
    private val micTracker = BrimeRaTracker(this)

    override fun listenerMenuInfo(adapter: BaseQuickAdapter<MenuItem, *>?, update: ((MenuInfo?) -> Unit)?) {
        this.adapter = adapter
        // Removing before adding keeps a single registration when this is called again with the
        // same adapter.
        this.adapter?.recyclerViewOrNull?.removeOnAttachStateChangeListener(this)
        this.adapter?.recyclerViewOrNull?.addOnAttachStateChangeListener(this)
        menuUpdateListener = update
    }

    override fun onViewAttachedToWindow(v: View?) { }

    /**
     * Ties the action's lifetime to the list view: once it leaves the window, everything is
     * released.
     */
    override fun onViewDetachedFromWindow(v: View?) {
        Logger.i(logTag, "onViewDetachedFromWindow")
        onDestroy()
    }

    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: MenuActionCallback) {
        if (micTracker.hasPower()) {
            Logger.i(logTag, "onClick hasPower")
            // 有权限
            if (isMicOpen()) { // 正在开麦，直接关麦
                // On finish, the menu state is refreshed and the new open state is recorded
                // through LastMicOpenHolder.
                RoomOpenMicHelper().closeMic(callback = object : MicActionCallback {
                    override fun onFinish(close: Boolean) {
                        callback.onClickFinished(true)
                        notifyStateChanged()
                        ServiceLocator.get(LastMicOpenHolder::class.java)?.setLastMicOpen(false)
                    }
                })
            } else { // 关麦，开麦
                RoomOpenMicHelper().openMic(object : MicActionCallback {
                    override fun onFinish(close: Boolean) {
                        notifyStateChanged()
                        callback.onClickFinished(true)
                        ServiceLocator.get(LastMicOpenHolder::class.java)?.setLastMicOpen(true)
                    }
                })
            }
        } else { // 无权限
            Logger.i(logTag, "onClick noPower")
            ToastUtil.showToast("当前已被管理员禁麦，无法发言", 0)
        }
    }

    private fun isMicOpen(): Boolean {
        // With no AiDenoiseCapability registered, the mic counts as closed.
        val isOpenMic = ServiceLocator.get(AiDenoiseCapability::class.java)?.isOpenMic() ?: false
        Logger.i(logTag, "isOpenMic=$isOpenMic")
        return isOpenMic
    }

    override fun onUpdatePowerBy(element: PowerStateItem) {
        Logger.i(logTag, "onUpdatePowerBy element=${element.hasPower()}")
        YYTaskExecutor.executeOnUserLaunch {
            // Losing power also stops mic publishing before the icon is refreshed.
            if (!element.hasPower()) { // 无权限则结束推流
                ServiceLocator.get(MediaProvider::class.java)?.getPublisher()?.closeMicPublish()
            }
            notifyStateChanged() // 通知状态更新
        }
    }

    override fun onCreate() {
        super<BaseMenuAction>.onCreate()
        Logger.i(logTag, "onCreate")
        // onDestroy cancels the scope, so a recreate needs a fresh MainScope.
        if (!coroutineScope.isActive) {
            coroutineScope = MainScope()
        }
        micTracker.onCreate()
        notifyStateChanged()
    }

    /**
     * The icon is chosen by power first and mic state second: with power and an open mic it shows
     * ic_more_mic_close, because a tap will close it.
     */
    private fun notifyStateChanged() {
        Logger.i(logTag, "notifyStateChanged needAdapterUpdate: $needAdapterUpdate")
        if (micTracker.hasPower()) { // 有权限
            Logger.i(logTag, "hasPower")
            if (isMicOpen()) {
                data?.menuName = "麦克风"
                data?.resId = R.drawable.ic_more_mic_close // 显示关麦
            } else {
                data?.menuName = "麦克风"
                data?.resId = R.drawable.ic_more_mic_open // 显示开麦
            }
            // 需要时把麦克风菜单项动态加到 adapter 里
            if (needAdapterUpdate) {
                val adapter1 = adapter ?: return
                val view = adapter1.recyclerViewOrNull ?: return
                // Posted to the list view; adapter is read again inside the block because
                // onDestroy may have nulled it in the meantime.
                view.post {
                    // If the item is already listed, only the update callback runs; otherwise the
                    // item is inserted.
                    if (adapter?.data?.contains(this@OpenCloseMicAction) == true) {
                        Logger.i(logTag, "menuInfoUpdate invoke")
                        menuUpdateListener?.invoke(data)
                    } else {
                        Logger.i(logTag, "menuAdapter addData")
                        val itemCount = adapter?.itemCount ?: 0
                        // Example: with updateInsertIndex 1 and itemCount 3, the item goes in at
                        // index 1; with itemCount 1 it is appended at the end.
                        if (itemCount > updateInsertIndex) {
                            adapter?.addData(updateInsertIndex, this@OpenCloseMicAction)
                        } else {
                            adapter?.addData(this@OpenCloseMicAction)
                        }
                    }
                }
                // Skips the trailing invoke, since the posted block already handled the update.
                return
            }
        } else { // 无权限
            Logger.i(logTag, "no power")
            data?.menuName = "麦克风"
            data?.resId = R.drawable.ic_more_mic_disable
            // In adapter mode a powerless item is removed instead of showing the disabled icon;
            // otherwise that icon reaches the listener below.
            if (needAdapterUpdate) {
                val adapter1 = adapter ?: return
                val view = adapter1.recyclerViewOrNull ?: return
                view.post {
                    if (adapter?.data?.contains(this@OpenCloseMicAction) == true) {
                        Logger.i(logTag, "menuAdapter remove")
                        adapter?.remove(this@OpenCloseMicAction)
                    }
                }
                return
            } else {
                Logger.i(logTag, "menuInfoUpdate invoke")
            }
        }
        // Reached only when needAdapterUpdate is false, in both the power and no-power cases.
        menuUpdateListener?.invoke(data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The tracker is stopped and the callback and adapter references are dropped, so later
        // power updates cannot touch a dead list.
        coroutineScope.cancel()
        micTracker.onDestroy()
        menuUpdateListener = null
        adapter?.recyclerViewOrNull?.removeOnAttachStateChangeListener(this)
        adapter = null
    }

    init {
        // Gives the null-safe writes in notifyStateChanged a MenuInfo to fill.
        data = MenuInfo()
    }

    fun hasPower(): Boolean {
        return micTracker.hasPower()
    }
}
