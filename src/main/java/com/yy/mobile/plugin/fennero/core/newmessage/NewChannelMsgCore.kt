/*
 * Receives new-style channel broadcasts from two sources and turns each legal content item into a
 * banner, PelbeZa or SVGA event posted on the EventBus. The first source is a server push
 * subscription opened in register. The second is bus events delivered to onReceive. Both sources
 * decode to NewChannelMsgBroadcastRsp on an IO coroutine and meet in processBroadcast, which
 * checks a remote config flag before dispatchContents parses the items. The preference under
 * getOldBroadcastKey picks one source per message: when true (the default) only the subscription
 * path dispatches, and when false only the bus paths do. unRegister undoes the event binding and
 * the subscription that register sets up.
 */
package com.yy.mobile.plugin.fennero.core.newmessage

import app.channel.room.GalraTraApi
import broadcast.OuterBroadcastMsg
import broadcast.RoomBroadcastMsg
import busevent.BusEventArgs
import channelmsg.effect.BannerMessage
import channelmsg.effect.PelbeZaMsgData
import channelmsg.effect.SvgaEffectMsgData
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.util.AppContextHolder
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.entity.NullMessageHandler
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewChannelMsgBroadcastInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewChannelMsgBroadcastRsp
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgBannerInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgContents
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgPelbeZaInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.SvgaEffectData
import com.yy.mobile.plugin.fennero.ui.components.newchannelmsg.CommonMessageParse
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.PrefHelper
import com.garvato.core.newmessage.publess.NewMsgPrefKeys
import ConfigModule.ConfigService
import devmessage.DevMessageHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ServiceLocator2.ServiceLocator

@DartsRegister(dependent = MessageRegistrar::class)
class NewChannelMsgCore : MessageRegistrar, EventCompat {
    /**
     * Id returned by newRoomCommonMessage. It is non-null only between register and unRegister,
     * and it is cleared after removeBroadCast, so a second unRegister does not remove anything
     * again.
     */
    private var broadcastId: String? = null
    /**
     * Created lazily in onEventBind and kept after unbinding, so later binds reuse the same proxy.
     */
    private var eventBinder: EventBinder? = null

    companion object {
        private const val TAG = "NewChannelMsgCore"
    }

    init {
        Logger.info(TAG, "init called")
    }

