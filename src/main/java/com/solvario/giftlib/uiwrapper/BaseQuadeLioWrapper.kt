/*
 * Forms the bottom section of the gift panel, which supplies no view of its own. It forwards panel
 * lifecycle, tab and gift-selection callbacks to a GiftPanBottomContainer that must first be
 * handed in through initBottomWrapper; until then every forward is a no-op. The QuadeLioActions
 * calls for send-button text, target uid and send-button state go to the same container. onCreate
 * binds bus events through a QuadeLioComEventProxy, and onDestroy unbinds them and then destroys
 * the container. While bound, the two bus handlers reset the GiftStore amount info when the
 * sub-channel changes or the channel is left.
 */
package com.solvario.giftlib.uiwrapper

import ServiceLocator2.ServiceLocator
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import app.gift.lifecycle.QuadeLioLifecycle
import channel.LeaveChannelEvent
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.bottom.GiftPanBottomContainer
import com.solvario.giftlib.uiwrapper.lifecycle.ModuleName
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.util.log.Logger
import gift.model.GiftStore
import channel.SubChannelChangeEvent

/**
 * 礼物面板[底部]
 */
open class BaseQuadeLioWrapper : QuadeLioLifecycle(), QuadeLioActions, EventCompat {

    companion object {
        /**
         * Tag for Logger messages from this section.
         */
        const val TAG = "DefaultQuadeLioBottomComApi"
    }

    /**
     * Protected so subclasses can reach the container. In this class it is assigned only in
     * initBottomWrapper.
     */
    protected var bottomWrapper: GiftPanBottomContainer? = null
    /**
     * Created on the first onEventBind and reused on later binds.
     */
    private var eventBinder: EventBinder? = null

    override fun getView(activity: Context?): View? {
        LogInjectManager.info("Inject_DefaultQuadeLioBottomComApi", arrayOf<Any?>("getView", activity))
        //没有提供view能力
        return null
    }

    override fun attach(activity: Context?, rootView: View?, currentView: View?, fragmentManager: FragmentManager) {
        LogInjectManager.info(
            "Inject_DefaultQuadeLioBottomComApi",
            arrayOf<Any?>("attach", activity, rootView, currentView, fragmentManager)
        )
        super.attach(activity, rootView, currentView, fragmentManager)
        Logger.info(TAG, "onQuadeLioBottomAttach")
        // Forwarded after super.attach, so the base class has taken the views before the
        // container's onAttach runs.
        bottomWrapper?.onAttach()
    }

    override fun detach() {
        LogInjectManager.info("Inject_DefaultQuadeLioBottomComApi", arrayOf<Any?>("detach"))
        super.detach()
        Logger.info(TAG, "onQuadeLioBottomDetach")
        // Forwarded after super.detach, matching the order used in attach.
        bottomWrapper?.onDetach()
    }

    override fun onQuadeLioShow(tab: Int, selectedGiftId: Long, quadeLioHeight: Int) {
        LogInjectManager.info(
            "Inject_DefaultQuadeLioBottomComApi",
            arrayOf<Any?>("onQuadeLioShow", tab, selectedGiftId, quadeLioHeight)
        )
        // Only the tab and gift id are forwarded; quadeLioHeight is not used here.
        bottomWrapper?.onQuadeLioShow(tab, selectedGiftId)
    }

    override fun onQuadeLioHide() {
        LogInjectManager.info("Inject_DefaultQuadeLioBottomComApi", arrayOf<Any?>("onQuadeLioHide"))
        // Forwarded only when a container has been set, like the other callbacks.
        bottomWrapper?.onQuadeLioHide()
    }

    override fun onSelectedTab(position: Int) {
        LogInjectManager.info("Inject_DefaultQuadeLioBottomComApi", arrayOf<Any?>("onSelectedTab", position))
        Logger.info(TAG, "onSelectedTab")
        bottomWrapper?.onSelectedTab(position)
    }

    override fun onTabEnumChanged(tabEnum: GiftTabEnum) {
        LogInjectManager.info("Inject_DefaultQuadeLioBottomComApi", arrayOf<Any?>("onTabChanged", tabEnum))
        Logger.info(TAG, "onTabChanged tabEnum:$tabEnum")
        // The enum callback is forwarded under the container's onTabChanged name.
        bottomWrapper?.onTabChanged(tabEnum)
    }

