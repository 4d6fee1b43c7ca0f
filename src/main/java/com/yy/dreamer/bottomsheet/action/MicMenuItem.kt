/*
 * Bottom-sheet microphone entry whose icon, and with needAdapterUpdate its presence in the list,
 * follow the speaking permission and the current mic state. A MicStateTracker built from this item
 * sends power changes to onUpdatePowerBy. That method closes publishing when speaking is not
 * allowed, then calls notifyStateChanged to pick an icon and either pass the MenuInfo to the
 * registered callback or insert, refresh or remove this item in the adapter. Clicks go through
 * OpenMicHelper and refresh the state when it finishes. onCreate starts the tracker and does a
 * first refresh; onDestroy, also run when the list detaches, releases the tracker, adapter and
 * callback.
 */
package com.yy.dreamer.bottomsheet.action

import ServiceLocator2.ServiceLocator
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseQuickAdapter
import audio.AudioDeviceApi
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.dreamer.plugin.liveanchorapi.MicApi
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.media.MicControllerFactory
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateObserver
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.tracker.MicPermissionTracker as MicStateTracker
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.tracker.MicPermissionTrackerCreator as MicTrackerCreator
import com.yy.mobile.plugin.fennero.ui.presenter.bottom.OpenMicCallback
import com.yy.mobile.plugin.fennero.ui.presenter.bottom.OpenMicHelper
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import channel.menu.factory.MenuAction
import channel.menu.factory.data
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

/**
 * Receives the refreshed MenuInfo of this item; may be given null when the item has no data.
 */
typealias MenuInfoUpdate = ((MenuInfo?) -> Unit)

