/*
 * Keeps the interaction center button's red dot in step with two sources: the play center list,
 * where any item with redDotStatus 1 counts, and common red dots from the red packet and public
 * chat modules. Each source has its own flag. After either flag is recomputed, the button shows
 * the dot if either flag is true and hides it otherwise. onEventBind creates a
 * ChannelButtonEventProxy on first use, binds it to this listener and then computes both flags.
 * The proxy routes the four play center event types to refreshPlayCenterRedDot and
 * UpdateBottomRedDotEvent to checkCommonRedDot, and onEventUnBind calls unBindEvent on that same
 * binder.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import ConfigModule.ConfigService
import ServiceLocator2.ServiceLocator
import android.content.Context
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.EventBus
import com.yy.core.room.play.UpdateBottomRedDotEvent
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.nano.NanoGameReports
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelBottomSheetApi
import com.yy.mobile.plugin.fennero.core.ugcliveroom.UgcLiveRoomApi
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.RedDotType
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager

/**
 * 频道底部互动中心按钮红点事件监听辅助类
 *
 * 监听的事件：GetPlayCenterRedPointResp、MarkRedDotEvent、PlayCenterRedPointBroadcast、
 * PlayCenterRedPointNotice、ReportPlayCenterRedPointResp
 */
internal class ChannelInteractionCenterRedDotListener(
    private val context: Context,
    private val centerButton: ChannelInteractionCenterButton
) : EventCompat {

    /**
     * True when the last play center scan found an item with red dot status 1; every show or hide
     * decision combines it with hasCommonRedDot.
     */
    private var hasPlayCenterRedDot = false
    /**
     * Result of the last checkCommonRedDot; always false in love rooms, whatever the modules'
     * unread state.
     */
    private var hasCommonRedDot = false
    /**
     * Created lazily in onEventBind and reused on later binds, so repeated bind cycles share one
     * proxy.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Rescans the play center list from scratch. The flag is reset first, so a missing API, a null
     * list or a list with no marked items clears the play center part of the dot. Example:
     * statuses [0, 1, 0] set it true, and [] leaves it false.
     */
    fun refreshPlayCenterRedDot() {
        LogInjectManager.info("Inject_UnreadTracker", "notifyUnreadStateChanged")
        hasPlayCenterRedDot = false
        val dataApi = CoreApiManager.getInstance().getApi(IChannelBottomSheetApi::class.java) as IChannelBottomSheetApi?
        dataApi?.getPlayCenterList()?.let { list ->
            Logger.i("ChannelInteractionCenterButton", "fetchGameListActions size: ${list.size}")
            for (item in list) {
                if (item.redDotStatus == 1) {
                    hasPlayCenterRedDot = true
                    Logger.i("ChannelInteractionCenterButton", "notifyUnreadStateChanged hasRedPot id: ${item.entity.id}, url: ${item.entity.url}")
                }
            }
        }
        Logger.i("ChannelInteractionCenterButton", "notifyUnreadStateChanged hasRedPot: $hasPlayCenterRedDot")
        // Uses the cached common flag rather than recomputing it, so a common red dot found
        // earlier stays visible while the play center has none.
        if (hasPlayCenterRedDot || hasCommonRedDot) {
            centerButton.showRedDot()
        } else {
            centerButton.hideRedDot()
        }
    }

    /**
     * Ors two unread states: the red packet module's, checked only when the red packet config is
     * enabled, and the public chat module's, checked only in UGC rooms outside the TIEBA and
     * HAOKAN mask types. A missing service counts as no unread.
     */
    fun checkCommonRedDot() {
        LogInjectManager.info("Inject_UnreadTracker", "checkIsShowCommonRedDot")
        var isShowRedDot = false
        val redPackageConfig = ServiceLocator.getService(ConfigService::class.java)?.redPackageConfig
        if (redPackageConfig?.isEnable == true) {
            val redDot = DartsApi.getDartsNullable(UgcLiveRoomApi::class.java)?.findHasUnReadByModuleId(
                RedDotType.HD_TOOL_SEND_RED_PACKET.value) ?: false
            isShowRedDot = isShowRedDot or redDot
        }
        if (DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGC() == true &&
            PlatformUtil.getMaskType() != MaskType.TIEBA && PlatformUtil.getMaskType() != MaskType.HAOKAN) {
            val redDot = DartsApi.getDartsNullable(UgcLiveRoomApi::class.java)?.findHasUnReadByModuleId(
                RedDotType.UGC_PUBLIC_CHAT.value) ?: false
            isShowRedDot = isShowRedDot or redDot
        }
        Logger.d("ChannelInteractionCenterButton", "checkIsShowCommonRedDot:$isShowRedDot")
        val isLoveRoom = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isLoveRoom() ?: false
        // Love rooms suppress the common dot entirely, and a missing template manager counts as
        // not a love room. Example: unread public chat in a love room gives false.
        hasCommonRedDot = !isLoveRoom && isShowRedDot
        // Reuses the play center flag from the last scan, so either source alone keeps the dot
        // shown.
        if (hasPlayCenterRedDot || hasCommonRedDot) {
            centerButton.showRedDot()
        } else {
            centerButton.hideRedDot()
        }
    }

    /**
     * The four play center handlers ignore their payload and only rescan the list.
     */
    fun onGetPlayCenterRedPointResp(resp: NanoGameReports.GetPlayCenterRedPointResp?) {
        LogInjectManager.info("Inject_UnreadTracker", "onGetPlayCenterRedPointResp", resp)
        Logger.i("ChannelInteractionCenterButton", "onGetPlayCenterRedPointResp")
        refreshPlayCenterRedDot()
    }

    /**
     * Only the common flag is recomputed here; the play center flag keeps its last value.
     */
    fun onMarkRedDotEvent(event: UpdateBottomRedDotEvent) {
        LogInjectManager.info("Inject_UnreadTracker", "onMarkRedDotEvent", event)
        Logger.d("ChannelInteractionCenterButton", "RedDotChangeEvent")
        checkCommonRedDot()
    }

    fun onPlayCenterRedPointBroadcast(broadcast: NanoGameReports.PlayCenterRedPointBroadcast?) {
        LogInjectManager.info("Inject_UnreadTracker", "onPlayCenterRedPointBroadcast", broadcast)
        Logger.i("ChannelInteractionCenterButton", "onPlayCenterRedPointBroadcast")
        refreshPlayCenterRedDot()
    }

    fun onPlayCenterRedPointNotice(notice: NanoGameReports.PlayCenterRedPointNotice?) {
        LogInjectManager.info("Inject_UnreadTracker", "onPlayCenterRedPointNotice", notice)
        Logger.i("ChannelInteractionCenterButton", "onPlayCenterRedPointNotice")
        refreshPlayCenterRedDot()
    }

    fun onReportPlayCenterRedPointResp(redResp: NanoGameReports.ReportPlayCenterRedPointResp) {
        LogInjectManager.info("Inject_UnreadTracker", "onReportPlayCenterRedPointResp", redResp)
        Logger.i("ChannelInteractionCenterButton", "onReportPlayCenterRedPointResp")
        refreshPlayCenterRedDot()
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_UnreadTracker", "onEventBind")
        if (eventBinder == null) {
            eventBinder = ChannelButtonEventProxy()
        }
        eventBinder!!.bindEvent(this)
        Logger.i("ChannelInteractionCenterButton", "onEventBind")
        // Both flags are computed right after binding so the button reflects current state before
        // any event arrives.
        refreshPlayCenterRedDot()
        checkCommonRedDot()
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_UnreadTracker", "onEventUnBind")
        // The binder is kept after unbinding, so the next onEventBind reuses it.
        eventBinder?.unBindEvent()
        Logger.i("ChannelInteractionCenterButton", "onEventUnBind")
    }
}

