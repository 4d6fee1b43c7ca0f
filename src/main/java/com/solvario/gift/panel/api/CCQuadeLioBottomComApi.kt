/*
 * Builds the bottom bar of a gift panel for voice rooms and reacts to tab and send-button events.
 * attach binds bus events and onDestroy unbinds them, so the binder is active between those two
 * calls. getView creates a GiftPanBottomContainer from the given context, passes it to
 * initBottomWrapper, then returns its view. Later send-button events act on bottomWrapper. A
 * switch to a different tab posts two bus events.
 */
package com.solvario.gift.panel.api

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.BaseQuadeLioWrapper
import com.solvario.giftlib.uiwrapper.QuadeLioComponent
import com.solvario.giftlib.uiwrapper.bottom.BottomOperator
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.EventBus
import com.yy.mobile.util.log.Logger
import event2.EmptyEvent
import event2.ShowGiftSendButtonEvent
import renroTia.HideGiftTipEvent
import com.solvario.giftlib.uiwrapper.bottom.GiftPanBottomContainer
import kotlin.properties.Delegates

open class CCQuadeLioBottomComApi : BaseQuadeLioWrapper(), BottomOperator {
    private var apiEventBinder: EventBinder? = null
    /**
     * Tabs are compared by identity, so setting the current tab again posts nothing.
     */
    private var currentTab: GiftTabEnum by Delegates.observable(GiftTabEnum.Gift) { _, old, new ->
        if (old !== new) {
            EventBus.getDefault().post(HideGiftTipEvent(1))
            EventBus.getDefault().post(EmptyEvent())
        }
    }

    override fun attach(
        activity: Context?,
        rootView: View?,
        currentView: View?,
        fragmentManager: FragmentManager
    ) {
        super.attach(activity, rootView, currentView, fragmentManager)
        onEventBind()
    }

    override fun getView(activity: Context?): View? {
        Logger.info(TAG, "getBottomLayout")
        // With a null context no container is built and getView returns null.
        val container = activity?.let {
            GiftPanBottomContainer(QuadeLioComponent.Companion.FROM.GIFT, RoomType.ROOM_VOICE, it, this)
        }
        container?.let {
            initBottomWrapper(it)
            return it.getContainer(null)
        } ?: return null
    }

    override fun onTabEnumChanged(tabEnum: GiftTabEnum) {
        super.onTabEnumChanged(tabEnum)
        currentTab = tabEnum
    }

    /**
     * This check and isShowNumContainer both answer true for every tab.
     */
    override fun sendBtnEnable(tab: GiftTabEnum): Boolean {
        return true
    }

    override fun isShowNumContainer(tab: GiftTabEnum): Boolean {
        return true
    }

    @BusEvent(scheduler = 2)
    fun onShowGiftSendButtonEvent(event: ShowGiftSendButtonEvent) {
        Logger.info(TAG, "onShowGiftSendButtonEvent")
        // Because of the safe call, nothing happens while bottomWrapper is null.
        bottomWrapper?.showSendContainer(event.showSendButton)
    }

    override fun onDestroy() {
        super.onDestroy()
        onEventUnBind()
        Logger.info(TAG, "onDestroy")
    }

    override fun onEventBind() {
        super.onEventBind()
        // The proxy is created once and reused, so a repeated attach binds the same binder again.
        if (apiEventBinder == null) {
            apiEventBinder = PanelApiEventProxy()
        }
        apiEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // The binder is kept after unbinding, so a later onEventBind reuses it.
        apiEventBinder?.unBindEvent()
    }

    override fun onSendGift() {

    }

    companion object {
        const val TAG = "CCQuadeLioBottomComApi"
    }
}
