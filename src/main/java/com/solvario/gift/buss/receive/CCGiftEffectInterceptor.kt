/*
 * Turns received gift broadcasts into full-screen effect events posted on the EventBus, then
 * passes each request unchanged down the interceptor chain. intercept first filters out skill-card
 * gifts, then onProcessEffect branches on three broadcast types. Each branch parses the effect
 * JSON into GiftEffectInfo and checks the current channel and the effect's show and validity
 * flags. When the effect has keyed MP4 data, processGiftMp4Keys builds sender, receiver and asid
 * values from the broadcast and zips them with values resolved by GiftMp4KeysManager, and the
 * event is posted only once that Observable emits. Otherwise the event is posted at once with null
 * keys.
 */
package com.solvario.gift.buss.receive

import app.gift.interceptor.GiftInterceptor
import com.solvario.gift.buss.bean.CCGiftUsedPropScreenBrodV2
import com.solvario.gift.buss.bean.CCReceiveMultipleGiftBrod
import com.solvario.gift.buss.bean.CCReceiveSingleGiftBrod
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.buss.bean.SendGiftExpandHolder
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.receive.bean.BaseReceiveGiftRequest
import com.solvario.gift.flow.interceptor.receive.bean.GiftRecvInterceptorType
import com.yy.mobile.EventBus
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.plugin.fennero.core.gift.buss.bean.GiftEffectInfo
import com.yy.mobile.plugin.fennero.gift.GiftConfigResult
import com.yy.mobile.plugin.fennero.gift.GiftMp4KeysManager
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.im.GiftEffectDataEvent
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import gift.receive.chain.ReceiveGiftInterceptor
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import ConfigModule.ConfigService
import ServiceLocator2.ServiceLocator

/**
 * A DATA-type receive interceptor that never blocks or alters the request; its only side effect is
 * posting effect events, sometimes later from an Observable callback.
 */
class CCGiftEffectInterceptor : ReceiveGiftInterceptor {

    /**
     * Builds one substitution entry only when the effect JSON map holds a non-null value under
     * key. The map value, via toString, becomes the third constructor argument, an empty string
     * the second, and valueAction's result the fifth. valueAction runs only when the key is
     * present. Example: {"mp4_ext_user_nick": "x"} with that key yields a result, while a missing
     * key or a null value yields null, which every caller skips.
     */
    private fun createGiftConfigResult(
        map :Map<String,Any?>,
        key :String,isUrl:Boolean,
        valueAction: () -> String) : GiftConfigResult? {
        return if (map.containsKey(key) && map[key] != null) {
            val value :String = map[key].toString()
            GiftConfigResult(key, "", value,isUrl, valueAction.invoke())
        } else {
            null
        }
    }

    /**
     * Falls back to false when the ConfigService cannot be located or reports null, so audited
     * values are chosen only when the service exists and returns true.
     */
    private fun isZWAudit() : Boolean {
        return ServiceLocator.getService(ConfigService::class.java)?.isZWAudit?:false
    }

