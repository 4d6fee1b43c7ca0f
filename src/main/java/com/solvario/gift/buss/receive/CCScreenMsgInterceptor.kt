/*
 * Turns incoming gift broadcasts into public-screen chat messages as a receive-chain interceptor,
 * then always passes the request on unchanged. intercept dispatches on the broadcast's concrete
 * type: single gifts, multiple gifts, combo-finish, and two kinds of aggregated prop-screen
 * events. Each branch drops the broadcast when its expand data is missing or not for the current
 * channel. Otherwise it picks the sender and receiver avatars and nicks, builds a ChannelMessage
 * with a numeric type and extra fields, and sends it through addChannelMsg. addChannelMsg fills in
 * the sender's noble level from caches, the expand data or a profile fetch before posting. Async
 * profile fetches are held in one CompositeDisposable that release clears.
 */
package com.solvario.gift.buss.receive

import app.banner.nobleMsg
import android.text.TextUtils
import app.gift.interceptor.GiftInterceptor
import app.recommend.CustomChatItem
import app.ixridor.GalraTraApi
import app.room.core.IBaseRoomCore as PcUserEnterInfoApi
import ConfigModule.ConfigService
import ServiceLocator2.ServiceLocator
import userinfo.UserInfoService
import host.CurrentHost
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.buss.bean.CCGiftComboFinishBrod
import com.solvario.gift.buss.bean.CCGiftUsedPropScreenBrod
import com.solvario.gift.buss.bean.CCGiftUsedPropScreenBrodV2
import com.solvario.gift.buss.bean.CCGiftUsedPropScreenBrodV2Expand
import com.solvario.gift.buss.bean.CCGiftUserInfo
import com.solvario.gift.buss.bean.CCReceiveMultipleGiftBrod
import com.solvario.gift.buss.bean.CCReceiveSingleGiftBrod
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.buss.bean.toPrireBexBroadInfoList
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.receive.bean.BaseReceiveGiftRequest
import com.solvario.gift.flow.interceptor.receive.bean.GiftRecvInterceptorType
import com.solvario.giftlib.core.bean.getIconUrl
import com.solvario.giftlib.core.data.GiftFetchApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.user.api.UserLevel
import app.banner.UserNobleInfo
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.entity.UserExpandInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgUsers
import com.yy.mobile.plugin.fennero.core.reven.RevenueSdkInit
import com.yy.mobile.plugin.fennero.core.utils.truncate
import com.yy.mobile.plugin.fennero.ui.components.gift.utils.GiftConstant
import com.yy.mobile.util.EmptyUtil
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.utils.StrUtil
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.MultiFlavorNickUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject
import tv.athena.gift.core.giftapi.bean.UsedPropScreenEvent
import tv.athena.gift.core.giftapi.bean.UsedPropScreenEventV2
import com.yy.mobile.util.StringUtils2
import gift.receive.chain.ReceiveGiftInterceptor
import java.util.LinkedHashMap

class CCScreenMsgInterceptor : ReceiveGiftInterceptor {
    /**
     * Holds every pending profile-fetch subscription from onProcessScreenMsg and addChannelMsg.
     * Clearing it in release disposes them, so their callbacks never post messages, and the
     * container stays usable afterwards.
     */
    private val disposables = CompositeDisposable()

    override fun release() {
        disposables.clear()
    }

    /**
     * Places this interceptor in the data stage of the receive chain.
     */
    override fun type(): GiftRecvInterceptorType = GiftRecvInterceptorType.DATA

