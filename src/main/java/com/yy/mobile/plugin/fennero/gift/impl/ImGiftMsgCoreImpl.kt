/*
 * Subscribes to IM common-message broadcasts and turns each valid content body into an EventBus
 * event. register keeps the key that imCommonMessage returns. Each onNext then moves to an IO
 * coroutine, which logs the payload and calls handleBroadcast. unRegister removes the subscription
 * by that key and clears it, so the key is the only state shared across calls. handleBroadcast
 * posts NewChannelPelbeZaData only when the visible-uid check passes. It posts SvgaEffectWrapper
 * without any filter and ignores every other parsed type.
 */
package com.yy.mobile.plugin.fennero.gift.impl

import channelsession.ChannelSessionApi
import app.channel.room.GalraTraApi
import channelmsg.effect.NewChannelPelbeZaData
import channelmsg.effect.SvgaEffectWrapper
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewChannelMsgBroadcastInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewChannelMsgBroadcastRsp
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgPelbeZaInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.SvgaEffectData
import com.yy.mobile.plugin.fennero.ui.components.newchannelmsg.CommonMessageParse
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lifecycle.Registrable

@DartsRegister(dependent = Registrable::class, lazyLoad = true)
class ImGiftMsgCoreImpl : Registrable {

    companion object {
        const val TAG = "ImGiftMsgCoreImpl"
    }


    /**
     * Holds the subscription handle. It is null before register and after unRegister, so calling
     * unRegister without registering first does nothing.
     */
    private var broadcastKey: String? = null


    /**
     * A null info or a null contents list produces no events. Each body is checked and parsed on
     * its own, so an invalid body is skipped without stopping the rest.
     */
    private fun handleBroadcast(broadcastInfo: NewChannelMsgBroadcastInfo?) {
        LogInjectManager.info("Inject_ImGiftMsgCoreImpl",arrayOf("innerReceive",broadcastInfo));
        broadcastInfo?.contents?.forEach { originBody ->
            val isLegalBroad = CommonMessageParse.checkImBroadcast(originBody)
            Logger.info(TAG, "innerReceive() called with: isLegalBroad = $isLegalBroad")
            if (isLegalBroad) {
                // The same broadcastInfo.users() list goes both to the parser and into the posted
                // PelbeZa event.
                val (msgEnt, busiBean) = CommonMessageParse.parseMsgAndBussBean(
                    originBody,
                    broadcastInfo.users()
                )

                if (msgEnt is NewMsgPelbeZaInfo) {
                    // only shown when both the logged-in user and the chat partner are among the visible uids
                    val loginUid = LoginHelper.getLoginUid()
                    // This falls back to 0L when there is no ChannelSessionApi implementation or
                    // no receiveInfo. In that case the event is posted only if visibleUids
                    // contains 0.
                    val otherUid = DartsApi.getDartsNullable(ChannelSessionApi::class.java)?.receiveInfo?.uid ?: 0L
                    val visibleUids = msgEnt.visibleUids
                    Logger.info(TAG,"loginUid=$loginUid otherUid= $otherUid visibleUids=$visibleUids")
                    // Both uids must be present, and a null list never posts. For example, with
                    // loginUid 10 and otherUid 20, visibleUids [10, 20] posts the event, while
                    // [10] does not.
                    if (visibleUids != null && visibleUids.contains(loginUid) && visibleUids.contains(otherUid)) {
                        Logger.info(TAG,"post NewChannelMsgPelbeZaDataEvent")
                        EventBus.getDefault().post(NewChannelPelbeZaData(msgEnt, broadcastInfo.users()))
                    }
                } else if (msgEnt is SvgaEffectData) {
                    Logger.info(TAG,"post NewChannelMsgSvgaEffectDataEvent")
                    EventBus.getDefault()
                        .post(SvgaEffectWrapper(msgEnt))
                }
            }
        }
    }


    override fun register() {
        LogInjectManager.info("Inject_ImGiftMsgCoreImpl",arrayOf("register"));
        Logger.info(TAG, "registerImBroadcast")
        broadcastKey = SmartFlyper.instance.create(GalraTraApi::class.java).imCommonMessage(object: BaseSubscriber<NewChannelMsgBroadcastRsp>() {

            override fun onNext(result: NewChannelMsgBroadcastRsp): Unit {
                LogInjectManager.info("Inject_ImGiftMsgCoreImpl\$register\$1",arrayOf("onNext", result))
                // Each message starts its own coroutine on Dispatchers.IO. Parsing and posting
                // therefore happen off the callback thread, and separate messages may be handled
                // in parallel with no fixed order.
                CoroutineScope(Dispatchers.IO).launch {
                    Logger.info(TAG,"NewChannelMsgBroadcastRsp: ${JsonParser.toJson(
                        result.data
                    )}")
                    handleBroadcast(result.data)
                }
            }


            // The base handler runs before the error is logged. broadcastKey is left as it is, so
            // unRegister still removes the subscription.
            override fun onError(e: Throwable): Unit {
                LogInjectManager.info("Inject_ImGiftMsgCoreImpl\$register\$1",arrayOf("onError", e))
                super.onError(e)
                Logger.info(TAG,"newRoomCommonMessage onError: $e")
            }
        }
            )
    }

    override fun unRegister() {
        LogInjectManager.info("Inject_ImGiftMsgCoreImpl",arrayOf("unRegister"));
        Logger.info(TAG, "unRegister() called")
        // The broadcast is removed before the key is cleared. Clearing it first would lose the
        // handle needed to unsubscribe.
        broadcastKey?.let { SmartFlyper.instance.removeBroadCast(it) }
        broadcastKey = null
    }
}