    /**
     * Dispatches on the concrete request type, and any other type is ignored. Each branch needs
     * expand.isInCurrentChannel() to be true. A null expand counts as not in channel and only logs
     * a warning.
     */
    private fun onProcessEffect(request: BaseReceiveGiftRequest) {
        if (request is CCReceiveSingleGiftBrod) {
            Logger.i(TAG, "onProcessEffect single")
            val brod = request
            val expand = brod.getExpand()
            if (expand != null) {
                //道具触发的动效已通过 CCGiftUsedPropScreenBrodV2 下发，这里跳过
                if (expand.isSkipPropUsedEffect()) {
                    Logger.i(TAG, "isSkipPropUsedEffect = 1,不走该路径，走CCGiftUsedPropScreenBrodV2")
                    return
                }
            }
            val effect = brod.getEffect()
            Logger.i(TAG, "onProcessEffect single effect=$effect")
            Logger.d("effectdebug","CCReceiveSingleGiftBrod expand: ignore =${expand?.ignore} ")
            // The comparison with true sends a null expand to the warning branch instead of
            // throwing.
            if (expand?.isInCurrentChannel() == true) {
                effect?.let {
                    Logger.i(TAG, "onProcessEffect single effectUrls=${it.effectUrls}")
                    val effectInfo =
                        JsonParser.fromJson(it.effectUrls, GiftEffectInfo::class.java)
                    // JsonParser may return null for unparseable effect JSON, and then nothing is
                    // posted for this broadcast.
                    effectInfo?.let { effect ->
                        if (effect.canShowGift() && effect.effectValid()) {
                            // Captures propsId and gift name from peekBroInfo, so the event always
                            // names the gift of this broadcast.
                            val postEventAction = { eb : CCReceiveSingleGiftBrod, ef : GiftEffectInfo, gmk : List<GiftConfigResult>? ->
                                EventBus.getDefault().post(
                                    GiftEffectDataEvent(
                                        ef.fullScreen,
                                        ef.fullScreenEffectMp4,
                                        ef.fullScreenEffectSvga,
                                        ef.fullScreenEffectMp4WithKey,
                                        gmk,
                                        eb.event.peekBroInfo().propsId,
                                        eb.event.peekBroInfo().giftInfo.name
                                    )
                                )
                            }
                            Logger.d(TAG,"mp4key onProcessEffect effect :${effect}")
                            val pelbeZaKeys = effect.fullScreenEffectMp4WithKey
                            // A null or empty keyed-MP4 field needs no text or avatar
                            // substitution, so the event is posted right away with null keys.
                            if (pelbeZaKeys.isNullOrEmpty()) {
                                postEventAction.invoke(request,effect,null)
                            } else {
                                Logger.d(TAG,"mp4key onProcessEffect single expand:${brod.event.broInfo.expend}")
                                // The same effectUrls JSON is parsed a second time as a raw map,
                                // so processGiftMp4Keys can see which substitution keys the effect
                                // declares.
                                val effectKeys = JsonParser.fromJsonMap(
                                    it.effectUrls, String::class.java, Any::class.java)
                                Logger.d(TAG,"effectKeys=$effectKeys")
                                // The receiver is the broadcast's single recveruid. Posting
                                // happens inside subscribe, after both local and remote lists are
                                // ready. Errors are turned into an empty list upstream, so the
                                // event still posts with empty keys.
                                processGiftMp4Keys(request, brod.event.broInfo.senderuid, brod.event.broInfo.recveruid,effectKeys)
                                    .subscribe {
                                        postEventAction.invoke(request,effect,it)
                                    }
                            }
                        }
                    }
                }
            } else {
                Logger.w(TAG, "onProcessEffect single is not current channel")
            }
        } else if (request is CCReceiveMultipleGiftBrod) {
            Logger.i(TAG, "onProcessEffect multiple")
            val brod = request
            val expand = brod.getExpand()
            val effect = brod.getEffect()
            if (expand?.isInCurrentChannel() == true) {
                effect?.let {
                    val effectInfo =
                        JsonParser.fromJson(it.effectUrls, GiftEffectInfo::class.java)
                    effectInfo?.let { effect ->
                        val postEventAction = { eb : CCReceiveMultipleGiftBrod, ef : GiftEffectInfo, gmk : List<GiftConfigResult>? ->
                            EventBus.getDefault().post(
                                GiftEffectDataEvent(
                                    ef.fullScreen,
                                    ef.fullScreenEffectMp4,
                                    ef.fullScreenEffectSvga,
                                    ef.fullScreenEffectMp4WithKey,
                                    gmk,
                                    eb.event.multiGiftInfo.propsId,
                                    eb.event.multiGiftInfo.giftInfo.name
                                )
                            )
                        }
                        // Runs once per target user, so a gift to three targets posts three
                        // events, whether or not keys are needed. On the keyed path, each target
                        // gets receiver values looked up by its own uid.
                        brod.event.multiGiftInfo.targetUsers.forEach{ target ->
                            if (effect.canShowGift() && effect.effectValid()) {
                                val pelbeZaKeys = effect.fullScreenEffectMp4WithKey
                                if (pelbeZaKeys.isNullOrEmpty()) {
                                    postEventAction.invoke(request,effect,null)
                                } else {
                                    val effectKeys = JsonParser.fromJsonMap(
                                        it.effectUrls, String::class.java, Any::class.java)
                                    Logger.d(TAG,"mp4key onProcessEffect multiple expand:${brod.event.multiGiftInfo.expend}")
                                    Logger.d(TAG,"mp4key onProcessEffect effect :${effect}")
                                    // The sender uid is shared by all targets, and only the
                                    // receiver uid changes per iteration.
                                    processGiftMp4Keys(request, brod.event.multiGiftInfo.senderUid, target.uid,effectKeys)
                                        .subscribe {
                                            postEventAction.invoke(request,effect,it)
                                        }
                                }
                            }
                        }
                    }
                }
            } else {
                Logger.w(TAG, "onProcessEffect single is not current channel")
            }
        } else if (request is CCGiftUsedPropScreenBrodV2) {
            // Prop-triggered effects arrive here. getEffectNeedData gives a list whose entries
            // each carry their own effect, propsId and propsName.
            val brod = request
            val expand = brod.getExpand()
            val effectNeedData = brod.getEffectNeedData()
            brod.usedPropScreenEvent
            Logger.i("effectdebug","CCGiftUsedPropScreenBrodV ${brod.usedPropScreenEvent}")
            Logger.d("effectdebug","CCGiftUsedPropScreenBrodV2: ignore = effectPropIds ${expand?.effectPropIds}" +
                "  displayIcons=${expand?.displayIcons} " +
                "effectCount = ${expand?.effectCount}" +
                " skipPropUsedEffect= ${expand?.skipPropUsedEffect}")
            if (expand?.isInCurrentChannel() == true) {
                // Each entry posts its own event. An empty list posts nothing.
                effectNeedData.forEach {
                    Logger.d(TAG,"effectNeedData=$it")
                    val effect = it.effect
                    Logger.i(TAG,"CCGiftUsedPropScreenBrodV2 onProcessEffect single effectUrls=${effect.effectUrls}")
                    val effectInfo =
                        JsonParser.fromJson(effect.effectUrls, GiftEffectInfo::class.java)
                    effectInfo?.let { ef ->
                        val postEventAction = { propsId : Int, propsName : String, ef : GiftEffectInfo, gmk : List<GiftConfigResult>? ->
                            EventBus.getDefault().post(
                                GiftEffectDataEvent(
                                    ef.fullScreen,
                                    ef.fullScreenEffectMp4,
                                    ef.fullScreenEffectSvga,
                                    ef.fullScreenEffectMp4WithKey,
                                    gmk,
                                    propsId,
                                    propsName
                                )
                            )
                        }
                        if (ef.canShowGift() && ef.effectValid()) {
                            Logger.d(TAG,"mp4key onProcessEffect effect :${ef}")
                            val pelbeZaKeys = ef.fullScreenEffectMp4WithKey
                            if (pelbeZaKeys.isNullOrEmpty()) {
                                postEventAction.invoke(it.propsId, it.propsName,ef,null)
                            } else {
                                Logger.d(TAG,"mp4key onProcessEffect single expand:$expand")
                                val effectKeys = JsonParser.fromJsonMap(
                                    effect.effectUrls, String::class.java, Any::class.java)
                                Logger.d(TAG,"effectKeys=$effectKeys")
                                // The passed channel check makes expand non-null here.
                                // processGiftMp4Keys has no branch for this request type, so its
                                // local list stays empty. Only remotely resolved values, computed
                                // from an empty expand map and a null mp4_ext, reach the event.
                                processGiftMp4Keys(request, expand.sendUid, expand.getReceiverUid(),effectKeys)
                                    .subscribe { keys ->
                                        postEventAction.invoke(it.propsId,it.propsName,ef,keys)
                                    }
                            }
                        }
                    }
                }
            } else {
                Logger.w(TAG, "onProcessEffect single is not current channel")
            }
        }
    }