    /**
     * 处理流水消息的入口
     */
    override fun intercept(chain: GiftInterceptor.Chain<BaseReceiveGiftRequest, InterceptorResult>): InterceptorResult {
        val request = chain.request()
        // Screen messages are built as a side effect before chain.process. Every request therefore
        // continues down the chain whatever happens here, including when a branch returns early.
        onProcessScreenMsg(request)
        return chain.process(request)
    }
    /**
     * Branches on the broadcast's runtime type, and types not listed fall to else and produce
     * nothing. Each branch that reads expand data first requires it to be non-null and for the
     * current channel, and otherwise returns after a log.
     */
    private fun onProcessScreenMsg(request: BaseReceiveGiftRequest) {
        var msg = ""
        when (request) {
            is CCReceiveSingleGiftBrod -> {
                val expend = request.getExpand()
                val giftInfo = request.event.broInfo.giftInfo
                Logger.info(TAG,"onProcessScreenMsg single giftId:${request.event.broInfo.propsId}, giftInfo:${giftInfo}, expend = ${expend}")
                Logger.info(TAG,"expendJson=${request.event.broInfo.expend}")

                if (expend == null || !expend.isInCurrentChannel()) {
                    msg = "onProcessScreenMsg single gift info is not current channel"
                    return Logger.warn(TAG, msg)
                }
                if (!isFilterOnScreen(request)) {
                    return
                }
                // When isSkipPropUsedScreen is set, no single-gift line is built; as the log says,
                // the aggregated screen broadcast is shown instead.
                if(expend.isSkipPropUsedScreen()){
                    Logger.info(TAG,"流水聚合，忽略旧礼物流水")
                    return
                }

                var tempNickName = ""
                // The receiver nick stays empty when getSingleReceiver returns null or yields a
                // null nick. The receiver gets nickAudited only when it is flagged audited and
                // ConfigService reports isZWAudit; every other case uses the flavor nick built
                // from nickExt.
                val delegate = expend.getSingleReceiver()
                if (delegate != null) {
                    val receiverNick = if (delegate.isTargetUserAudited()) {
                        if (ServiceLocator.getCore(ConfigService::class.java).isZWAudit) {
                            delegate.nickAudited
                        } else {
                            delegate.getTargetFlavorNick(expend.nickExt)
                        }
                    } else {
                        delegate.getTargetFlavorNick(expend.nickExt)
                    }
                    if (receiverNick != null) {
                        tempNickName = receiverNick
                    }
                }
                // The sender's avatar and nick follow the same rule as the receiver: audited
                // values only when the sender is flagged audited and isZWAudit is on, flavor
                // values otherwise.
                val expandAvatar: String = if (expend.isSendUserAudited()) {
                    if (ServiceLocator.getCore(ConfigService::class.java).isZWAudit) {
                        expend.senderAvatarAudited
                    } else {
                        expend.getExtSendAvatar()
                    }
                } else {
                    expend.getExtSendAvatar()
                }

                val extSendNick: String = if (expend.isSendUserAudited()) {
                    if (ServiceLocator.getCore(ConfigService::class.java).isZWAudit) {
                        expend.sendNickAudited
                    } else {
                        expend.getSendFlavorNick()
                    }
                } else {
                    expend.getSendFlavorNick()
                }
                // Gift type 17 is passed as the flag that adds two connector words in
                // addGiftTextMsg. Icon, count and name come from the broadcast's own gift info,
                // not from expend.
                addGiftTextMsg(
                   expandAvatar,
                    expend.sendUid, extSendNick,
                    expend.nobleId, tempNickName,
                    request.event.broInfo.giftInfo.staticIcon,
                    request.event.broInfo.count, request.event.broInfo.giftInfo.name,
                    request.event.broInfo.giftInfo.type == 17, expend
                )
            }
            is CCReceiveMultipleGiftBrod -> {
                val expend = request.getExpand()
                val giftInfo = request.event.multiGiftInfo.giftInfo
                Logger.info(TAG,"onProcessScreenMsg multiple giftId:${request.event.multiGiftInfo.propsId}, giftInfo:${giftInfo}, expend = ${expend}")

                if (expend == null || !expend.isInCurrentChannel()) {
                    msg = "onProcessScreenMsg multiple gift info is not current channel"
                    return Logger.warn(TAG, msg)
                }
                // Sender avatar and nick use the same audited-or-flavor choice as the single-gift
                // branch and are shared by every message this broadcast produces.
                val expandAvatar: String = if (expend.isSendUserAudited()) {
                    if (ServiceLocator.getCore(ConfigService::class.java).isZWAudit) {
                        expend.senderAvatarAudited
                    } else {
                        expend.getExtSendAvatar()
                    }
                } else {
                    expend.getExtSendAvatar()
                }

                val extSendNick: String = if (expend.isSendUserAudited()) {
                    if (ServiceLocator.getCore(ConfigService::class.java).isZWAudit) {
                        expend.sendNickAudited
                    } else {
                        expend.getSendFlavorNick()
                    }
                } else {
                    expend.getSendFlavorNick()
                }

                //检查本地用户信息是否存在，如果不存在，从网络获取一次。
                val userInfo = DartsApi.getDartsNullable(UserInfoService::class.java)
                        ?.getCacheUserInfo(expend.sendUid)

                // A local function, so it can run at once or from the fetch callbacks below; it
                // captures the avatar, nick and expend chosen above.
                fun runBlock() {
                    //多人分别送
                    request.event.toPrireBexBroadInfoList().forEach {
                        // The receiver nick is nickAudited only when the entry is flagged audited
                        // and isZWAudit is on; otherwise it is recvernickname, or empty when that
                        // is null.
                        val receiveNiceName = if(it.isTargetUserAudited() && ServiceLocator.getCore(ConfigService::class.java).isZWAudit){
                            it.nickAudited
                        }else it.recvernickname?:""
                        val isLuckyGift = it.giftInfo != null && it.giftInfo!!.type == 17
                        expend.displayTextV2 = it.displayTextV2
                        addGiftTextMsg(expandAvatar, it.senderuid,
                            extSendNick, expend.nobleId,
                            receiveNiceName, it.giftInfo?.staticIcon?:"", it.count, it.giftInfo?.name?:"", isLuckyGift, expend)
                    }
                    //全麦，指定上麦送
                    if (isMultiGiftType(expend)) {
                        addMultiSendGiftMsg(expandAvatar, expend.sendUid, extSendNick,
                            expend.nobleId, request.getGiftInfo().staticIcon ?: "",request.getGiftCount(), expend,
                            expend.receivers.size, expend.isAllMic())
                    } else {
                        Logger.warn(TAG, "multi gift send, but type can't recognise")
                    }
                }

                // The fetch runs only when the user cache has no entry and the expand data gives
                // no noble level (nobleId -1). Its result is only logged. runBlock runs on success
                // and on error alike, so messages are delayed but not dropped, unless release
                // disposes the subscription first. When UserInfoService is absent, the safe-call
                // chain stops and runBlock is not called.
                if (userInfo == null && expend.nobleId == -1) {
                    DartsApi.getDartsNullable(UserInfoService::class.java)
                            ?.getUserInfo(expend.sendUid, UserLevel.Detail)
                            ?.observeOn(AndroidSchedulers.mainThread())
                            ?.subscribe({
                                Logger.info(TAG, "addGiftTextMsg reqPersonInfoNew-> $it")
                                runBlock()
                            }, {
                                Logger.error(TAG, "addGiftTextMsg reqPersonInfoNew onError", it)
                                runBlock()
                            })?.let {
                                disposables.add(it)
                            }
                } else {
                    runBlock()
                }
            }
            is CCGiftComboFinishBrod -> {
                // Combo-finish broadcasts skip the channel check done in the other branches;
                // handleComboFinish decides by itself whether to show anything.
                handleComboFinish(request)
            }
            is CCGiftUsedPropScreenBrod -> {
                Logger.info(TAG, "公屏礼物聚合流水解析开始")
                val expend = request.getExpand()
                Logger.info(TAG, "CCGiftUsedPropScreenBrod expend = $expend")
                if (expend == null || !expend.isInCurrentChannel()) {
                    return Logger.verbose(TAG, "")
                }
                // Sender and receiver details are looked up in extInfoV2 by uid as a decimal
                // string, so recv_uid 42 reads key "42". A missing map or entry gives an empty
                // receiver nick.
                val usedPropScreenEvent = request.usedPropScreenEvent2
                val recvUid = usedPropScreenEvent.recv_uid
                val giftInfo: CCGiftUserInfo? = expend.extInfoV2?.get(recvUid.toString())
                val uid = usedPropScreenEvent.uid
                val userInfo: CCGiftUserInfo? = expend.extInfoV2?.get(uid.toString())

                val expandAvatar: String = userInfo?.targetAvatar ?: ""
                val extSendNick: String = userInfo?.getTargetFlavorNick(uid) ?: ""
                // A sender missing from extInfoV2 gets empty avatar and nick and nobleId -1, so
                // addChannelMsg takes the noble level from the cache or a profile fetch.
                val nobleId: Int = userInfo?.sendNobleId ?: -1
                val nickInfo: String = giftInfo?.getTargetFlavorNick(recvUid) ?: ""
                addGiftUsedPropScreenTextMsg(expandAvatar ,uid,extSendNick,
                    nobleId ,nickInfo ,expend, usedPropScreenEvent)
            }
            is CCGiftUsedPropScreenBrodV2 -> {
                Logger.info(TAG, "公屏礼物批量聚合流水解析开始")
                val expend = request.getExpand()
                Logger.info(TAG, "CCGiftUsedPropScreenBrodV2 expend = $expend")
                if (expend == null || !expend.isInCurrentChannel()) {
                    return Logger.verbose(TAG, "")
                }
                // Same lookups as the branch above, but on the V2 event, whose display_text may
                // carry several lines that addGiftUsedPropScreenTextMsgList posts one by one.
                val usedPropScreenEvent = request.usedPropScreenEvent
                val recvUid = usedPropScreenEvent.recv_uid
                val giftInfo: CCGiftUserInfo? = expend.extInfoV2?.get(recvUid.toString())
                val uid = usedPropScreenEvent.uid
                val userInfo: CCGiftUserInfo? = expend.extInfoV2?.get(uid.toString())

                val expandAvatar: String = userInfo?.targetAvatar ?: ""
                val extSendNick: String = userInfo?.getTargetFlavorNick(uid) ?: ""
                val nobleId: Int = userInfo?.sendNobleId ?: -1
                val nickInfo: String = giftInfo?.getTargetFlavorNick(recvUid) ?: ""
                addGiftUsedPropScreenTextMsgList(expandAvatar ,uid,extSendNick,
                    nobleId ,nickInfo ,expend, usedPropScreenEvent)
            }
            else -> Unit
        }
    }

