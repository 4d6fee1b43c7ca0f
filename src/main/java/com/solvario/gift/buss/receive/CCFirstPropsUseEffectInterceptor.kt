package com.solvario.gift.buss.receive

import app.gift.interceptor.GiftInterceptor as InterceptorFlow
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.buss.bean.CCFirstSendGiftInfo
import com.solvario.gift.buss.bean.CCReceiveMultipleGiftBrod
import com.solvario.gift.buss.bean.CCReceiveSingleGiftBrod
import com.solvario.gift.buss.bean.CCRecverUserInfo
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.receive.bean.BaseReceiveGiftRequest
import com.solvario.gift.flow.interceptor.receive.bean.GiftRecvInterceptorType
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.gift.GiftConfigResult
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.im.GiftEffectDataEvent
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.EmojiReader
import ConfigModule.ConfigService
import ServiceLocator2.ServiceLocator
import gift.receive.chain.ReceiveGiftInterceptor
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.yy.mobile.util.StringUtils2

/**
 * 首次使用道具触发的特效效果
 */
class CCFirstPropsUseEffectInterceptor: ReceiveGiftInterceptor {
    companion object {
        private const val TAG = "CCFirstPropsUseEffectInterceptor"
    }

    private var disposables = CompositeDisposable()

    /**
     * Picks the first-use effect data out of an incoming gift broadcast and hands it to
     * processorEffect. It acts only when a user is logged in and that uid equals the sender uid,
     * so gifts sent by others never trigger it. Requests of any other type are ignored.
     */
    private fun onProcessEffect(request: BaseReceiveGiftRequest) {
        LogInjectManager.info("Inject_CCFirstPropsUseEffectInterceptor", arrayOf<Any?>("onProcessEffect", request))
        if (request is CCReceiveSingleGiftBrod) {
            //单个收礼人
            val expandInfo = request.getExpand()
            // expandInfo may be null. The safe calls then make firstSendGiftInfo null, and the
            // check below returns.
            val firstSendGiftInfo = expandInfo?.getFirstSendGiftInfo()
            val senderUid = request.event.broInfo.senderuid
            Logger.info(TAG, "firstSendGiftInfo = $firstSendGiftInfo, senderUid = $senderUid")
            //首先必须是自己赠送的礼物操作
            if (!LoginHelper.isLoggedIn() || senderUid != LoginHelper.getUid() || firstSendGiftInfo?.needShow() != true || expandInfo?.isInCurrentChannel() != true)
                // Returns if the user is not logged in, the sender is someone else, needShow() is
                // not true, or isInCurrentChannel() is not true. The != true comparisons treat
                // null like false.
                return
            processorEffect(expandInfo, firstSendGiftInfo)
        } else if (request is CCReceiveMultipleGiftBrod) {
            //多个收礼人
            val senderUid = request.event.multiGiftInfo.senderUid
            //首先必须是自己赠送的礼物操作
            if (!LoginHelper.isLoggedIn() || senderUid != LoginHelper.getUid()
                || StringUtils2.isEmpty(request.event.multiGiftInfo.recverUserInfosJson))
                // With empty receiver JSON there is no receiver to read first-use info from, so
                // nothing is parsed.
                return
            val recverUserInfoList = JsonParser.parseArray(request.event.multiGiftInfo.recverUserInfosJson, CCRecverUserInfo::class.java)
            // Receivers are scanned in list order. Entries with an empty expand string are skipped
            // without parsing.
            if (!StringUtils2.isListEmpty(recverUserInfoList)) {
                //取第一个带有首次使用特效信息的收礼人
                recverUserInfoList@ for (recverUserInfo in recverUserInfoList) {
                    if (!StringUtils2.isEmpty(recverUserInfo.expand)) {
                        val recverExpandInfo = JsonParser.parseObject(recverUserInfo.expand, CCSendGiftExpand::class.java)
                        // The effect is built from the broadcast-level expand. The receiver's own
                        // expand only supplies firstSendGiftInfo.
                        val sendGiftExpandInfo = JsonParser.parseObject(request.event.multiGiftInfo.expend, CCSendGiftExpand::class.java)
                        val firstSendGiftInfo = recverExpandInfo?.getFirstSendGiftInfo()
                        Logger.info(TAG, "firstSendGiftInfo = $firstSendGiftInfo, senderUid = $senderUid")
                        // If the receiver has no showable info, or the broadcast expand parses to
                        // null, the loop moves on to the next receiver.
                        if (firstSendGiftInfo?.needShow() != true || sendGiftExpandInfo == null)
                            continue@recverUserInfoList
                        processorEffect(sendGiftExpandInfo, firstSendGiftInfo)
                        // At most one effect is posted per multi-receiver broadcast. For example,
                        // with A (empty expand), B (needShow false) and C (needShow true), only
                        // C's info is used and the loop stops there.
                        break@recverUserInfoList
                    }
                }
            }
        }
    }

