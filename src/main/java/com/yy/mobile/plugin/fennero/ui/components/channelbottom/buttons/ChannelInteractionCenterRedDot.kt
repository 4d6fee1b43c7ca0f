package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.content.Context
import com.yy.mobile.plugin.fennero.core.ugcliveroom.UgcLiveRoomApi as UgcLiveRoomService
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.RedDotType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.nano.RedPointProtocol
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelBottomSheetApi
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.core.room.play.UpdateBottomRedDotEvent as ChannelOperationEvent

/**
 * 底部互动中心
 * 红点管理
 *
 */
internal class ChannelInteractionCenterRedDot(
    private val context: Context,
    private val centerButton: ChannelInteractionCenterButton,
) : EventCompat {
    private var eventBinder: EventBinder? = null

    /**
     * The button shows one dot for two sources; each refresh method recomputes only its own flag
     * and reads the other's cached value.
     */
    private var hasCommonRedDot = false
    private var hasPlayCenterRedDot = false

    /**
     * 公共红点
     */
    fun refreshRedDot() {
        // A missing service counts as no unread.
        var hasUnRead =
            DartsApi.getDartsNullable(UgcLiveRoomService::class.java)
                ?.findHasUnReadByModuleId(RedDotType.HD_TOOL_SEND_RED_PACKET.value) ?: false

        // UGC rooms also count unread public chat toward the common dot.
        if (DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGC() == true) {
            hasUnRead =
                hasUnRead or (DartsApi.getDartsNullable(UgcLiveRoomService::class.java)?.findHasUnReadByModuleId(
                    RedDotType.UGC_PUBLIC_CHAT.value
                )
                    ?: false)
        }
        Logger.debug("ChannelInteractionCenterButton", "checkIsShowCommonRedDot:$hasUnRead")

        hasCommonRedDot = hasUnRead
        // The dot hides only when both the common and the play-center sources are clear.
        if (!hasUnRead && !hasPlayCenterRedDot) {
            centerButton.hideRedDot()
        } else {
            centerButton.showRedDot()
        }
    }

    /**
     * 通知红点变化
     */
    fun updateRedDotState() {
        //- 频道玩法中心数据
        hasPlayCenterRedDot = false
        // The flag was just reset, so a null API or an empty list leaves the play-center source
        // clear.
        CoreApiManager.getInstance().getApi(IChannelBottomSheetApi::class.java)?.getPlayCenterList()
            ?.let {
                Logger.info(
                    "ChannelInteractionCenterButton",
                    "fetchGameListActions size: ${it.size}"
                )

                // Any entry with redDotStatus 1 sets the flag; the loop does not stop early, so
                // every flagged entry is logged.
                for (entity in it) {
                    if (entity.redDotStatus == 1) {
                        //有红点
                        hasPlayCenterRedDot = true

                        Logger.info(
                            "ChannelInteractionCenterButton",
                            "notifyUnreadStateChanged hasRedPot id: ${entity.entity.id}, url: ${entity.entity.url}"
                        )
                    }
                }
            }

        Logger.info("ChannelInteractionCenterButton", "notifyUnreadStateChanged hasRedPot: $hasPlayCenterRedDot")
        if (!hasPlayCenterRedDot && !hasCommonRedDot) {
            centerButton.hideRedDot()
        } else {
            centerButton.showRedDot()
        }
    }

    /**
     * The payload is not read; the state is rebuilt from getPlayCenterList().
     */
    fun onPlayCenterRedPointResp(response: RedPointProtocol.PlayCenterRedPointResp?) {
        Logger.info("ChannelInteractionCenterButton", "onGetPlayCenterRedPointResp")
        updateRedDotState()
    }


    fun onRedDotChangeEvent(event: ChannelOperationEvent) {
        Logger.debug("ChannelInteractionCenterButton", "RedDotChangeEvent")
        refreshRedDot()
    }

    fun onPlayCenterRedPointBroadcast(response: RedPointProtocol.RedPointBroadcast?) {
        Logger.info("ChannelInteractionCenterButton", "onPlayCenterRedPointBroadcast")
        updateRedDotState()
    }

    fun onPlayCenterRedPointNotice(response: RedPointProtocol.RedPointNotice?) {
        Logger.info("ChannelInteractionCenterButton", "onPlayCenterRedPointNotice")
        updateRedDotState()
    }

    fun onReportPlayCenterRedPointResp(redResp: RedPointProtocol.RedPointReportResp) {
        Logger.info("ChannelInteractionCenterButton", "onReportPlayCenterRedPointResp")
        updateRedDotState()
    }

    override fun onEventBind() {
        // The binder is created once and reused on later binds.
        eventBinder ?: ChannelOperationEventProxy().also {
            eventBinder = it
        }.bindEvent(this)

        Logger.info("ChannelInteractionCenterButton", "onEventBind")

        // Both sources are recomputed on bind, so the dot reflects both before any event arrives.
        updateRedDotState()
        refreshRedDot()
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
        Logger.info("ChannelInteractionCenterButton", "onEventUnBind")
    }
}