    /**
     * Posts one type-150 message per line of the batch. Nothing is posted when extInfo or
     * display_text is empty.
     */
    private fun addGiftUsedPropScreenTextMsgList(sendAvatar:String, sendUid: Long,
                                                 extSendNick:String, nobleId: Int,
                                                 nickInfo: String , expend: CCGiftUsedPropScreenBrodV2Expand,
                                                 usedPropScreenEvent: UsedPropScreenEventV2){
        if (StringUtils2.isEmpty(expend.extInfo)) {
            return Logger.info(TAG, "公屏连击V2导致用户信息为空字符串，客户端兜底不显示流水")
        }
        if(StringUtils2.isEmpty(usedPropScreenEvent.display_text)){
            return Logger.info(TAG, "display_text为空，和ios保持一致，忽略")
        }
        Logger.debug(TAG, "addGiftUsedPropScreenTextMsgList displayText = ${usedPropScreenEvent.display_text}")
        Logger.debug(TAG, "addGiftUsedPropScreenTextMsgList displayIcons = ${expend.displayIcons}")
        // display_text is a JSON array of strings, paired by index with displayIcons, which is a
        // list of icon lists. For example, texts ["a", "", "c"] with two icon lists post only "a":
        // the empty string is skipped and index 2 has no icon list. A null parse result posts
        // nothing.
        val dataList = JsonParser.parseArray(usedPropScreenEvent.display_text,String::class.java)
        dataList?.let {
            it.forEachIndexed { index, item ->
                if (!TextUtils.isEmpty(item) && index < expend.displayIcons.size && expend.displayIcons[index].isNotEmpty()){
                    addChannelMsg(getGiftUserPropMsgV2(sendAvatar, sendUid,extSendNick,
                        nobleId ,nickInfo ,expend, usedPropScreenEvent, item, expend.displayIcons[index]), sendUid, nobleId)
                }
            }
        }
    }
    /**
     * Builds, but does not post, a type-150 message for one batch line; the caller posts it. Each
     * call parses the same extInfo JSON again.
     */
    private fun getGiftUserPropMsgV2(sendAvatar:String, sendUid: Long,extSendNick:String,
                                     nobleId: Int,nickInfo: String ,expend: CCGiftUsedPropScreenBrodV2Expand,
                                     usedPropScreenEvent: UsedPropScreenEventV2,
                                     displayText:String,displayIcons:List<String>): ChannelMessage {
        val text = ChannelMessage()
        text.type = 150
        text.avatarUrl = sendAvatar
        text.uid = sendUid
        text.nickname = extSendNick
        text.sendGiftBossName = nickInfo
        val user = expend.extInfo
        // extInfo is a JSON object keyed by host name, and the value under the current
        // multi-flavor host name is parsed as UserExpandInfo. A missing key hands an empty string
        // to the parser, and extInfo that is not a JSON object makes JSONObject throw
        // JSONException.
        text.userExpandInfo = JsonParser.fromJson(JSONObject(user).optString(DartsApi.getDartsNullable(GalraTraApi::class.java).getMultiFlavorHostName()), UserExpandInfo::class.java)
        Logger.debug(TAG, "displayText = $displayText  displayIcons=$displayIcons")
        // extra may start as null, so it is created before use. Icons are stored as a JSON string
        // and the text as it is.
        if (text.extra == null) {
            text.extra = LinkedHashMap()
        }
        text.extra!!["displayIcons"] = JsonParser.toJson(displayIcons)
        text.extra!!["displayText"] = displayText
        return text
    }