    /**
     * Walks each content item in order; an item that fails checkBroadcast is skipped and the loop
     * goes on to the next. The pair from parseMsgAndBussBean carries the typed message first, and
     * only the banner event also receives its second value. A first value of any other type, or
     * null, matches no branch and posts nothing. The posts are made from the IO coroutine that
     * called processBroadcast.
     */
    private fun dispatchContents(broadcastInfo: NewChannelMsgBroadcastInfo?) {
        LogInjectManager.info("Inject_NewChannelMsgCore", arrayOf<Any?>("innerReceive", broadcastInfo))
        if (broadcastInfo == null) {
            return
        }
        // A null contents list dispatches nothing, and an empty list loops zero times.
        broadcastInfo.contents?.let { contents: List<NewMsgContents> ->
            for (content in contents) {
                val parser = CommonMessageParse
                val isLegalBroad = parser.checkBroadcast(content)
                Logger.info(TAG, "innerReceive() called with: isLegalBroad = $isLegalBroad")
                if (isLegalBroad) {
                    val result = parser.parseMsgAndBussBean(content, broadcastInfo.users())

                    when (val msgData = result.first) {
                        is NewMsgBannerInfo -> {
                            // The banner is held back only when an ITemplateManager service exists
                            // and reports isPcDorlaNia. If no such service is registered, the
                            // banner is still posted.
                            val feature = DartsApi.getDartsNullable(ITemplateManager::class.java)
                            if (feature != null && feature.isPcDorlaNia()) {
                                Logger.info(TAG, "【新广播】【Banner】【基础房不展示】")
                            } else {
                                Logger.info(TAG, "【新广播】【Banner】")
                                EventBus.getDefault().post(BannerMessage(content, msgData, result.second))
                            }
                        }
                        is NewMsgPelbeZaInfo -> {
                            Logger.info(TAG, "【新广播】【Mp4】")
                            EventBus.getDefault().post(PelbeZaMsgData(msgData, broadcastInfo.users()))
                        }
                        is SvgaEffectData -> {
                            Logger.info(TAG, "【新广播】【Svga】")
                            EventBus.getDefault().post(SvgaEffectMsgData(msgData))
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the config flag on every call, so a change takes effect for the next broadcast without
     * registering again. When the flag is off, the whole broadcast is dropped.
     */
    private fun processBroadcast(info: NewChannelMsgBroadcastInfo?) {
        LogInjectManager.info("Inject_NewChannelMsgCore", arrayOf<Any?>("onProcessBroadcast", info))
        val isChannelNewMsgEffectEnable = ServiceLocator.getService(ConfigService::class.java).getZWAuditConfig().isChannelNewMsgEffectEnable
        if (isChannelNewMsgEffectEnable) {
            dispatchContents(info)
        }
    }

    /**
     * Filters bus events before any parsing. The new-message switch must be on, the payload must
     * be non-null, and its max and min types must match either the room or the outer broadcast
     * constants. In debuggable builds, the debug receive flag must also be on. JSON decoding runs
     * on a fresh IO coroutine, so the bus caller does not wait for it. Any exception raised there
     * is logged and the message is dropped.
     */
    @BusEvent
    fun onReceive(busEventArgs: BusEventArgs) {
        LogInjectManager.info("Inject_NewChannelMsgCore", arrayOf<Any?>("onReceive", busEventArgs))
        // The switch defaults to true, so a missing preference keeps the receiver working.
        if (!PrefHelper.getInstance().getBoolean(NewMsgPrefKeys.getNewMsgSwitchKey(), true)) {
            return
        }
        val busEventArgs1 = busEventArgs.payload
        busEventArgs1 ?: return
        // 直播间内
        if (busEventArgs1.getMaxType() == RoomBroadcastMsg.BUS_EVENT_MAX_TYPE) {
            // A matching max type with a different min type ends the call; the outer branch is not
            // tried.
            if (busEventArgs1.getMinType() != RoomBroadcastMsg.BUS_EVENT_MIN_TYPE) {
                return
            }
            // Non-debuggable builds skip this check; only debuggable builds need
            // isDebugReceiveEnabled to return true.
            if (AppContextHolder.getInstance().isDebuggable && !NewMsgPrefKeys.isDebugReceiveEnabled()) {
                return
            }

            Logger.info(TAG, "onReceive:${busEventArgs1}")

            // The max and min type check above is what lets the payload be treated as a
            // RoomBroadcastMsg.
            val bro = busEventArgs1 as RoomBroadcastMsg
            CoroutineScope(Dispatchers.IO).launch {
                Logger.info(TAG, "【直播间内】: ${bro.busInfo}")
                try {
                    // Malformed busData throws into the catch below, so one bad message is logged
                    // and dropped without affecting later ones.
                    val msgBroadCast = JsonParser.fromJson<NewChannelMsgBroadcastRsp>(bro.busData, NewChannelMsgBroadcastRsp::class.java)
                    // The bus path dispatches only when this preference is false. Because it
                    // defaults to true, this path stays silent unless the preference has been set
                    // to false, which is the opposite of the subscription in register.
                    var old_boardcast = PrefHelper.getInstance().getBoolean(NewMsgPrefKeys.getOldBroadcastKey(), true)
                    old_boardcast = if (old_boardcast) true else false
                    Logger.info(TAG, "old_boardcast = $old_boardcast")
                    if (!old_boardcast) {
                        processBroadcast(msgBroadCast.data)
                    }

                } catch (e: Exception) {
                    Logger.error(TAG, "【直播间内】error", e)
                }

            }
        } else if (busEventArgs1.getMaxType() == OuterBroadcastMsg.BUS_EVENT_MAX_TYPE) {
            if (busEventArgs1.getMinType() != OuterBroadcastMsg.BUS_EVENT_MIN_TYPE) {
                return
            }
            if (AppContextHolder.getInstance().isDebuggable && !NewMsgPrefKeys.isDebugReceiveEnabled()) {
                return
            }

            Logger.info(TAG, "onReceive:${busEventArgs1}")

            // Mirrors the room branch step for step, using the outer constants; only the log
            // labels differ. A change to one branch usually needs the same change in the other.
            val bro = busEventArgs1 as OuterBroadcastMsg
            CoroutineScope(Dispatchers.IO).launch {
                Logger.info(TAG, "【直播间外】: ${bro.busInfo}")
                try {
                    val msgBroadCast = JsonParser.fromJson<NewChannelMsgBroadcastRsp>(bro.busData, NewChannelMsgBroadcastRsp::class.java)
                    var old_boardcast = PrefHelper.getInstance().getBoolean(NewMsgPrefKeys.getOldBroadcastKey(), true)
                    old_boardcast = if (old_boardcast) true else false
                    Logger.info(TAG, "old_boardcast = $old_boardcast")
                    if (!old_boardcast) {
                        processBroadcast(msgBroadCast.data)
                    }

                } catch (e: Exception) {
                    Logger.error(TAG, "【直播间外】error", e)
                }
            }
        }
    }

    /**
     * Reuses the existing proxy if there is one. Calling this twice without an unbind in between
     * calls bindEvent twice on the same proxy.
     */
    override fun onEventBind() {
        LogInjectManager.info("Inject_NewChannelMsgCore", arrayOf<Any?>("onEventBind"))
        if (null == eventBinder) {
            eventBinder = NewChannelMsgEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    /**
     * Leaves eventBinder set, so a later onEventBind binds the same proxy again.
     */
    override fun onEventUnBind() {
        LogInjectManager.info("Inject_NewChannelMsgCore", arrayOf<Any?>("onEventUnBind"))
        eventBinder?.unBindEvent()
    }

    override fun register() {
        LogInjectManager.info("Inject_NewChannelMsgCore", arrayOf<Any?>("register"))
        Logger.info(TAG, "register called")

        // Binding happens before the subscription is created, so bus events can arrive while
        // broadcastId is still null.
        onEventBind()

        // Each onNext launches its own IO coroutine, so several pushes may be processed at the
        // same time and their EventBus posts may interleave.
        broadcastId = SmartFlyper.getInstance().create(GalraTraApi::class.java).newRoomCommonMessage(
                object : BaseSubscriber<NewChannelMsgBroadcastRsp>() {
                    override fun onNext(result: NewChannelMsgBroadcastRsp) {
                        LogInjectManager.info("Inject_NewChannelMsgCore\$register\$1", arrayOf<Any?>("onNext", result))
                        // Like the bus paths, this block has a try/catch around
                        // processBroadcast.
                        CoroutineScope(Dispatchers.IO).launch {
                            try {
                            Logger.info(TAG, "NewChannelMsgBroadcastRsp: ${JsonParser.toJson(result.data)}")
                            val old_boardcast = PrefHelper.getInstance().getBoolean(NewMsgPrefKeys.getOldBroadcastKey(), true)
                            Logger.info(TAG, "old_boardcast = $old_boardcast")
                            // This is the opposite gate to the bus paths: pushed data is
                            // dispatched only while the old-broadcast preference is true, which is
                            // also its default.
                            if (old_boardcast) {
                                processBroadcast(result.data)
                            }
                            } catch (e: Exception) {
                                Logger.error(TAG, "newRoomCommonMessage error", e)
                            }

                        }

                    }

                    // Only logs the error; nothing here subscribes again, and broadcastId keeps
                    // its value until unRegister.
                    override fun onError(e: Throwable) {
                        LogInjectManager.info("Inject_NewChannelMsgCore\$register\$1", arrayOf<Any?>("onError", e))
                        super.onError(e)
                        Logger.info(TAG, "newRoomCommonMessage onError: $e")
                    }
                })

        NullMessageHandler.register(DevMessageHandler::class.java)
    }

    /**
     * Unbinds bus events first, then removes the push subscription. If register never ran,
     * broadcastId is null and only the unbind happens.
     */
    override fun unRegister() {
        LogInjectManager.info("Inject_NewChannelMsgCore", arrayOf<Any?>("unRegister"))
        Logger.info(TAG, "unRegister() called")

        onEventUnBind()

        broadcastId?.let {
            SmartFlyper.getInstance().removeBroadCast(it)
            broadcastId = null
        }
    }
}
