/*
 * Plays a fullscreen SVGA effect when a gift puzzle broadcast arrives, and keeps the fragment
 * hidden whenever nothing is playing. onCreateView builds a full-size FrameLayout and an
 * EffectResourcePlayerDelegate sized 180dp by 180dp, with this fragment as its play listener. The
 * delegate's start callback shows the fragment, and its finish callback hides it once the task
 * queue is idle. Puzzle events arrive through an event binder attached in onEventBind. The handler
 * looks up the gift, takes the first effect entry, and queues its "fullscreen_effect" URL. Leaving
 * the channel, changing subchannel and destroying the view all stop the current effect.
 */
package com.solvario.gift.effect

import ServiceLocator2.ServiceLocator
import channel.SubChannelChangeEvent
import channel.JoinChannelEvent
import shield.ShieldConfigService
import channel.LeaveChannelEvent
import app.room.event.RoomDetailInfoEventArgs
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.solvario.giftlib.core.data.GiftFetchApi
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.plugin.fennero.core.gift.puzzle.PuzzleBroadcastEvent
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.EffectResourcePlayerDelegate
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.util.log.Logger
import org.json.JSONObject
import tv.athena.gift.core.giftapi.bean.GiftInfo

open class CCGiftPuzzleSvgaComponent : BaseRoomComponent(), EffectResourcePlayerDelegate.EffectPlayListener {
    companion object {
        @NewFragment
        @JvmStatic
        fun newInstance(): CCGiftPuzzleSvgaComponent {
            return CCGiftPuzzleSvgaComponent()
        }
    }

    private val tag = "CCGiftPuzzleSvgaComponent"
    /**
     * Stays null until onCreateView runs; until then, playSvga logs a warning and drops the URL.
     */
    private var playerUtil: EffectResourcePlayerDelegate? = null
    private fun playSvga(svgaUrl: String) {
        val finalPlayerUtil = playerUtil
        if (finalPlayerUtil == null) {
            Logger.warn(tag, "test null PlayerUtil url")
            return
        }
        // Passes null for both text arguments, so the SVGA is queued without overlay text.
        finalPlayerUtil.addSvgaUrlWithText(svgaUrl, null, null, 1)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        playerUtil?.destroyEffect()
        playerUtil?.release()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.debug(tag, "onCreateView")
        val rootView = FrameLayout(inflater.context)
        rootView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        // The 180dp value is converted to pixels and used for both the player width and height.
        val playerUrlSize = DensityUtil.dp2px(context, 180f)
        playerUtil = EffectResourcePlayerDelegate(this, rootView, context, false, false,
                playerUrlSize, playerUrlSize)
        playerUtil?.setPlayListener(this)
        return rootView
    }


    override fun onChangeSubChannelBefore(args: SubChannelChangeEvent) {
        Logger.info(tag, "onChangeSubChannelBefore")
        playerUtil?.destroyEffect()
    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.debug(tag, "leaveCurrentChannel")
        playerUtil?.destroyEffect()
    }

    override fun onRoomDetailInfoEvent(roomDetailInfoEventArgs: RoomDetailInfoEventArgs) {
    }

    override fun onEffectPlayFinish(link: View?) {
        Logger.info(tag, "onEffectPlayFinish")
        // A null delegate yields null rather than false, so the fragment hides only when a
        // delegate exists and its queue is empty.
        if (playerUtil?.isTaskQueueBusy() == false) {
            hideSelf()
        }
    }

    private var eventBinder2: EventBinder? = null

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused across later bind/unbind cycles.
        if (eventBinder2 == null) {
            eventBinder2 = PuzzleSvgaEventProxy()
        }
        eventBinder2?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder2?.unBindEvent()
    }

    override fun onResume() {
        super.onResume()
        // The fragment is hidden on each resume and becomes visible again only through
        // onEffectPlayStart.
        hideSelf()
    }

    @BusEvent(scheduler = 2)
    fun onPuzzleSvgaShowed(broadcastEvent: PuzzleBroadcastEvent) {
        // When ShieldConfigService is unavailable, the event is treated as not shielded and the
        // effect plays.
        val hide = DartsApi.getDartsNullable(ShieldConfigService::class.java)?.isShieldSlight() ?: false
        Logger.debug(tag, "onPeachOutBroadcast hide=$hide")
        if (hide) {
            return
        }
        val giftId = broadcastEvent.broadcast.giftId
        val giftApi = ServiceLocator.get(GiftFetchApi::class.java)
        // The lookup always uses ROOM_VOICE; if no gift matches the id, nothing is played.
        val gift = giftApi.getGiftInfo(RoomType.ROOM_VOICE, giftId)
        if (gift != null) {
            val effectInfoList = gift.effectList
            if (!effectInfoList.isNullOrEmpty()) {
                Logger
                        .info(tag, "onPuzzleSvgaShowed gift=${effectInfoList[0].effectUrls}, =${effectInfoList[0].effectId}")
                // effectUrls must hold a JSON object, and a malformed string makes the JSONObject
                // constructor throw a JSONException. Only the "fullscreen_effect" key is read, and
                // a value that is not a String is ignored.
                effectInfoList[0]?.effectUrls?.let { effectInfoJsonString ->
                    JSONObject(effectInfoJsonString).opt("fullscreen_effect")?.run {
                        when (this) {
                            is String -> {
                                playSvga(this)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A click does nothing while an SVGA player exists. Otherwise the fragment hides if the queue
     * is idle, and the current effect is destroyed either way.
     */
    override fun onEffectViewClick(link: View?) {
        //动画在点击的时候
        playerUtil?.run {
            if (getSvgaPlayer() != null) {
                return
            }
            if (!isTaskQueueBusy()) {
                hideSelf()
            }
            destroyEffect()
        }
    }

    override fun onEffectPlayStart(link: View?) {
        Logger.info(tag, "onEffectPlayStart")
        // Every play start makes the fragment visible again.
        showSelf()
    }
}