    /**
     * Posts a single aggregated screen message of type 149. The fields set before the checks are
     * discarded when a check returns early. Empty extInfo, empty display_text or the ignore flag
     * on expend posts nothing.
     */
    private fun addGiftUsedPropScreenTextMsg(sendAvatar:String, sendUid: Long,
                                             extSendNick:String, nobleId: Int,
                                             nickInfo: String , expend: CCSendGiftExpand,
                                             usedPropScreenEvent: UsedPropScreenEvent) {
        val text = ChannelMessage()
        text.type = 149
        text.avatarUrl = sendAvatar
        text.uid = sendUid
        text.nickname = extSendNick
        text.sendGiftBossName = nickInfo
        val user = expend.extInfo
        if (StringUtils2.isEmpty(user)) {
            return Logger.info(TAG, "公屏连击导致用户信息为空字符串，客户端兜底不显示流水")
        }
        if(StringUtils2.isEmpty(usedPropScreenEvent.display_text)){
            return Logger.info(TAG, "display_text为空，和ios保持一致，忽略")
        }
        if(expend.isIgnore()){
            return Logger.info(TAG, "isIgnore 无需展示，忽略")
        }
        // Same host-keyed extInfo parse as getGiftUserPropMsgV2.
        text.userExpandInfo = JsonParser.fromJson(JSONObject(user).optString(DartsApi.getDartsNullable(GalraTraApi::class.java).getMultiFlavorHostName()), UserExpandInfo::class.java)
        Logger.debug(TAG, "displayText = ${usedPropScreenEvent.display_text}  icons=${expend.displayIcons}")
        if (text.extra == null) {
            text.extra = LinkedHashMap()
        }
        text.extra!!["displayIcons"] = JsonParser.toJson(expend.displayIcons)
        text.extra!!["displayText"] = usedPropScreenEvent.display_text
        addChannelMsg(text, sendUid ,nobleId)
    }