    /**
     * Work runs on GlobalScope after a 500 ms delay, so intercept returns before the effect is
     * built. release() only clears disposables, and this coroutine is not added to them.
     */
    private fun processorEffect(expend: CCSendGiftExpand, firstSendGiftInfo: CCFirstSendGiftInfo) {
        LogInjectManager.info("Inject_CCFirstPropsUseEffectInterceptor", arrayOf<Any?>("processorEffect", expend, firstSendGiftInfo))
        GlobalScope.launch {
            delay(500)
            val firstPropsUseTargetUid = firstSendGiftInfo.firstPropsUseTargetUid
            // extInfoV2 is keyed by the target uid as a string; for example, uid 12345 looks up
            // "12345".
            val extInfoV2 = expend.extInfoV2?.get(firstPropsUseTargetUid.toString())
            // If the target uid is 0 or below, or isValidEffect() rejects the info, nothing is
            // posted.
            if (firstPropsUseTargetUid > 0 && firstSendGiftInfo.isValidEffect()) {
                var receiverNick = ""
                var receiverAvatar = ""
                // Nick and avatar come from extInfoV2 when it has an entry for the target, and
                // otherwise from getReceiver. If neither yields data, both stay empty and the
                // check below stops the effect.
                if (null != extInfoV2) {
                    receiverNick = extInfoV2.getTargetFlavorNick(firstPropsUseTargetUid)
                    receiverAvatar = extInfoV2.targetAvatar
                } else {
                    val recverUserInfo = expend.getReceiver(firstPropsUseTargetUid)
                    if(recverUserInfo!=null){
                        // For a receiver flagged as audited, the audited nick is used only when
                        // the config service's isZWAudit() returns true. A null flag counts as not
                        // audited.
                        receiverNick = if(recverUserInfo.isTargetUserAudited() == true){
                            val isAudit = ServiceLocator.getCore(ConfigService::class.java).isZWAudit()
                            if(isAudit) recverUserInfo.nickAudited else recverUserInfo.getTargetFlavorNick(
                                    recverUserInfo.nickExt
                                )
                        }else{
                            recverUserInfo.getTargetFlavorNick(recverUserInfo.nickExt)
                        }
                        // The avatar is chosen by the same rule as the nick.
                        receiverAvatar = if(recverUserInfo.isTargetUserAudited() == true){
                            val isAudit = ServiceLocator.getCore(ConfigService::class.java).isZWAudit()
                            if(isAudit) recverUserInfo.avatarAudited else recverUserInfo.targetAvatar
                        }else{
                            recverUserInfo.targetAvatar
                        }
                    }
                }
                Logger.info(TAG, "processorEffect receiverNick = $receiverNick, receiverAvatar = $receiverAvatar")
                // Both values must be non-empty; if either is missing, the whole effect is
                // dropped.
                if (StringUtils2.isEmpty(receiverNick) || StringUtils2.isEmpty(receiverAvatar))
                    return@launch
                if (!StringUtils2.isEmpty(receiverNick))
                    // EmojiReader.cut shortens the nick with a limit of 9 before it goes into the
                    // animation.
                    receiverNick = EmojiReader.instance.cut(receiverNick, 9)
                // Each entry pairs one of the effect's mp4 placeholder keys with receiver data:
                // the avatar key with flag true, then the nick key with flag false. A null key
                // becomes "".
                val keyMp4Keys = java.util.ArrayList<GiftConfigResult>()
                keyMp4Keys.add(
                    GiftConfigResult(
                        "", "", firstSendGiftInfo.mp4_ext_user_avatar ?: "",
                        true, receiverAvatar
                    )
                )
                keyMp4Keys.add(
                    GiftConfigResult(
                        "", "", firstSendGiftInfo.mp4_ext_user_nick ?: "",
                        false, receiverNick
                    )
                )
                Logger.info(TAG, "addEffect keyMp4Keys = $keyMp4Keys")
                // The effect reaches the display side only through the default EventBus. The URL
                // falls back to "" when firstPropsUseEffectUrl is null.
                EventBus.getDefault().post(
                    GiftEffectDataEvent(
                        false, "", "", firstSendGiftInfo.firstPropsUseEffectUrl ?: "",
                        keyMp4Keys, 0, ""
                    )
                )
            }
        }
    }

    /**
     * Effect handling runs before the chain continues, and the request is passed on unchanged, so
     * this interceptor never blocks or alters the gift flow.
     */
    override fun intercept(chain: InterceptorFlow.Chain<BaseReceiveGiftRequest, InterceptorResult>):InterceptorResult {
        LogInjectManager.info("Inject_CCFirstPropsUseEffectInterceptor", arrayOf<Any?>("intercept", chain))
        val request = chain.request()
        onProcessEffect(request)
        return chain.process(request)
    }


    /**
     * Clears disposables only when the container is not yet disposed. clear() disposes its
     * contents but leaves the container usable for later additions.
     */
    override fun release() {
        LogInjectManager.info("Inject_CCFirstPropsUseEffectInterceptor", arrayOf<Any?>("release"))
        if(!disposables.isDisposed){
            disposables.clear()
        }
    }

    /**
     * 收礼链表的类型
     */
    override fun type(): GiftRecvInterceptorType {
        LogInjectManager.info("Inject_CCFirstPropsUseEffectInterceptor", arrayOf<Any?>("type"))
        return GiftRecvInterceptorType.DATA
    }
}
