/*
 * Turns a "first props use" gift broadcast into a keyed MP4 effect that shows the receiver's
 * avatar and nickname. onHandlerRceiveSingleGiftBroadcast hands both beans to processorEffect.
 * processorEffect waits 500 ms on a GlobalScope coroutine, then looks up the receiver's nick and
 * avatar, first in extInfoV2 and otherwise through getReceiver. If both are non-empty, it posts
 * one GiftEffectDataEvent with two filled slots on the default EventBus. The class holds no state,
 * and doInit/doUnInit only reach the EventCompat hooks, which just log.
 */
package com.yy.mobile.plugin.fennero.gift.handle

import ConfigModule.ConfigService as IConfigCore
import ServiceLocator2.ServiceLocator
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.buss.bean.CCFirstSendGiftInfo
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.gift.GiftConfigResult
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.im.GiftEffectDataEvent
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.EmojiReader
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lifecycle.InitLifecycle
import com.yy.mobile.util.StringUtils2

/**
 * No fields are kept, so each broadcast starts its own coroutine, and two quick broadcasts give
 * two separate posts.
 */
class ImFirstPropsUserEffectHandle : InitLifecycle, EventCompat {

    companion object {
        const val TAG = "ImFirstPropsUserEffectHandle"
    }

    /**
     * Returns at once; the work runs in a GlobalScope coroutine that doUnInit does not cancel, so
     * a post can still happen after doUnInit.
     */
    private fun processorEffect(
        expend: CCSendGiftExpand,
        firstSendGiftInfo: CCFirstSendGiftInfo
    ) {
        LogInjectManager.info("Inject_ImFirstPropsUserEffectHandle", arrayOf<Any?>("processorEffect", expend, firstSendGiftInfo))
        GlobalScope.launch {
            // All reads of expend and firstSendGiftInfo happen after this pause, so they see the
            // bean state 500 ms after the call.
            delay(500)
            val receiverId =
                firstSendGiftInfo.firstPropsUseTargetUid
            // The map is keyed by the uid's decimal text, e.g. uid 12345 looks up "12345". A null
            // map or a missing key gives null and takes the getReceiver path.
            val info = expend.extInfoV2?.get(receiverId.toString())
            // A uid of 0 or below, or isValidEffect() returning false, ends the coroutine with
            // nothing posted.
            if (receiverId > 0 && firstSendGiftInfo.isValidEffect()) {
                // Both start as "", so if getReceiver also returns null they stay empty and the
                // check below returns.
                var receiverNick: String? = ""
                var receiverAvatar: String? = ""
                if (info != null) {
                    // On this path there is no audit switch: the nick comes from
                    // getTargetFlavorNick(receiverId) and the avatar from targetAvatar.
                    receiverNick = info.getTargetFlavorNick(receiverId)
                    receiverAvatar = info.targetAvatar
                } else {
                    expend.getReceiver(receiverId)?.let {
                        // The audited nick and avatar are used only when the receiver is audited
                        // and the config core's isZWAudit is set. Otherwise the nick is
                        // getTargetFlavorNick(nickExt) and the avatar is targetAvatar.
                        receiverNick =
                            if (it.isTargetUserAudited() && ServiceLocator.getCore(
                                    IConfigCore::class.java
                                ).isZWAudit
                            ) it.nickAudited else it.getTargetFlavorNick(it.nickExt)
                        receiverAvatar =
                            if (it.isTargetUserAudited() && ServiceLocator.getCore(
                                    IConfigCore::class.java
                                ).isZWAudit
                            ) it.avatarAudited else it.targetAvatar
                    }
                }
                Logger.d("Extends", "processorEffect receiverNick = $receiverNick, receiverAvatar = $receiverAvatar")
                // A missing nick or a missing avatar drops the whole effect rather than showing it
                // half filled.
                if (StringUtils2.isNullOrEmpty(receiverNick) || StringUtils2.isNullOrEmpty(receiverAvatar)) {
                    return@launch
                }
                if (!StringUtils2.isNullOrEmpty(receiverNick)) {
                    // The nick is cut to 9 as EmojiReader counts it before it goes into the text
                    // slot.
                    receiverNick = EmojiReader.instance.truncate(receiverNick, 9)
                }
                // Two keyed slots are filled. The avatar slot has isImage = true and mp4File holds
                // the image. The nick slot has isImage = false and mp4File holds the text itself. A
                // null slot id from the broadcast becomes "".
                val keyMp4Keys = mutableListOf<GiftConfigResult>()
                val result1 = GiftConfigResult(
                    giftKey = "",
                    giftTypeKey = "",
                    givingAnimation = firstSendGiftInfo.mp4_ext_user_avatar ?: "",
                    isImage = true,
                    mp4File = receiverAvatar ?: ""
                )
                keyMp4Keys.add(result1)
                val result2 = GiftConfigResult(
                    giftKey = "",
                    giftTypeKey = "",
                    givingAnimation = firstSendGiftInfo.mp4_ext_user_nick ?: "",
                    isImage = false,
                    mp4File = receiverNick ?: ""
                )
                keyMp4Keys.add(result2)
                Logger.d("Extends", "addEffect keyMp4Keys = $keyMp4Keys")

                // Only keyMp4Url carries an effect; the other URLs are "", the event is not full
                // screen, and a null firstPropsUseEffectUrl becomes "".
                EventBus.getDefault().post(
                    GiftEffectDataEvent(
                        fullScreen = false,
                        mp4Url = "",
                        svgaUrl = "",
                        keyMp4Url = firstSendGiftInfo.firstPropsUseEffectUrl ?: "",
                        keyMp4Keys = keyMp4Keys,
                        propsId = 0,
                        propsName = ""
                    )
                )
            }
        }
    }

    /**
     * 监听礼物广播
     */
    fun onHandlerRceiveSingleGiftBroadcast(
        expend: CCSendGiftExpand,
        firstSendGiftInfo: CCFirstSendGiftInfo
    ) {
        LogInjectManager.info("Inject_ImFirstPropsUserEffectHandle", arrayOf<Any?>("onHandlerRceiveSingleGiftBroadcast", expend, firstSendGiftInfo))
        Logger.d(TAG, "onHandlerRceiveSingleGiftBroadcast")
        // Entry point for the broadcast; it only forwards, and all filtering happens inside
        // processorEffect.
        processorEffect(expend = expend, firstSendGiftInfo)
    }

    //==========================================实现 InitLifecycle 开始==========================================

    override fun doInit() {
        LogInjectManager.info("Inject_ImFirstPropsUserEffectHandle", arrayOf<Any?>("doInit"))
        // Binding only logs, so init subscribes to nothing; effects come only from direct calls to
        // onHandlerRceiveSingleGiftBroadcast.
        onEventBind()
    }

    override fun doUnInit() {
        LogInjectManager.info("Inject_ImFirstPropsUserEffectHandle", arrayOf<Any?>("doUnInit"))
        onEventUnBind()
    }

    //==========================================实现 InitLifecycle 结束==========================================

    //==========================================实现 EventCompat 开始==========================================

    override fun onEventBind() {
        LogInjectManager.info("Inject_ImFirstPropsUserEffectHandle", arrayOf<Any?>("onEventBind"))
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_ImFirstPropsUserEffectHandle", arrayOf<Any?>("onEventUnBind"))
    }
    //==========================================实现 EventCompat 结束==========================================
}