/**
 * Binds the red-dot handlers of ChannelInteractionCenterRedDotListener to the event bus:
 * onGetPlayCenterRedPointResp, onMarkRedDotEvent, onPlayCenterRedPointBroadcast,
 * onPlayCenterRedPointNotice, onReportPlayCenterRedPointResp.
 */
internal class ChannelButtonEventProxy : EventProxy<ChannelInteractionCenterRedDotListener>() {

    /**
     * While invoke is already true, a call changes nothing, so the five subscriptions are added
     * only once per bound state.
     */
    override fun bindEvent(target: ChannelInteractionCenterRedDotListener) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            for (type in listOf(
                NanoGameReports.GetPlayCenterRedPointResp::class.java,
                UpdateBottomRedDotEvent::class.java,
                NanoGameReports.PlayCenterRedPointBroadcast::class.java,
                NanoGameReports.PlayCenterRedPointNotice::class.java,
                NanoGameReports.ReportPlayCenterRedPointResp::class.java
            )) {
                // Each subscription is kept in mSniperDisposableList and delivers to
                // mProjectConsumer, which leads into projectEventConsume.
                mSniperDisposableList.add(EventBus.getDefault().observe(type, true).subscribe(mProjectConsumer))
            }
        }
    }

    /**
     * Events that arrive while invoke is false are dropped. Each of the five subscribed types maps
     * to its handler, and any other value is ignored.
     */
    override fun projectEventConsume(event: Any?) {
        if (!invoke.get()) return
        when (event) {
            is NanoGameReports.GetPlayCenterRedPointResp -> target.onGetPlayCenterRedPointResp(event)
            is UpdateBottomRedDotEvent -> target.onMarkRedDotEvent(event)
            is NanoGameReports.PlayCenterRedPointBroadcast -> target.onPlayCenterRedPointBroadcast(event)
            is NanoGameReports.PlayCenterRedPointNotice -> target.onPlayCenterRedPointNotice(event)
            is NanoGameReports.ReportPlayCenterRedPointResp -> target.onReportPlayCenterRedPointResp(event)
        }
    }
}