    private fun isFilterOnScreen(request: CCReceiveSingleGiftBrod):Boolean{
        if (request.getExpand() != null && request.getExpand()!!.isAllMic()) {
            Logger.info(TAG, "compact yo version before 1.10.0")
            return true
        }
        if (request.isComboBlackList()) {
            return true
        }
        if(request.getExpand()?.isDistributionGift() == true){
            return true
        }
        return true
    }
    /**
     * True for the all-mic and multi-mic values of isMultiple; any other value returns false.
     */
    private fun isMultiGiftType(expend: CCSendGiftExpand): Boolean {
        return expend.isMultiple == GiftConstant.MultipleValue.ALLMIC.value ||
                expend.isMultiple == GiftConstant.MultipleValue.MULTIMIC.value
    }

    /**
     * Builds the summary line for an all-mic or multi-mic send as a MultiGiftChannelMsg of type 2,
     * marked private, with displayMode holding the receiver count. Empty extInfo posts nothing.
     */
    private fun addMultiSendGiftMsg( sendAvatar:String, sendUid: Long, extSendNick:String,
                                     nobleId: Int, giftpic: String, giftCnt: Int, expend: CCSendGiftExpand,
                                     receiversSize: Int, isAllMic: Boolean) {
        val text = MultiGiftChannelMsg(isAllMic)
        text.type = 2
        text.avatarUrl = sendAvatar
        text.uid = sendUid
        text.nickname = extSendNick
        text.gifUri = giftpic
        text.giftAmount = giftCnt
        text.isPrivate = true
        text.displayMode = receiversSize
        val user = expend.extInfo
        if (StringUtils2.isEmpty(user)) {
            return Logger.info(TAG, "公屏连击导致用户信息为空字符串，客户端兜底不显示流水")
        }
        text.userExpandInfo = JsonParser.fromJson(JSONObject(user).optString(DartsApi.getDartsNullable(GalraTraApi::class.java).getMultiFlavorHostName()), UserExpandInfo::class.java)
        addChannelMsg(text, sendUid ,nobleId)
    }

    /**
     * 补全发送者的贵族信息后加入公屏
     */
    private fun addChannelMsg(message: ChannelMessage, senderUid: Long, sendNobleId: Int) {
        // A sender uid of zero or less posts nothing, and only correctNoble still runs. Otherwise
        // the noble info comes first from the user cache. If that is empty and the room enter-info
        // cache is empty too, it comes from sendNobleId, or from a fetch when that id is -1. If
        // only the user cache is empty, it comes from the enter-info cache. Each path posts once;
        // the fetch path posts when its result or error arrives.
        if (senderUid > 0L) {
            val cacheUserInfo = DartsApi.getDartsNullable(UserInfoService::class.java)
                    ?.getCacheUserInfo(senderUid)
            val cachePcUserEnterInfo = ServiceLocator.getCore(PcUserEnterInfoApi::class.java)
                    .getCachePcUserEnterInfo(senderUid)
            if (cacheUserInfo != null) {
                message.userNobleInfo = cacheUserInfo.nobleMsg
                CoreApiManager.getInstance().getApi(IChannelChatApi::class.java).addChannelMessage(message)
            } else if (cachePcUserEnterInfo == null) {
                if (sendNobleId != -1) {
                    message.userNobleInfo = UserNobleInfo(senderUid, nobleLevel = sendNobleId)
                    CoreApiManager.getInstance().getApi(IChannelChatApi::class.java).addChannelMessage(message)
                } else {
                    // A failed fetch still posts the message, only without noble info.
                    DartsApi.getDartsNullable(UserInfoService::class.java)
                            ?.getUserInfo(senderUid, UserLevel.Detail)
                            ?.observeOn(AndroidSchedulers.mainThread())
                            ?.subscribe({
                                Logger.info(TAG, "addGiftTextMsg reqPersonInfoNew-> $it")
                                message.userNobleInfo = it.nobleMsg
                                CoreApiManager.getInstance().getApi(IChannelChatApi::class.java).addChannelMessage(message)
                            }, {
                                Logger.error(TAG, "addGiftTextMsg reqPersonInfoNew onError", it)
                                CoreApiManager.getInstance().getApi(IChannelChatApi::class.java).addChannelMessage(message)
                            })?.let {
                                disposables.add(it)
                            }
                }
            } else {
                message.userNobleInfo = UserNobleInfo(cachePcUserEnterInfo.uid, nobleLevel = cachePcUserEnterInfo.sendNobleId)
                CoreApiManager.getInstance().getApi(IChannelChatApi::class.java).addChannelMessage(message)
            }
        }
        // correctNoble runs right after posting and edits the same message object. On the fetch
        // path sendNobleId is -1, so correctNoble does nothing and cannot clash with the
        // callback's later assignment.
        correctNoble(message, sendNobleId)
    }