    /**
     * Returns an Observable that emits one list: local entries first, then remote ones. Local
     * entries come from the broadcast's expand, and only for single and multiple gift broadcasts.
     */
    private fun processGiftMp4Keys(request: BaseReceiveGiftRequest,
        sendUid: Long,
        recvUid: Long,
        pelbeZaKeys: Map<String, Any>) : Observable<List<GiftConfigResult>> {
        Logger.d(TAG,"mp4key processGiftMp4Keys:")
        // Adds up to two sender entries, a nick (not a URL) and an avatar (a URL). Audited values
        // are used only when the sender is audited and isZWAudit is true. Otherwise the flavor
        // nick and sendAvatar are used, with a fixed fallback image when the avatar is null or
        // empty.
        val senderAction = { expand: CCSendGiftExpand, keys: MutableList<GiftConfigResult> ->
            val giftResult = createGiftConfigResult(pelbeZaKeys, "mp4_ext_user_nick", false) {
                if (expand.isSendUserAudited() && isZWAudit()) {
                    expand.sendNickAudited
                } else {
                    expand.getSendFlavorNick()
                }
            }
            giftResult?.let {
                keys.add(it)
            }
            val avatarResult = createGiftConfigResult(pelbeZaKeys, "mp4_ext_user_avatar", true) {
                if (expand.isSendUserAudited() && isZWAudit()) {
                    expand.senderAvatarAudited
                } else {
                    if (expand.sendAvatar.isNullOrEmpty()) "https://assets.example/yo_jy_default.png" else expand.sendAvatar
                }
            }
            avatarResult?.let {
                keys.add(it)
            }
        }
        // Uses the first receiver whose targetUid equals recvUid. If there is no match, it adds
        // nothing. The non-audited nick is built with expand.nickExt.
        val recvAction = { expand: CCSendGiftExpand, keys: MutableList<GiftConfigResult> ->
            expand.receivers.find { rr -> rr.targetUid == recvUid }?.let {
                val giftResult = createGiftConfigResult(pelbeZaKeys, "mp4_ext_recv_nick", false) {
                    if (it.isTargetUserAudited() && isZWAudit()) {
                        it.nickAudited
                    } else {
                        it.getTargetFlavorNick(expand.nickExt)
                    }
                }
                giftResult?.let { keys.add(it) }
                val avatarResult = createGiftConfigResult(pelbeZaKeys, "mp4_ext_recv_avatar", true) {
                    if (it.isTargetUserAudited() && isZWAudit()) {
                        it.avatarAudited
                    } else {
                        if (it.targetAvatar.isNullOrEmpty()) "https://assets.example/yo_jy_default.png" else it.targetAvatar
                    }
                }
                avatarResult?.let { keys.add(it) }
            }
        }
        // Declared as returning Boolean? because its last expression is the safe-call add, which
        // gives add's result or null. Callers discard the result. Example: topASid 0 and topSid
        // 123 give "123", while topASid 456 gives "456".
        val topAsidAction: (CCSendGiftExpand, MutableList<GiftConfigResult>) -> Boolean? = { expand, keys ->
            val giftResult = createGiftConfigResult(pelbeZaKeys, "mp4_ext_asid", false) {
                if (expand.topASid > 0)
                    expand.topASid.toString()
                else
                    expand.topSid.toString()
            }
            giftResult?.let {
                keys.add(it)
            }
        }

        // Filled by the three actions before being wrapped. Their call order (sender, receiver,
        // asid) fixes the order of local entries in the final list.
        val giftConfigResultList: MutableList<GiftConfigResult> = ArrayList()
        var giftExpand : CCSendGiftExpand? = null
        var giftExpandMap : Map<String, Any>? = null
        when {
            request is CCReceiveSingleGiftBrod -> {
                request.getExpand()?.also {
                    giftExpand = it
                    senderAction.invoke(it, giftConfigResultList)
                    recvAction.invoke(it, giftConfigResultList)
                    topAsidAction.invoke(it, giftConfigResultList)
                }
                // The expand map is read even when getExpand returned null, so remote lookups
                // still get whatever map the broadcast carries.
                giftExpandMap = request.getExpandMap()
            }
            request is CCReceiveMultipleGiftBrod -> {
                request.getExpand()?.also {
                    giftExpand = it
                    senderAction.invoke(it, giftConfigResultList)
                    recvAction.invoke(it, giftConfigResultList)
                    topAsidAction.invoke(it, giftConfigResultList)
                }
                giftExpandMap = request.getExpandMap()
            }
        }
        Logger.d(TAG,"mp4key pelbeZaKeys:${pelbeZaKeys.keys}")
        Logger.d(TAG,"mp4key giftExpandMap:${giftExpandMap?.keys}")
        // just emits the list already built above, so the local part is complete before zip runs.
        val localCache = Observable.just(giftConfigResultList)
        // The remote source gets the declared keys, the expand map or an empty map, mp4_ext (null
        // when no expand was found) and the market value.
        val remoteGets = GiftMp4KeysManager.observeGiftResults(
            pelbeZaKeys,
            giftExpandMap ?: emptyMap(),
            giftExpand?.mp4_ext,
            ApiConfig.getInstance().market())
        // Because the local source emits exactly one item, zip emits at most one combined list.
        // Capacity is preset to the sum of both sizes.
        return Observable.zip(localCache, remoteGets, BiFunction<List<GiftConfigResult>, List<GiftConfigResult>, List<GiftConfigResult>> { localC: List<GiftConfigResult>,
                                                                   remoteC: List<GiftConfigResult> ->
            Logger.i(TAG, "gift:${request.getGiftInfo().propsId}::remote key size:${remoteC.size}")
            val keys = ArrayList<GiftConfigResult>(localC.size + remoteC.size)
            keys.addAll(localC)
            keys.addAll(remoteC)
            Logger.d(TAG, "mp4key all keys:$keys")
            keys
        }).onErrorResumeNext(Function { throwable : Throwable ->
            Logger.e(TAG, "gift:${request.getGiftInfo().propsId}::processGiftMp4Keys error:", throwable)
            Observable.just(emptyList())
        })
    }

    /**
     * Requests that are not SendGiftExpandHolder, or that have a null expand, count as
     * non-skill-card and go to onProcessEffect. chain.process is called on every path and its
     * result returned unchanged. Events that wait on key lookups may post after this returns.
     */
    override fun intercept(chain: GiftInterceptor.Chain<BaseReceiveGiftRequest, InterceptorResult>): InterceptorResult {
        val request: BaseReceiveGiftRequest = chain.request()
        val giftInfo = request as? SendGiftExpandHolder
        val expand = giftInfo?.getExpand()
        if (expand?.isSkillCard() == true) {
            Logger.i(TAG, "技能卡，忽略全屏动效")
        } else {
            onProcessEffect(request)
        }
        return chain.process(request)
    }

    override fun type(): GiftRecvInterceptorType {
        // Registers this interceptor in the DATA group of the receive chain.
        return GiftRecvInterceptorType.DATA
    }

    /**
     * The class keeps no fields, so there is nothing to release.
     */
    override fun release() {
    }

    companion object {
        /**
         * Log tag for the i, d, w and e logs in this class. The "effectdebug" logs use their own
         * tag.
         */
        private const val TAG = "CCGiftEffectInterceptor"
    }
}