class MicMenuItem constructor(
    private val creator: MicTrackerCreator,
    private val helper: OpenMicHelper,
    private val needAdapterUpdate: Boolean = false,
    var updateInsertIndex: Int = 1 // 添加到ListAdapter中是菜单的个数
) : DefaultMenuAction(), PowerStateObserver, View.OnAttachStateChangeListener {

    private val TAG = "OpenCloseMenu"
    private var coroutineScope: CoroutineScope = MainScope()
    // Built with this item, a PowerStateObserver, so the tracker can deliver power updates to
    // onUpdatePowerBy.
    private val menuState: MicStateTracker = creator.create(this)

    private var menuInfoCallback: MenuInfoUpdate? = null
    private var menuAdapter: BaseQuickAdapter<MenuAction, *>? = null

    init {
        // Gives data a non-null MenuInfo up front, so the safe-call writes in notifyStateChanged
        // take effect.
        setData(MenuInfo())
    }

    private fun isMicOpen(): Boolean {
        // Reports the mic as closed when no AudioDeviceApi is registered.
        return (ServiceLocator.get(AudioDeviceApi::class.java)?.run {
            isOpenMic()
        } ?: false).also {
            Logger.info(TAG, "isOpenMic=$it")
        }
    }


    private fun notifyStateChanged() {
        Logger.info(TAG, "notifyStateChanged needAdapterUpdate: ${needAdapterUpdate}")

        if (menuState.hasPower()) {
            Logger.info(TAG, "hasPower")
            // The icon shows the action a click would take: the close icon while the mic is open,
            // the open icon while it is closed.
            if (isMicOpen()) {
                data?.menuName = "麦克风"
                data?.resId = R.drawable.ic_more_mic_close
            } else {
                data?.menuName = "麦克风"
                data?.resId = R.drawable.ic_more_mic_open
            }

            // In adapter mode the list is changed inside recyclerView.post, on the UI thread;
            // nothing happens when the adapter or its RecyclerView is missing.
            if (needAdapterUpdate){
                menuAdapter?.recyclerView?.post {
                    // Refresh the entry if it is already listed, otherwise insert it
                    if (menuAdapter?.data?.contains(this@MicMenuItem) == true) {
                        Logger.info(TAG, "menuInfoUpdate invoke")
                        menuInfoCallback?.invoke(data)
                    } else {
                        Logger.info(TAG, "menuAdapter addData")
                        // Inserts at updateInsertIndex only when the list already has more items
                        // than that; with index 1, three items put this at position 1, while one
                        // or zero items make it appended at the end.
                        if (menuAdapter?.itemCount?:0 > updateInsertIndex) {
                            if (menuAdapter?.data?.contains(this@MicMenuItem) != true) {
                                menuAdapter?.addData(updateInsertIndex, this@MicMenuItem)
                            }
                        } else {
                            if (menuAdapter?.data?.contains(this@MicMenuItem) != true) {
                                menuAdapter?.addData(this@MicMenuItem)
                            }
                        }
                    }
                }
                // Adapter mode returns here so the callback is not also called directly below.
                return
            }
        } else {
            Logger.info(TAG, "no power")
            data?.menuName = "麦克风"
            data?.resId = R.drawable.ic_more_mic_disable

            // Without power the entry is taken out of the list instead of being shown disabled;
            // the disabled icon only reaches callers outside adapter mode.
            if (needAdapterUpdate){
                menuAdapter?.recyclerView?.post {
                    if (menuAdapter?.data?.contains(this@MicMenuItem) == true) {
                        Logger.info(TAG, "menuAdapter remove")
                        menuAdapter?.remove(this@MicMenuItem)
                    }
                }
                return
            }else{
                Logger.info(TAG, "menuInfoUpdate invoke")
            }
        }
        // Runs synchronously on the caller's thread, which for power updates is the YYTaskExecutor
        // task.
        menuInfoCallback?.invoke(data)
    }

    fun hasPower(): Boolean {
        return menuState.hasPower()
    }

    // Finish handler for a click made while the mic was open: it ends the click first, then
    // refreshes, and records the last mic state as closed.
    class MicFinishCallback constructor(
        private val callback: ClickCallback,
        private val menuItem: MicMenuItem
    ) : OpenMicCallback {
        override fun onFinish(close: Boolean) {
            callback.onClickFinished(true)
            menuItem.notifyStateChanged()
            ServiceLocator.get(MicApi::class.java)?.run {
                setLastMicOpen(false)
            }
        }
    }

    // Called by the menu to hand over its adapter and update callback; the listener is removed
    // before being added so repeated calls register it only once.
    override fun listenerMenuInfo(
        adapter: BaseQuickAdapter<MenuAction, *>?,
        update: MenuInfoUpdate?
    ) {
        menuAdapter = adapter
        menuAdapter?.recyclerView?.removeOnAttachStateChangeListener(this)
        menuAdapter?.recyclerView?.addOnAttachStateChangeListener(this)
        menuInfoCallback = update
    }

    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: ClickCallback) {

        if (menuState.hasPower()) {
            Logger.info(TAG, "onClick hasPower")
            // Both branches call openMic; they differ only in the finish handler, which records
            // the last mic state as false here and true in the other branch.
            if (isMicOpen()) {
                helper.openMic(callback = MicFinishCallback(callback, this))
            } else {
                helper.openMic(object : OpenMicCallback {
                    override fun onFinish(close: Boolean) {
                        notifyStateChanged()
                        callback.onClickFinished(true)
                        ServiceLocator.get(MicApi::class.java)?.run {
                            setLastMicOpen(true)
                        }
                    }
                })
            }
        } else {
            Logger.info(TAG, "onClick noPower")
            // Without power a click only shows a toast and never calls onClickFinished.
            ToastUtil.show("当前已被管理员禁麦，无法发言", 0)
        }
    }

    override fun onCreate() {
        super.onCreate()
        Logger.info(TAG, "onCreate")
        // A previous onDestroy cancels the scope, so re-creating the item needs a fresh MainScope.
        if (!coroutineScope.isActive) {
            coroutineScope = MainScope()
        }
        // The tracker is started before the first refresh so that hasPower reflects its current
        // state.
        menuState.onCreate()
        notifyStateChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineScope.cancel()
        menuState.onDestroy()
        menuInfoCallback = null
        // Dropping the listener and adapter ends any further list updates from notifyStateChanged
        // until listenerMenuInfo is called again.
        menuAdapter?.recyclerView?.removeOnAttachStateChangeListener(this)
        menuAdapter = null
    }

    override fun onUpdatePowerBy(element: PowerStateItem) {
        Logger.info(TAG, "onUpdatePowerBy element=${element.hasPower()}")
        YYTaskExecutor.execute {
            // When speaking is not allowed, mic publishing is closed before the refresh, so the
            // state read afterwards matches the new permission.
            if (!element.canSpeak) {
                ServiceLocator.get(MicControllerFactory::class.java)?.run {
                    create()?.run {
                        closeMicPublish()
                    }
                }
            }
            notifyStateChanged()
        }
    }

    override fun onViewAttachedToWindow(v: View?) {

    }

    // A detached list ends this item's lifecycle; onCreate is needed to start tracking again.
    override fun onViewDetachedFromWindow(v: View?) {
        Logger.info(TAG, "onViewDetachedFromWindow")
        this.onDestroy()
    }

}
