/*
 * Supplies the bottom bar of a gift panel for a voice room, built as a recharge bottom container
 * that gets this object as its BottomOperator. Attaching binds bus events and destroying unbinds
 * them through one reused binder. Tab changes pass from onTabChanged into an observed property
 * that posts hide events on a real change. ShowGiftSendButtonEvent shows or hides the send
 * container, and the number container and send button are enabled for every tab.
 */
package com.solvario.gift.panel.api

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentManager
import app.gift.bottom.RechargeBottomContainer
import event2.EmptyEvent
import event2.ShowGiftSendButtonEvent
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.QuadeLioBottomComApi
import com.solvario.giftlib.uiwrapper.QuadeLioComponent
import com.solvario.giftlib.uiwrapper.bottom.BottomOperator
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.MessageBus
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.util.log.Logger
import renroTia.HideGiftTipEvent
import kotlin.properties.Delegates

open class GiftBottomPanelApi : QuadeLioBottomComApi(), BottomOperator {
    /**
     * Created once in onEventBind and kept, so repeated binds reuse the same binder.
     */
    private var eventBinder: EventBinder? = null

    companion object {
        const val TAG = "CCQuadeLioBottomComApi"
    }

    override fun onAttach(
        activity: Activity?,
        rootView: View?,
        currentView: View?,
        fragmentManager: FragmentManager
    ) {
        super.onAttach(activity, rootView, currentView, fragmentManager)
        onEventBind()
    }

    override fun createView(activity: Activity?): View? {
        Logger.info(TAG, "getBottomLayout")
        if (activity != null) {
            // Passing this as the operator links the container to the overrides below.
            val container = RechargeBottomContainer(QuadeLioComponent.Companion.FROM.GIFT, ZWRoomType.VOICE, activity, this)
            initBottomWrapper(container)
            return container.getContainerView(null)
        }
        // Without an activity no container is built, so there is no bottom view.
        return null
    }

    override fun isShowNumContainer(tab: GiftTabEnum): Boolean {
        return true
    }

    override fun sendBtnEnable(tab: GiftTabEnum): Boolean {
        return true
    }

    override fun onSendGift() {
    }

    /**
     * Events are posted only on a real tab change; setting the same tab again posts nothing.
     * EmptyEvent makes CCGiftComboComponent hide its combo button.
     */
    private var currentTab: GiftTabEnum by Delegates.observable(GiftTabEnum.Gift) { _, old, new ->
        if (old != new) {
            MessageBus.getDefault().post(HideGiftTipEvent(1))
            MessageBus.getDefault().post(EmptyEvent())
        }
    }

    override fun onTabChanged(tabEnum: GiftTabEnum) {
        super.onTabChanged(tabEnum)
        // For example, going from Gift to another tab posts both events once, and setting that
        // same tab again posts nothing because old equals new.
        currentTab = tabEnum
    }

    @BusEvent(scheduler = 2)
    fun onShowGiftSendButton(event: ShowGiftSendButtonEvent) {
        Logger.info(TAG, "onShowGiftSendButtonEvent")
        // The safe call skips the event while no bottom wrapper exists.
        bottomWrapper?.showSendContainer(event.isShow)
    }

    override fun onDestroy() {
        super.onDestroy()
        onEventUnBind()
        Logger.info(TAG, "onDestroy")
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = GiftPelviNiaBinder()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // The binder is not cleared, so a later onEventBind binds it again.
        eventBinder?.unBindEvent()
    }
}
