/*
 * Sits in the receive chain as a pass-through, and separately subscribes itself to bus events
 * through an EventBinder created when it is constructed; release undoes that subscription.
 * handlePeachBlossomBroadcast turns a MultiKickOffEvent.Broadcast into a public-screen
 * ChannelMessage. It looks up the gift for a voice room, parses the broadcast's expand JSON into
 * CCSendGiftExpand, and passes the sender avatar, uid, nickname, icon and amount to
 * addGiftTextMessage. That method attaches noble and host-keyed expand info and then posts the
 * message through IChannelChatApi. Binding happens in init and unbinding in release, so each
 * instance stays subscribed until it is released.
 */
package com.solvario.gift.buss.receive

import app.banner.nobleMsg
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.receive.bean.BaseReceiveGiftRequest
import com.solvario.gift.flow.interceptor.receive.bean.GiftRecvInterceptorType
import com.solvario.giftlib.core.data.GiftFetchApi
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.nano.MultiKickOffEvent
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.entity.UserExpandInfo
import com.yy.mobile.plugin.fennero.core.gift.puzzle.PuzzlePeachOutEvent
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import app.gift.interceptor.GiftInterceptor
import ServiceLocator2.ServiceLocator
import org.json.JSONObject
import gift.receive.chain.ReceiveGiftInterceptor
import app.ixridor.resolveServerHost
import com.yy.mobile.util.StringUtils2
import userinfo.UserInfoService

class GiftPuzzleInterceptor : ReceiveGiftInterceptor, EventCompat {
    companion object {
        private const val TAG = "CCPuzzleInterceptor"
    }

    /**
     * Created lazily in onEventBind and then kept, so binding again reuses the same proxy.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Binding in the initializer means the bus subscription starts as soon as an instance exists.
     */
    init {
        onEventBind()
    }

    override fun type(): GiftRecvInterceptorType {
        LogInjectManager.info("Inject_CCPuzzleInterceptor", arrayOf<Any?>("type"))
        return GiftRecvInterceptorType.DATA
    }

    /**
     * The only shown place that unbinds; an instance that is never released stays bound to the
     * bus.
     */
    override fun release() {
        LogInjectManager.info("Inject_CCPuzzleInterceptor", arrayOf<Any?>("release"))
        onEventUnBind()
    }

    override fun intercept(chain: GiftInterceptor.Chain<BaseReceiveGiftRequest, InterceptorResult>): InterceptorResult {
        LogInjectManager.info("Inject_CCPuzzleInterceptor", arrayOf<Any?>("intercept", chain))
        // Forwards the request unchanged; this interceptor has no effect on the chain's result.
        return chain.process(chain.request())
    }

    @BusEvent(scheduler = 2)
    fun onPuzzlePeachOutReceive(args: PuzzlePeachOutEvent) {
        LogInjectManager.info("Inject_CCPuzzleInterceptor", arrayOf<Any?>("onPuzzlePeachOutReceive", args))
        Logger.info(TAG, "onPuzzlePeachOutReceive() called unused")
        return
    }

    private fun handlePeachBlossomBroadcast(it: MultiKickOffEvent.Broadcast) {
        LogInjectManager.info("Inject_CCPuzzleInterceptor", arrayOf<Any?>("handlePeachBlossmOut", it))
        val uiId = it.giftId
        val expandJson = it.expandJson

        val giftApi = ServiceLocator.get(GiftFetchApi::class.java)
        // The gift is looked up by giftId in ROOM_VOICE; a null result only leaves the icon URL
        // empty.
        val giftInfo = giftApi.getGiftInfo(RoomType.ROOM_VOICE, uiId)

        Logger.debug(
            TAG, "handlePeachBlossmOut expand " + it.expandJson + " , "
                    + it.giftId
        )
        // A missing expand JSON, or one that parses to null, adds no message.
        if (expandJson != null) {
            val ccExpand = JsonParser.parseJsonObject(expandJson, CCSendGiftExpand::class.java)
            if (ccExpand != null) {
                var imgUrl = ccExpand.sendAvatar
                var sendUid = ccExpand.sendUid
                var sendNick = ccExpand.getSendFlavorNick()
                var giftIconUrl = giftInfo?.staticIcon ?: ""
                // For an all-mic send, a null receivers list ends here with no message; otherwise
                // receivers is not read.
                if (ccExpand.isAllMic()) {
                    ccExpand.receivers ?: return
                }
                // The receiver name is always empty, so the message's sendGiftBossName is blank.
                val sendGiftBossName = ""
                addGiftTextMessage(
                    imgUrl, sendUid, sendNick,
                    sendGiftBossName, giftIconUrl, it.giftAmount, ccExpand
                )
            }
        }
    }

    /**
     * Fills a ChannelMessage from the arguments and the cached user info, but adds it to the chat
     * only when expend.extInfo is non-empty.
     */
    private fun addGiftTextMessage(
        sendAvatar: String,
        senderUid: Long,
        sendNick: String,
        receiverNick: String,
        giftIconUrl: String,
        giftAmount: Int,
        expend: CCSendGiftExpand
    ) {
        LogInjectManager.info(
            "Inject_CCPuzzleInterceptor",
            arrayOf<Any?>(
                "addLoveGiftTextMsg", sendAvatar, senderUid, sendNick, receiverNick,
                giftIconUrl, giftAmount, expend
            )
        )
        val channelMessage = ChannelMessage()
        channelMessage.type = 127
        channelMessage.avatarUrl = sendAvatar
        channelMessage.uid = senderUid
        channelMessage.nickname = sendNick
        channelMessage.sendGiftBossName = receiverNick
        channelMessage.gifUri = giftIconUrl
        channelMessage.giftAmount = giftAmount

        // Nullable lookup: if UserInfoService is not available or has nothing cached for
        // senderUid, userNobleInfo is left null.
        val userRecordService = DartsApi.getDartsNullable(
            UserInfoService::class.java
        )
        var userInfo = userRecordService?.getCacheUserInfo(senderUid)
        channelMessage.userNobleInfo = userInfo?.nobleMsg  //增加贵族扩展信息

        // With empty extInfo the message is built but never added, so nothing appears on screen.
        if (StringUtils2.isEmpty(expend.extInfo)) {
            Logger.info(
                TAG,
                "公屏连击导致用户信息为空字符串，客户端兜底不显示流水"
            )
        } else {
            // The JSONObject constructor throws JSONException on malformed extInfo, and nothing
            // here catches it, so the exception reaches the caller.
            val jsonObject = JSONObject(expend.extInfo)
            val bannerHost = resolveServerHost()

            // extInfo is keyed by the resolved server host; optString gives an empty string when
            // that host has no entry.
            val userExpandInfoStr = jsonObject.optString(bannerHost)
            Logger.debug(
                TAG,
                "#hostName# getBannerNobleInfo $jsonObject"
            )

            channelMessage.userExpandInfo = JsonParser.parseJsonObject(
                userExpandInfoStr, UserExpandInfo::class.java
            )

            // The message is added only on this branch, after the host's expand info has been
            // attached.
            val channelChatApi = CoreApiManager.getInstance()
                .getApi(IChannelChatApi::class.java)
            channelChatApi.addChannelMessage(channelMessage)
        }
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_CCPuzzleInterceptor", arrayOf<Any?>("onEventBind"))
        // Creates the proxy only once; bindEvent is still called on every onEventBind.
        if (null == eventBinder) {
            eventBinder = PrireBexEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_CCPuzzleInterceptor", arrayOf<Any?>("onEventUnBind"))
        eventBinder?.unBindEvent()
    }
}
