/*
 * Gift panel component for IM chat rooms, built on QuadeLioComponentWrapper. It opens the panel
 * when a chat room is entered or when the gift button is clicked. The panel is assembled from
 * banner, optional noble, bighead, tab, expire bar and bottom modules. The tab data source page
 * exists only between onCreateView and onDestroyView, and the event proxy is created on the first
 * bind and reused on later binds.
 */
package com.yy.mobile.plugin.fennero.gift

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.page.QuadeLioGiftInfoSource
import com.solvario.giftlib.uiwrapper.CombinePanelParts
import com.solvario.giftlib.uiwrapper.DefaultQuadeLioBannerApi
import com.solvario.giftlib.uiwrapper.DefaultQuadeLioTabComApi
import com.solvario.giftlib.uiwrapper.DefaultQuadeLioTabExpireBarComApi
import com.solvario.giftlib.uiwrapper.QuadeLioComponentWrapper
import com.solvario.giftlib.uiwrapper.holder.DefaultQuadeLioItemViewHolderFactory
import com.solvario.giftlib.uiwrapper.holder.QuadeLioItemViewHolderFactory
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.log.Logger
import app.ixridor.GalraTraApi
import event.proxy.QuadeLioTopBigheadApi
import event.proxy.QuadeLioTopNobleBigPersonApi
import welrivex.ImGiftBtnClickEventArgs
import imroom.EnterChatRoomEvent
import zaltarex.ImPanelTabDataProvider

class ImQuadeLioComponentWrapper : QuadeLioComponentWrapper() {

    companion object {
        const val TAG = "ImQuadeLioComponentWrapper"
    }

    override fun getRoomType(): RoomType{
        LogInjectManager.info("Inject_ImQuadeLioComponentWrapper", "getRoomBizType")
        return RoomType.IM
    }

    /**
     * Modules are added in a fixed order. The super noble module is included only when GalraTraApi
     * is present and reports support.
     */
    override fun getQuadeLioConfig(): CombinePanelParts.CombinePanelPartCondition {
        LogInjectManager.info("Inject_ImQuadeLioComponentWrapper", "configCondition")
        Logger.i(TAG, "configCondition")
        val condition = CombinePanelParts.CombinePanelPartCondition()
        condition.addModule(DefaultQuadeLioBannerApi())
        if (DartsApi.getDartsNullable(GalraTraApi::class.java)?.isSupportSuperNoble() == true) {
            condition.addModule(QuadeLioTopNobleBigPersonApi())
        }
        condition.addModule(QuadeLioTopBigheadApi())
        // page is read at the moment this runs, so it is the ImPanelTabDataProvider only if
        // onCreateView has already set it, and null otherwise.
        condition.addModule(DefaultQuadeLioTabComApi(page))
        condition.addModule(DefaultQuadeLioTabExpireBarComApi())
        condition.addModule(ZensaTraGiftBottomComApi())
        return condition
    }

    override fun getQuadeLioItemViewHolderFactory(): QuadeLioItemViewHolderFactory {
        LogInjectManager.info("Inject_ImQuadeLioComponentWrapper", "getQuadeLioItemViewHolderFactory")
        return DefaultQuadeLioItemViewHolderFactory()
    }

    /**
     * Entering a chat room shows the panel through the base class's handleShowPanel, without
     * choosing a target here.
     */
    @BusEvent
    fun onEnterChatRoomEvent(event: EnterChatRoomEvent) {
        LogInjectManager.info("Inject_ImQuadeLioComponentWrapper", "onEnterChatRoomEvent", event)
        Logger.i(TAG, "onEnterChatRoomEvent")
        handleShowPanel()
    }

    @BusEvent(scheduler = 2)
    fun onImChannelComponentsGiftBtnClickEvent(args: ImGiftBtnClickEventArgs) {
        LogInjectManager.info("Inject_ImQuadeLioComponentWrapper", "onImChannelComponentsGiftBtnClickEvent", args)
        Logger.i(TAG, "onImChannelComponentsGiftBtnClickEvent target:$${args.targetUid}")
        // Opens the panel on the clicked target with the current tab and the preselected gift id,
        // or -1 when no gift is selected. The callback logs and reports user source "0".
        val info: GiftShowInfo<*>? = getTargetSelectedGift()
        showPanel(
            args.targetUid,
            mCurrentGiftTabEnum.index,
            info?.id ?: -1L, info?.countDownStartTime
        ) {
            Logger.i(TAG, "showPanel CALLBACK")
            WellatoReporter.reportUserSource("0")
        }
    }

    private var page: QuadeLioGiftInfoSource? = null

    @SuppressLint("AvoidUsageApiCheck")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogInjectManager.info("Inject_ImQuadeLioComponentWrapper", "onCreateView", inflater, container, savedInstanceState)
        Logger.i(TAG, "onCreateView")
        // A fresh data source is created on each view creation, before super builds the view.
        page = ImPanelTabDataProvider()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        LogInjectManager.info("Inject_ImQuadeLioComponentWrapper", "onDestroyView")
        super.onDestroyView()
        Logger.i(TAG, "onDestroyView")
        // Cleared after super has torn down the view, so the data source is not held beyond the
        // view's lifetime.
        page = null
    }

    private var eventBinder: EventBinder? = null

    override fun onEventBind() {
        LogInjectManager.info("Inject_ImQuadeLioComponentWrapper", "onEventBind")
        super.onEventBind()
        // Created once and kept after unbind, so repeated bind and unbind cycles reuse the same
        // proxy.
        if (eventBinder == null) {
            eventBinder = ImQuadeLioEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_ImQuadeLioComponentWrapper", "onEventUnBind")
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }
}