    /**
     * Forces the message's noble id to the broadcast's id when that id is 0 or more and differs;
     * for example, cached id 1 and broadcast id 3 end as 3. It edits the existing info object in
     * place, or creates one for message.uid when none exists. An id of -1 leaves the message
     * untouched.
     */
    private fun correctNoble(message: ChannelMessage, nobleId: Int) {
        if (nobleId >= 0 && message.userNobleInfo?.nobleId != nobleId) {
            val nobleInfo = message.userNobleInfo
            message.userNobleInfo = if (nobleInfo != null) {
                nobleInfo.nobleId = nobleId
                nobleInfo
            } else {
                UserNobleInfo(message.uid, nobleId)
            }
            Logger.info(TAG, "user nobleId:${message.userNobleInfo.nobleId} change to $nobleId")
            Logger.debug(TAG, "after nobleId:${message.userNobleInfo.nobleId}")
        }
    }

    /**
     * Returns whether a combo-finish line was posted. It needs a non-null expand with display text
     * (plain or the NickExt form), at least one display icon and non-empty extInfo. Each failed
     * check sets msg, which the also block logs as a warning.
     */
    private fun innerHandle(sendGiftExpand: CCSendGiftExpand?): Boolean {
        var msg = ""
        return if (sendGiftExpand != null) {
            if (StringUtils2.isEmpty(sendGiftExpand.displayText) && StringUtils2.isEmpty(sendGiftExpand.displayTextForNickExt)) {
                msg = "my combo finish info->displayText is null,不展示连击结束广播公屏流水"
                false
            } else if (sendGiftExpand.displayIcons.isEmpty()) {
                msg = "my combo finish info->displayIcons is null,不展示连击结束广播公屏流水"
                false
            } else if (StringUtils2.isEmpty(sendGiftExpand.extInfo)) {
                msg = "my combo finish info->extInfo is null,不展示连击结束广播公屏流水"
                false
            } else {
                Logger.info(TAG, "my combo finish info show on screen")
                Logger.debug(TAG, "innerHandle senderAvatar=${sendGiftExpand.senderAvatar} icon=${sendGiftExpand.getSender().iconUrl}")
                // The expand's own avatar wins; an empty one falls back to the sender's iconUrl,
                // or to an empty string.
                val extSendAvatar = if(StrUtil.isEmpty(sendGiftExpand.getExtSendAvatar())){
                    sendGiftExpand.getSender().iconUrl?:""
                }else sendGiftExpand.getExtSendAvatar()
                addComboFinishMsg(extSendAvatar, sendGiftExpand.sendUid,
                        sendGiftExpand.getSendFlavorNick(), sendGiftExpand.sendNobleId,
                        sendGiftExpand.displayTextForNickExt, sendGiftExpand.displayIcons,
                        sendGiftExpand.getReceiverUid(), sendGiftExpand.nickExt, sendGiftExpand.extInfo)
                true
            }
        } else {
            msg = "my combo finish -> the sendGiftExpand is null !"
            false
        }.also {
            if (!it) {
                Logger.warn(TAG, msg)
            }
        }
    }

    /**
     * Only the local user's own combo-finish is shown; other users' combo-finish broadcasts are
     * only logged.
     */
    fun handleComboFinish(comboFinish: CCGiftComboFinishBrod) {
        if (comboFinish.isSendByMe) {
            innerHandle(comboFinish.expand)
        } else {
            Logger.info(TAG, "other user combo finish info maby show on screen")
        }
    }

    /**
     * Public entry that posts a combo-finish line from a send-gift expand, with the same checks
     * and Boolean result as innerHandle.
     */
    fun handleGiftBro(expand: CCSendGiftExpand): Boolean {
        return innerHandle(expand)
    }

    /**
     * Builds a type-141 message whose text has every receiver placeholder replaced by the
     * receiver's flavored nick from getNickExtWithUid, with extSendNick passed along to that call.
     */
    private fun addComboFinishMsg(
            sendAvatar:String, sendUid: Long,
            extSendNick:String, nobleId: Int,
            displayText: String, displayIcons: List<String>, receiverUid: Long,
            nickExt: String, extInfo: String
    ) {
        val message = ChannelMessage()
        message.type = 141
        message.avatarUrl = sendAvatar
        message.uid = sendUid
        message.nickname = extSendNick
        // Same host-keyed extInfo parse as the other builders; extInfo that is not a JSON object
        // throws here.
        val extInfoObj = JSONObject(extInfo)
        message.userExpandInfo = JsonParser.fromJson(extInfoObj.optString(DartsApi.getDartsNullable(GalraTraApi::class.java).getMultiFlavorHostName()), UserExpandInfo::class.java)
        // For example, "{receiver} ended a combo" with receiver nick N becomes "N ended a combo".
        // Text without the placeholder is kept as it is.
        message.text = if (displayText.contains(RECEIVER_PLACEHOLDER)) {
            displayText.replace(RECEIVER_PLACEHOLDER, MultiFlavorNickUtils.getNickExtWithUid(receiverUid.toString(), nickExt, extSendNick))
        } else {
            displayText
        }
        // mixedTxt carries the display icon list for this message type.
        message.mixedTxt = displayIcons
        addChannelMsg(message, sendUid, nobleId)
    }

