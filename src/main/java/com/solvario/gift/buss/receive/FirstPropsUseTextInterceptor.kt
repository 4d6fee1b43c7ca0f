/*
 * Adds a public-chat text message when a received gift broadcast carries first-send info that asks
 * to be shown. intercept hands each request to onProcessScreenMsg, which finds that info in a
 * single or a multiple gift broadcast. processText then picks the target's and sender's nick and
 * avatar, using audited values when the config says so. sendFirstPropsText builds the
 * ChannelMessage, and applyChannelMessage attaches noble info and posts it to IChannelChatApi. The
 * request always continues down the chain unchanged, and any async profile fetch is kept in
 * disposables until release clears it.
 */
package com.solvario.gift.buss.receive

import app.banner.nobleMsg
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.buss.bean.CCFirstSendGiftInfo
import com.solvario.gift.buss.bean.CCGiftUserInfo
import com.solvario.gift.buss.bean.CCReceiveMultipleGiftBrod
import com.solvario.gift.buss.bean.CCReceiveSingleGiftBrod
import com.solvario.gift.buss.bean.CCRecverUserInfo
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.receive.bean.BaseReceiveGiftRequest
import com.solvario.gift.flow.interceptor.receive.bean.GiftRecvInterceptorType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.user.api.UserLevel
import app.banner.UserNobleInfo
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import gift.receive.chain.ReceiveGiftInterceptor
import ConfigModule.ConfigService as IConfigCore
import ServiceLocator2.ServiceLocator
import app.gift.interceptor.GiftInterceptor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import app.channel.room.RoomController
import com.yy.mobile.util.StringUtils2
import userinfo.UserInfoService

/**
 * PS:首次送礼 后添加公屏数据
 */
internal class FirstPropsUseTextInterceptor : ReceiveGiftInterceptor {

    companion object {
        private const val LOG_TAG = "CCFirstPropsUseTextInterceptor"
    }

    /**
     * Holds subscriptions of the profile fetches started in applyChannelMessage. RxJava's clear()
     * disposes them but leaves the container usable for later adds.
     */
    private var disposables = CompositeDisposable()

    /*
    * 添加一条文本消息
    * */
    private fun sendFirstPropsText(
        sendUid: Long,
        targetUid: Long,
        targetAvatar: String,
        targetNickName: String,
        sendNickName: String,
        userInfo: CCGiftUserInfo?,
        firstSendGiftInfo: CCFirstSendGiftInfo
    ) {
        LogInjectManager.info("Inject_CCFirstPropsUseTextInterceptor", "addChannelText",sendUid,targetUid,targetAvatar,targetNickName,sendNickName,userInfo,firstSendGiftInfo)
        // The message carries the target's uid, nickname and avatar, the sender's nick in
        // sendGiftBossName and the sender's uid in data.
        val channelMessage = ChannelMessage().apply {
            type = 143
            this.avatarUrl = targetAvatar
            uid = targetUid
            nickname = targetNickName
            sendGiftBossName = sendNickName
            text = firstSendGiftInfo.firstPropsUseText
            data = sendUid
        }
        // initIfNeed runs before userExpandInfo is read. A null userInfo skips both and leaves
        // userExpandInfo null on the message.
        userInfo?.initIfNeed()
        if (userInfo?.userExpandInfo == null) {
            Logger.debug(LOG_TAG, "receiverExtInfo == null")
        }
        channelMessage.userExpandInfo = userInfo?.userExpandInfo
        // Missing expand info passes -1, so the noble id is left as resolved from the cached
        // profile or the profile fetch.
        applyChannelMessage(channelMessage, targetUid, userInfo?.userExpandInfo?.sendNobleId ?: -1)
    }