    override fun onSelectedGift(info: GiftShowInfo<*>) {
        LogInjectManager.info("Inject_DefaultQuadeLioBottomComApi", arrayOf<Any?>("onSelectedGift", info))
        Logger.info(TAG, "onSelectedGift")
        bottomWrapper?.onSelectedGift(info)
    }

    fun getMBottomContainer(): GiftPanBottomContainer? {
        LogInjectManager.info("Inject_DefaultQuadeLioBottomComApi", arrayOf<Any?>("getMBottomContainer"))
        return bottomWrapper
    }

    @BusEvent(scheduler = 2)
    fun onDreamerChangeSubChannelBeforeEvent(event: SubChannelChangeEvent) {
        LogInjectManager.info(
            "Inject_DefaultQuadeLioBottomComApi",
            arrayOf<Any?>("onDreamerChangeSubChannelBeforeEvent", event)
        )
        Logger.info(TAG, "onDreamerChangeSubChannelBeforeEvent")
        // The service lookup may return null, in which case the safe call skips the reset.
        val giftStore = ServiceLocator.getService(GiftStore::class.java)
        giftStore?.resetAmountInfo()
    }

    /**
     * 监听离开当前频道的消息
     */
    @BusEvent(scheduler = 2)
    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        // Does the same reset as the sub-channel handler, here on LeaveChannelEvent.
        LogInjectManager.info("Inject_DefaultQuadeLioBottomComApi", arrayOf<Any?>("onLeaveCurrentChannel", args))
        Logger.info(TAG, "onLeaveCurrentChannel")
        val giftStore = ServiceLocator.getService(GiftStore::class.java)
        giftStore?.resetAmountInfo()
    }

    override fun setSendButtonText(text: String, width: Int) {
        LogInjectManager.info("Inject_DefaultQuadeLioBottomComApi", arrayOf<Any?>("setSendButtonText", text, width))
        // Text and width are passed through unchanged.
        bottomWrapper?.setSendButtonText(text, width)
    }

    override fun selectTargetUid(targetUid: Long) {
        LogInjectManager.info("Inject_DefaultQuadeLioBottomComApi", arrayOf<Any?>("selectTargetUid", targetUid))
        Logger.info(TAG, "selectTargetUid")
        bottomWrapper?.selectTargetUid(targetUid)
    }

    override fun updateSendBtn(enable: Boolean) {
        LogInjectManager.info("Inject_DefaultQuadeLioBottomComApi", arrayOf<Any?>("updateSendBtn", enable))
        Logger.info(TAG, "updateSendBtn")
        // The enable flag maps onto the container's updateSendBtnStyle.
        bottomWrapper?.updateSendBtnStyle(enable)
    }

    override fun initBottomWrapper(bottomWrapper: GiftPanBottomContainer?) {
        LogInjectManager.info("Inject_DefaultQuadeLioBottomComApi", arrayOf<Any?>("initBottomWrapper", bottomWrapper))
        Logger.info(TAG, "initBottomWrapper")
        // Replaces the previous container without calling its lifecycle methods. Passing null
        // turns every forward into a no-op.
        this.bottomWrapper = bottomWrapper
    }

    override fun getName(): ModuleName {
        LogInjectManager.info("Inject_DefaultQuadeLioBottomComApi", arrayOf<Any?>("getName"))
        return ModuleName.Bottom
    }

    override fun onCreate() {
        LogInjectManager.info("Inject_DefaultQuadeLioBottomComApi", arrayOf<Any?>("onCreate"))
        // The base onCreate runs before the events are bound.
        super.onCreate()
        onEventBind()
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_DefaultQuadeLioBottomComApi", arrayOf<Any?>("onDestroy"))
        super.onDestroy()
        // Unbinds first, so the bus handlers stop firing before the container is destroyed.
        onEventUnBind()
        bottomWrapper?.onDestroy()
    }

    override fun onResume(){
        LogInjectManager.info("Inject_DefaultQuadeLioBottomComApi", arrayOf<Any?>("onResume"))
        // Only the container is resumed.
        bottomWrapper?.onResume()
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_DefaultQuadeLioBottomComApi", arrayOf<Any?>("onEventBind"))
        // Lazy creation means repeated binds reuse one proxy, and bindEvent registers this
        // object's @BusEvent methods.
        if (eventBinder == null) {
            eventBinder = QuadeLioComEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_DefaultQuadeLioBottomComApi", arrayOf<Any?>("onEventUnBind"))
        // If onEventBind never ran, the binder is null and this does nothing.
        eventBinder?.unBindEvent()
    }
}