    /**
     * Builds the per-gift line. It starts as type 2, may become 142 in the overseas-bed step and
     * then 145 in the low-score step; the low-score step runs last, so 145 wins when both apply.
     * Empty extInfo posts nothing.
     */
    private fun addGiftTextMsg(
       sendAvatar:String, sendUid: Long,
       extSendNick:String, nobleId: Int,
       nickInfo: String, giftpic: String, giftCnt: Int, giftName: String,
       isSkillCardGift: Boolean, expend: CCSendGiftExpand) {
        // Declared as var because the low-score step assigns the message that
        // parseLowScoreChatMessage returns.
        var text = ChannelMessage()
        text.type = 2
        text.avatarUrl = sendAvatar
        text.uid = sendUid
        text.nickname = extSendNick
        text.sendGiftBossName = nickInfo
        text.gifUri = giftpic
        text.giftAmount = giftCnt
        val user = expend.extInfo
        if (StringUtils2.isEmpty(user)) {
            return Logger.info(TAG, "公屏连击导致用户信息为空字符串，客户端兜底不显示流水")
        }
        text.userExpandInfo = JsonParser.fromJson(JSONObject(user).optString(DartsApi.getDartsNullable(GalraTraApi::class.java).getMultiFlavorHostName()), UserExpandInfo::class.java)
        // Type-17 gifts store two connector words under the gift_send_tag keys in extra.
        if (isSkillCardGift) {
            if (text.extra == null) {
                text.extra = LinkedHashMap()
            }
            text.extra!!["gift_send_tag1_str"] = "对"
            text.extra!!["gift_send_tag2_str"] = "发动"
        }

        //分销礼物：附带原礼物的id、图标和数量
        if (expend.isDistributionGift()) {
            // Origin gift details are added only when GiftFetchApi is available, the current room
            // type is known and gift info exists for origPropId. Otherwise the line is posted
            // without them.
            val api = ServiceLocator.getCore(GiftFetchApi::class.java)
            if (api != null) {
                val roomType = RevenueSdkInit.getInstance().getCuRoomType()
                val giftInfo = roomType?.let { api.getGiftInfo(it, expend.origPropId.toInt()) }
                if (giftInfo != null) {
                    if (text.extra == null) {
                        text.extra = LinkedHashMap()
                    }
                    text.extra!!["gift_origin_gift_id"] = expend.origPropId.toString()
                    text.extra!!["gift_origin_gift_icon"] = giftInfo.getIconUrl()
                    Logger.info(TAG,"expend.giftHideCount=${expend.giftHideCount}" )
                    // The origin count is added when giftHideCount is null or false; true leaves
                    // it out.
                    if(expend.giftHideCount == null || expend.giftHideCount == false ){
                        text.extra!!["gift_origin_gift_count"] = expend.origPropCnt.toString()
                    }
                }
            }

        }
        Logger.debug(TAG, "displayTextForNickExt = ${expend.displayTextForNickExt}  icons=${expend.displayIcons}")
        // For overseas-bed gifts, the displayText entry is displayTextForNickExt with the receiver
        // placeholder replaced by nickInfo. If that text lacks the placeholder, the plain
        // displayText is used instead.
        if (isOverSeaBedGift(expend)) {
            if (text.extra == null) {
                text.extra = LinkedHashMap()
            }
            text.extra!!["displayText"] = if (expend.displayTextForNickExt.contains(RECEIVER_PLACEHOLDER)) {
                expend.displayTextForNickExt.replace(RECEIVER_PLACEHOLDER, nickInfo)
            } else expend.displayText
            text.extra!!["displayIcons"] = JsonParser.toJson(expend.displayIcons)
            text.type = 142
        }
        // displayTextV2 gets the same placeholder replacement before it is split into rich items.
        if (isLowScoreGift(expend)) {
            val temp = expend.displayTextV2
            text = parseLowScoreChatMessage(text, if (expend.displayTextV2.contains(RECEIVER_PLACEHOLDER)) expend.displayTextV2.replace(RECEIVER_PLACEHOLDER, nickInfo) else temp, expend.nickExt, expend.displayIcons)
        }
        addChannelMsg(text, sendUid, nobleId)
    }