    /**
     * Resolves noble info from the first source that is available, in this order: the cached
     * profile for uid, then cached PC enter data, then sendNobleId when it is not -1, and last an
     * async detail profile fetch observed on the main thread. The fetch posts the message on
     * success with the fetched noble info, and on error without it. If UserInfoService is absent
     * on that last path, nothing is subscribed and the message is not added.
     */
    private fun applyChannelMessage(channelMessage: ChannelMessage, uid: Long, sendNobleId: Int) {
        LogInjectManager.info("Inject_CCFirstPropsUseTextInterceptor", "applyChannelMsg",channelMessage,uid,sendNobleId)
        val userInfoService = DartsApi.getDartsNullable(UserInfoService::class.java)
        val userInfo = userInfoService?.getCacheUserInfo(uid)

        val controller =
            ServiceLocator.getCore(RoomController::class.java) as RoomController
        // This is looked up even when a cached profile exists, but it is only used when that
        // profile is null.
        val pcEnterShowData = controller.getCachePcUserEnterInfo(uid)
        if (userInfo != null) {
            channelMessage.userNobleInfo = userInfo.nobleMsg
            (CoreApiManager.getInstance().getApi(IChannelChatApi::class.java) as IChannelChatApi?)!!.addChannelMessage(
                    channelMessage
                )
        } else if (pcEnterShowData != null) {
            channelMessage.userNobleInfo = UserNobleInfo(
                pcEnterShowData.uid,
                sendNobleId = pcEnterShowData.sendNobleId
            )
            (CoreApiManager.getInstance().getApi(IChannelChatApi::class.java) as IChannelChatApi?)!!.addChannelMessage(
                channelMessage
            )
        }
        else {
            // -1 is the value sendFirstPropsText passes when the expand info has no noble id.
            if(sendNobleId != -1){
                channelMessage.userNobleInfo = UserNobleInfo(uid, sendNobleId = sendNobleId)
                (CoreApiManager.getInstance().getApi(IChannelChatApi::class.java) as IChannelChatApi?)!!.addChannelMessage(
                    channelMessage
                )
            }else{
                val uploader = DartsApi.getDartsNullable(UserInfoService::class.java)
                // UserLevel.Detail asks for the full profile, so that nobleMsg can be read from
                // the result.
                uploader?.getUserInfo(uid, UserLevel.Detail)
                    ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                        Logger.debug(
                            LOG_TAG,
                            "addGiftTextMsg reqPersonInfoNew-> $it"
                        )
                        channelMessage.userNobleInfo = it.nobleMsg
                        (CoreApiManager.getInstance().getApi(IChannelChatApi::class.java) as IChannelChatApi?)!!.addChannelMessage(
                            channelMessage
                        )
                    },{
                        Logger.error(
                            LOG_TAG,
                            "addGiftTextMsg reqPersonInfoNew onError",
                            it
                        )
                        (CoreApiManager.getInstance().getApi(IChannelChatApi::class.java) as IChannelChatApi?)!!.addChannelMessage(
                            channelMessage
                        )
                    })?.run { disposables.add(this) }
            }

        }
        // Runs synchronously, before any fetch callback. On the fetch path sendNobleId is -1, so
        // the call changes nothing there.
        correctNoble(channelMessage, sendNobleId)
    }

    /**
     * Ignores negative ids and leaves the message alone when its noble id already matches.
     * Otherwise it sets the id in place on the existing info, or creates one from the message uid.
     * For example, existing id 2 with nobleId 5 becomes 5, and nobleId -1 leaves 2 unchanged.
     */
    private fun correctNoble(channelMessage: ChannelMessage, nobleId: Int) {
        LogInjectManager.info("Inject_CCFirstPropsUseTextInterceptor", "correctNoble",channelMessage,nobleId)
        if (nobleId >= 0) {
            if (channelMessage.userNobleInfo?.nobleId == nobleId) {
                return
            }
            val userNobleInfo = channelMessage.userNobleInfo?.apply { this.nobleId = nobleId } ?: UserNobleInfo(
                channelMessage.uid,
                nobleId
            )
            channelMessage.userNobleInfo = userNobleInfo
            Logger.debug(
                LOG_TAG,
                "user nobleId:" + channelMessage.userNobleInfo.nobleId + " change to " + nobleId
            )
            Logger.info(
                LOG_TAG,
                "after nobleId:" + channelMessage.userNobleInfo.nobleId
            )
        }
    }

    /**
     * A single broadcast uses its own expand, and only when that expand is in the current channel.
     * A multiple broadcast scans the receivers parsed from JSON and uses the first one whose own
     * expand has showable first-send info. The broadcast-level expend, not the receiver's expand,
     * is then passed on, so at most one text is added per broadcast.
     */
    private fun onProcessScreenMsg(request: BaseReceiveGiftRequest) {
        LogInjectManager.info("Inject_CCFirstPropsUseTextInterceptor", "onProcessScreenMsg",request)
        if (request is CCReceiveSingleGiftBrod) {
            val sendGiftExpand = request.getExpand()
            val firstSendGiftInfo = sendGiftExpand?.getFirstSendGiftInfo()
            Logger.debug(LOG_TAG, "firstSendGiftInfo = $firstSendGiftInfo")
            // needShow() != true also returns when the info or the expand is null.
            if (firstSendGiftInfo?.needShow() != true) return
            if (sendGiftExpand != null && sendGiftExpand.isInCurrentChannel()) {
                processText(request.event.broInfo.senderuid, sendGiftExpand, firstSendGiftInfo)
            }
        } else if (request is CCReceiveMultipleGiftBrod) {
            if(!StringUtils2.isEmpty(request.event.multiGiftInfo.recverUserInfosJson)){
                val recverUserList = JsonParser.parseList(
                    request.event.multiGiftInfo.recverUserInfosJson,
                    CCRecverUserInfo::class.java
                ) as? List<CCRecverUserInfo>
                // A blank JSON string is skipped above, and an empty or null parsed list returns
                // here.
                if (StringUtils2.isListEmpty(recverUserList)) return
                recverUserList?.run {
                    for (recverUser in this) {
                        // Receivers without their own expand JSON cannot carry first-send info, so
                        // they are skipped.
                        if (StringUtils2.isEmpty(recverUser.expand)) {
                            continue
                        }
                        val ccSendGiftExpand = JsonParser.parseObject(
                            recverUser.expand,
                            CCSendGiftExpand::class.java
                        ) as? CCSendGiftExpand
                        // This is parsed again on each pass. If it fails to parse, the receiver is
                        // passed over even when its info needs showing.
                        val expand = JsonParser.parseObject(
                            request.event.multiGiftInfo.expend,
                            CCSendGiftExpand::class.java
                        ) as? CCSendGiftExpand
                        val firstSendGiftInfo = ccSendGiftExpand?.getFirstSendGiftInfo()
                        Logger.debug(LOG_TAG, "firstSendGiftInfo = $firstSendGiftInfo")
                        if (firstSendGiftInfo?.needShow() == true && expand != null) {
                            processText(request.event.multiGiftInfo.senderUid, expand, firstSendGiftInfo)
                            // Stops after the first matching receiver, so later receivers never
                            // add a second text.
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * The target is taken from the first-send info, not from the broadcast receiver. Nothing is
     * posted unless targetUid is positive.
     */
    private fun processText(
        uid: Long,
        expend: CCSendGiftExpand,
        firstSendGiftInfo: CCFirstSendGiftInfo
    ) {
        LogInjectManager.info("Inject_CCFirstPropsUseTextInterceptor", "processorText",uid,expend,firstSendGiftInfo)
        Logger.debug(LOG_TAG, "processorText called")
        val targetUid = firstSendGiftInfo.firstPropsUseTargetUid

        val ccGiftUserInfoV2Map = expend.extInfoV2
        var ccGiftUserInfoV2: CCGiftUserInfo? = null
        if (ccGiftUserInfoV2Map != null) {
            // The map is keyed by the decimal string of the uid, so 12345L looks up "12345".
            ccGiftUserInfoV2 = ccGiftUserInfoV2Map[targetUid.toString()]
        }

        // 此次送礼目标的昵称和头像，如果CCSendGiftExpand的extInfoV2中没有目标用户信息，则从receiver中取
        var targetNickName = ""
        // When neither extInfoV2 nor the receiver has the target, nick and avatar stay empty and
        // the message is still sent.
        var targetAvatar = ""
        if (targetUid > 0L) {
            var isTargetNickNameAuth = false
            var isTargetAvatarAuth = false
            // An extInfoV2 entry takes precedence and ignores the audit flags. Only the receiver
            // fallback below applies them.
            if (ccGiftUserInfoV2 != null) {
                targetNickName = ccGiftUserInfoV2.getTargetFlavorNick(targetUid)
                targetAvatar = ccGiftUserInfoV2.targetAvatar
            } else {
                val receiver = expend.getReceiver(targetUid)
                if (receiver != null) {
                    // The audited nick is used only when the receiver is audited and isZWAudit()
                    // is true. Otherwise the flavor nick built from nickExt is used.
                    if (receiver.isTargetUserAudited()) {
                        isTargetNickNameAuth =
                            (ServiceLocator.getCore(IConfigCore::class.java) as IConfigCore)!!.isZWAudit()
                        targetNickName = if (isTargetNickNameAuth) {
                            receiver.nickAudited
                        } else {
                            receiver.getTargetFlavorNick(receiver.nickExt)
                        }
                    } else {
                        targetNickName = receiver.getTargetFlavorNick(receiver.nickExt)
                    }

                    // The avatar follows the same two conditions as the nick, choosing
                    // avatarAudited or targetAvatar.
                    if (receiver.isTargetUserAudited()) {
                        isTargetAvatarAuth =
                            (ServiceLocator.getCore(IConfigCore::class.java) as IConfigCore)!!.isZWAudit()
                        targetAvatar = if (isTargetAvatarAuth) {
                            receiver.avatarAudited
                        } else {
                            receiver.targetAvatar
                        }
                    } else {
                        targetAvatar = receiver.targetAvatar
                    }
                }
            }

            var isSendNickNameAuth = false
            // The sender's nick follows the same rule: the audited nick only when the sender is
            // audited and the config check passes, and the flavor nick otherwise.
            val sendNickName = if (expend.isSendUserAudited()) {
                isSendNickNameAuth =
                    (ServiceLocator.getCore(IConfigCore::class.java) as IConfigCore)!!.isZWAudit()
                if (isSendNickNameAuth) {
                    expend.sendNickAudited
                } else {
                    expend.getSendFlavorNick()
                }
            } else {
                expend.getSendFlavorNick()
            }

            sendFirstPropsText(
                uid, targetUid, targetAvatar, targetNickName, sendNickName, ccGiftUserInfoV2,
                firstSendGiftInfo
            )
        }
    }



    override fun type(): GiftRecvInterceptorType {
        LogInjectManager.info("Inject_CCFirstPropsUseTextInterceptor", "type")
        return GiftRecvInterceptorType.DATA
    }

    /**
     * The first-send text is handled before the chain proceeds, and the downstream result is
     * returned as is. Nothing here stops the chain.
     */
    override fun intercept(
        chain: GiftInterceptor.Chain<BaseReceiveGiftRequest, InterceptorResult>
    ): InterceptorResult {
        LogInjectManager.info("Inject_CCFirstPropsUseTextInterceptor", "intercept",chain)
        val request = chain.request()
        onProcessScreenMsg(request)
        return chain.process(request)
    }

    /**
     * clear() rather than dispose() keeps disposables reusable, so fetches subscribed after
     * release are still tracked.
     */
    override fun release() {
        LogInjectManager.info("Inject_CCFirstPropsUseTextInterceptor", "release")
        if (!disposables.isDisposed) {
            disposables.clear()
        }
    }
}
