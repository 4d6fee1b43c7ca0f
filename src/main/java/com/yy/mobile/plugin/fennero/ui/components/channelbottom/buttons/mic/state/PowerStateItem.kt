/*
 * Links permission conditions into a chain through parent, and the highest determined item
 * decides, through its canSpeak value, whether the user may speak. onCreate and onDestroy walk up
 * the parents, so all items in the chain are created and destroyed together, and each item binds
 * join and leave events to reload or clear its state. When an item's state changes,
 * notifyPowerStateChanged is dropped if an ancestor already decides. Otherwise the head item, set
 * through setRoot, tells its listeners which item now holds the decision.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state

import uithread.UiThreadRunner
import channel.JoinChannelEvent
import channel.LeaveChannelEvent
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.util.log.Logger

/**
 * 权限状态的一个条件项.
 */
abstract class PowerStateItem(
        val parent: PowerStateItem? = null,
        val canSpeak: Boolean
): EventCompat {

    private var eventBinder: EventBinder? = null

    /**
     * Recurses to every ancestor first, so the whole parent chain points at item; item itself
     * keeps root null and so acts as the head.
     */
    fun setRoot(item: PowerStateItem) {
        parent?.setRoot(item)

        if (item != this)
            root = item
    }

    /**
     * 头结点, 为空则自身即为头结点.
     */
    private var root : PowerStateItem? = null

    companion object {
        private const val TAG = "PowerStateItem"
    }

    /**
     * 获取 说明.
     */
    open fun getDescription() : String = "PowerStateItem"

    /**
     * 当前状态是否确定.
     */
    abstract fun isDetermined() : Boolean

    /**
     * 父项状态是否确定.
     */
    protected fun isParentDetermined() : Boolean {
        // An item with no parent reports false, so changes at the top of the chain are never
        // suppressed.
        parent?: return false

        if (parent.isDetermined())
            return true
        else
            return parent.isParentDetermined()
    }

    /**
     * 通知权限发生变化.
     */
    protected fun notifyPowerStateChanged() {

        if(isParentDetermined()) { // 更上层的已经决定权限
            Logger.info(TAG, "ignore notifyPowerStateChanged, as parent determined")

            return
        }

        // If neither this item nor anything in the head's chain is determined, findPowerSource
        // returns null and listeners are not told.
        UiThreadRunner.runOnUiThread{

            val head = root ?: this
            if (isDetermined()) { // 自身状态已经确定了
                head.onPowerStateChanged(this)
            }else { // 自身状态不确定, 找权限源
                head.findPowerSource()?.let{
                    head.onPowerStateChanged(it)
                }

            }
        }
    }

    /**
     * 加入频道.
     */
    @BusEvent(mainThread = true)
    fun onJoinChannel(args: JoinChannelEvent){
        Logger.info(TAG, "onJoinChannel args:"+args)
        onRestart()
    }

    /**
     * 离开频道.
     */
    @BusEvent(mainThread = true)
    fun onLeaveChannel(args: LeaveChannelEvent){
        Logger.info(TAG, "onJoinChannel args:"+args)
        onStop()
    }

    /**
     * 通知权限发生变化.
     */
    protected open fun onPowerStateChanged(element: PowerStateItem){
        Logger.info(TAG, "onPowerStateChanged:"+element.getDescription())
        if(root == null || root == this) {
            for (lis in listeners) {
                lis.onUpdatePowerBy(element)
            }
        }else {
            Logger.info(TAG, "onPowerStateChanged not in root?")
        }
    }


    private val listeners = mutableSetOf<PowerStateObserver>()

    /**
     * Example: a determined control-mic item above a determined free-speak item wins, so this
     * returns false.
     */
    fun hasPower(): Boolean {
        findPowerSource()?.let {
            return it.canSpeak
        }
        return false
    }

    /**
     * 找到有效的权限项.
     */
    protected fun findPowerSource() : PowerStateItem? {
        // Ancestors are asked first, so the topmost determined item wins over any determined
        // descendant.
        val data= parent?.findPowerSource()
        if(data != null){
            return data
        }
        if(isDetermined()) {
            return this
        }
        return null
    }

    abstract fun onRestart()

    abstract fun onStop()


    /**
     * 添加监听.
     */
    fun addListener(listener: PowerStateObserver){

        listeners.add(listener)
        findPowerSource()?.let{
            listener.onUpdatePowerBy(it)
        }
    }

    /**
     * 移除监听.
     */
    fun removeListener(listener: PowerStateObserver){
        listeners.remove(listener)
    }

    /**
     * Parents are created before this item binds its events and loads its state.
     */
    fun onCreate(){
        parent?.onCreate()
        onEventBind()
        onRestart()
    }

    fun onDestroy(){
        onStop() //TODO 这里有顺序信赖

        listeners.clear()

        parent?.onDestroy()

        onEventUnBind()

    }

    /**
     * 注册事件.
     */
    override fun onEventBind() {
        eventBinder = eventBinder?: PowerStateEventProxy()
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }
}