    /**
     * Turns a low-score display text into rich chat items. regexChatCustomMsg splits the text, uid
     * tokens inside each item are replaced by nicks, and the items go into message.data along with
     * type 145 and the icons as JSON. When there are no items, the message comes back unchanged
     * and keeps its earlier type.
     */
    private fun parseLowScoreChatMessage(message: ChannelMessage, text: String?, nickExt: String?, displayIcons: List<String>): ChannelMessage {
        val messageItems = regexChatCustomMsg(text)
        Logger.info(TAG, "items: $messageItems")
        if (EmptyUtil.isEmpty(messageItems)) {
            Logger.info(TAG, "messageItems is empty")
            return message
        }

        // 解析昵称
        val userMap = if (!EmptyUtil.isEmpty(nickExt)) JsonParser.fromJson(nickExt,
                NewMsgUsers::class.java) else null
        // The table parsed from nickExt maps each uid to nicks per flavor, and the hosts entry for
        // CurrentHost.hostName picks which flavor to read. An empty nickExt leaves every nick
        // empty.
        val flavor = userMap?.hosts?.get(CurrentHost.hostName)
        for (item in messageItems) {
            // Tokens look like {123:n}. They are replaced from last to first, so earlier match
            // ranges stay valid after a replacement changes the length; in "{1:n} to {22:n}",
            // {22:n} is replaced first. A uid with no nick becomes an empty string, and each found
            // nick passes through truncate with limit 6.
            val uidMatches = Regex("\\{[0-9]+:n\\}").findAll(item.content)
            for (match in uidMatches.toList().asReversed()) {
                val uid = Regex("[0-9]+").find(match.value)?.value ?: "0"
                val nick = userMap?.users?.get(uid)?.get(flavor)?.nick?.let { truncate(it, 6) } ?: ""
                Logger.info(TAG, "uid: $uid, nick: $nick")
                item.content = item.content.replaceRange(match.groups[0]!!.range, nick)
            }
        }

        if (message.extra == null) {
            message.extra = LinkedHashMap()
        }

        // 保存数据
        message.data = messageItems
        message.type = 145
        message.extra!!["displayIcons"] = JsonParser.toJson(displayIcons)
        return message
    }

    /**
     * Splits a string on <font ...>...</font> elements into ordered items: plain text before and
     * between elements, each element's inner text with color and action taken from its attributes,
     * and any trailing text. For example, "a<font color='red'>B</font>c" gives "a", then "B" with
     * color red, then "c". A null input gives an empty list, and non-empty text with no elements
     * gives one item holding the whole string.
     */
    private fun regexChatCustomMsg(message: String?): List<CustomChatItem> {
        val messageItems = mutableListOf<CustomChatItem>()
        if (message == null) {
            return messageItems
        }

        // startIndex is the last index consumed so far, -1 before the first match, so plain text
        // always starts at startIndex + 1.
        var startIndex = -1
        // The lazy .*? ends each element at its first closing tag. Without DOT_MATCHES_ALL, an
        // element whose text spans a line break does not match and stays in the plain text.
        val matchResult = Regex("<font([^>]*)>(.*?)</font>").findAll(message)
        for (item in matchResult) {
            if (item.groups.size != 3) continue
            // 前置内容
            val prefix = item.groups[0]!!
            if (prefix.range.first > startIndex + 1) {
                val prefixContent = message.substring(startIndex + 1, prefix.range.first)
                messageItems.add(CustomChatItem(content = prefixContent))
            }
            startIndex = prefix.range.last
            // 动态内容
            val dynamicContent = item.groups[2]!!.value
            val dynamicChatItem = CustomChatItem(content = dynamicContent)
            val paramsStr = item.groups[1]!!.value
            if (paramsStr.isNotEmpty()) {
                // Attributes are split on single spaces and then on "=", and single quotes around
                // a value are stripped, so color='red' gives red. Unknown attributes are ignored.
                paramsStr.trim().split(" ").forEach { params ->
                    val paramsKV = params.trim().split("=")
                    when (paramsKV.getOrNull(0)) {
                        "color" -> dynamicChatItem.color = paramsKV.getOrNull(1)?.removePrefix("'")?.removeSuffix("'")
                        "action" -> dynamicChatItem.action = paramsKV.getOrNull(1)?.removePrefix("'")?.removeSuffix("'")
                        else -> {}
                    }
                }
            }
            messageItems.add(dynamicChatItem)
        }

        // 后置内容
        if (startIndex < message.length - 1) {
            val subfixContent = message.substring(startIndex + 1, message.length)
            messageItems.add(CustomChatItem(content = subfixContent))
        }
        return messageItems
    }

    /**
     * True only when both displayTextForNickExt and displayIcons are non-empty; addGiftTextMsg
     * then switches the line to type 142.
     */
    fun isOverSeaBedGift(expend: CCSendGiftExpand): Boolean {
        //海外分床礼物展示
        return !expend.displayTextForNickExt.isNullOrEmpty() && !expend.displayIcons.isNullOrEmpty()
    }

    /**
     * True when displayTextV2 is non-empty, which sends the line through parseLowScoreChatMessage.
     */
    fun isLowScoreGift(expend: CCSendGiftExpand): Boolean {
        return !expend.displayTextV2.isNullOrEmpty()
    }

    companion object {
        private const val TAG = "CCScreenMsgInterceptor"
        /**
         * Replaced with the receiver's nick in combo-finish, overseas-bed and low-score texts, and
         * each of those places picks its own nick source.
         */
        private const val RECEIVER_PLACEHOLDER = "{receiver}"
    }
}
