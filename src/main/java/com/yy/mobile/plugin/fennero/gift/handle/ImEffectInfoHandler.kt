/*
 * Turns a gift broadcast into a GiftEffectDataEvent on the event bus, attaching text and image
 * values for the MP4 keys when the effect uses a keyed MP4. handleEffectInfo parses the gift's
 * effect JSON and stops if the effect cannot be shown or is not valid. Without a keyed MP4 it
 * posts at once with null results. Otherwise it reads the same JSON as a key map, and
 * processGiftMp4Keys builds sender and receiver entries and zips them with GiftMp4KeysManager's
 * results. The subscriber then posts the combined list, and the handler keeps no state between
 * calls.
 */
package com.yy.mobile.plugin.fennero.gift.handle

import channel.gift.event.GiftBroadcastInfoEvent
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.buss.bean.getExpandData
import com.solvario.gift.buss.bean.getExpandMap
import com.solvario.giftlib.core.bean.getEffect
import com.yy.mobile.EventBus
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.plugin.fennero.core.gift.buss.bean.GiftEffectInfo
import com.yy.mobile.plugin.fennero.gift.GiftConfigResult
import com.yy.mobile.plugin.fennero.gift.GiftMp4KeysManager
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.im.GiftEffectDataEvent
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import lifecycle.InitLifecycle

class ImEffectInfoHandler : InitLifecycle {
    companion object {
        const val TAG = "ImEffectInfoHandler"
    }

    /**
     * Returns a result only when the key map holds a non-null value under remoteKey, and the
     * lambda runs only then, so nicks and avatars are computed only for keys the effect uses; for
     * example {"mp4_ext_user_nick": "k1"} gives GiftConfigResult("mp4_ext_user_nick", "", "k1",
     * false, nick), while a missing key gives null.
     */
    private fun createGiftConfigResult(
        pelbeZaKeys: Map<String, Any>,
        remoteKey: String,
        isImage: Boolean,
        value: () -> String
    ): GiftConfigResult? {
        if (pelbeZaKeys.containsKey(remoteKey) && pelbeZaKeys[remoteKey] != null) {
            val localKey = pelbeZaKeys[remoteKey].toString()
            return GiftConfigResult(remoteKey, "", localKey,isImage, value())
        }
        return null
    }

    /**
     * Combines the sender/receiver keys resolved locally with the keys configured remotely.
     * Errors are turned into an empty list.
     */
    private fun processGiftMp4Keys(
        event: GiftBroadcastInfoEvent,
        sendUid: Long,
        recvUid: Long,
        pelbeZaKeys: Map<String, Any>
    ): Observable<List<GiftConfigResult>>{
        Logger.debug(TAG, "mp4key processGiftMp4Keys:")
        // giftExpand may be null, in which case neither action below adds anything and only the
        // manager's results remain.
        val giftExpand = event.broInfo.getExpandData()
        val giftExpandMap = event.broInfo.getExpandMap()
        val list = mutableListOf<GiftConfigResult>()

        // An audited sender gets the audited nick and avatar; otherwise the flavor nick and
        // sendAvatar are used, and a null or empty avatar falls back to the fixed default URL.
        val senderAction: (CCSendGiftExpand?, MutableList<GiftConfigResult>) -> Unit = { expand, list ->
            expand?.let {
                createGiftConfigResult(pelbeZaKeys, "mp4_ext_user_nick", false) {
                    if (expand.isSendUserAudited()) expand.sendNickAudited else expand.getSendFlavorNick()
                }?.let { config->
                    list.add(config)
                }
                createGiftConfigResult(pelbeZaKeys, "mp4_ext_user_avatar", true) {
                    if (expand.isSendUserAudited()) {
                        expand.senderAvatarAudited
                    } else if (expand.sendAvatar.isNullOrEmpty()) {
                        "https://avatar.example/default.png"
                    } else {
                        expand.sendAvatar
                    }
                }?.let{config->
                    list.add(config)
                }
            }
        }

        val recvAction: (CCSendGiftExpand?, MutableList<GiftConfigResult>) -> Unit = { expand, list ->
            expand?.let {
                // Only the first receiver whose targetUid equals recvUid is used; if none matches,
                // no receiver entries are added.
                it.receivers.find { receiver ->
                    recvUid == receiver.targetUid
                }?.let { receiverItem ->
                    createGiftConfigResult(pelbeZaKeys, "mp4_ext_recv_nick", false) {
                        if (receiverItem.isTargetUserAudited()) receiverItem.nickAudited else receiverItem.getTargetFlavorNick(expand.nickExt)
                    }?.let { config->
                        list.add(config)
                    }
                    createGiftConfigResult(pelbeZaKeys, "mp4_ext_recv_avatar", true) {
                        if (receiverItem.isTargetUserAudited()) {
                            receiverItem.avatarAudited
                        }
                        else if (receiverItem.targetAvatar.isNullOrEmpty()) {
                            "https://avatar.example/default.png"
                        } else {
                            receiverItem.targetAvatar
                        }
                    }?.let{config->
                        list.add(config)
                    }
                }
            }
        }
        // Sender entries are added before receiver entries, so they come first in the list.
        senderAction(giftExpand, list)
        recvAction(giftExpand, list)

        val remoteMap = giftExpand?.mp4_ext
        Logger.debug(TAG, "mp4key pelbeZaKeys:${pelbeZaKeys.keys}")
        Logger.debug(TAG, "mp4key giftExpandMap:${giftExpandMap?.keys}")

        // Observable.just emits one item, so zip emits at most one combined list, with the local
        // entries placed before the manager's.
        val ret = Observable.zip(Observable.just(list),
            GiftMp4KeysManager.observeGiftResults(pelbeZaKeys, giftExpandMap ?: emptyMap(), remoteMap, ApiConfig.getInstance().market()),
            BiFunction<List<GiftConfigResult>, List<GiftConfigResult>, List<GiftConfigResult>> { all, other ->
                Logger.info(TAG, "gift:${event.broInfo.propsId}::remote key size:${other.size}")
                val ret = ArrayList<GiftConfigResult>(all.size + other.size)
                ret.addAll(all)
                ret.addAll(other)
                Logger.debug( TAG, "mp4key all keys:$ret")
                ret
            }
        ).onErrorResumeNext(Function<Throwable, Observable<List<GiftConfigResult>>> {
            Logger.error(TAG, "gift:${event.broInfo.propsId}::processGiftMp4Keys error:", it)
            Observable.just(emptyList())
        })
        return ret
    }

    fun handleEffectInfo(event: GiftBroadcastInfoEvent) {
        val giftInfo = event.peekBroInfo().giftInfo
        // getEffect picks the effect for the broadcast's count; a null result means no event is
        // posted.
        val freeGiftInfo = giftInfo.getEffect(event.peekBroInfo().count)
        freeGiftInfo?.let { it ->
            val info: GiftEffectInfo? =
                JsonParser.fromJson<GiftEffectInfo>(it.effectUrls, GiftEffectInfo::class.java)
            info?.let { effectInfo ->
                if (!effectInfo.canShowGift() || !effectInfo.effectValid()) return@let

                // propsId and name are read from peekBroInfo when the event is posted, which for
                // keyed MP4s happens only after the zipped stream emits.
                val postEventAction: (GiftEffectInfo, List<GiftConfigResult>?) -> Unit = { effectInfo, result ->
                    EventBus.getDefault().post(
                        GiftEffectDataEvent(
                            effectInfo.fullScreen,
                            effectInfo.fullScreenEffectMp4,
                            effectInfo.fullScreenEffectSvga,
                            effectInfo.fullScreenEffectMp4WithKey,
                            result,
                            event.peekBroInfo().propsId,
                            event.peekBroInfo().giftInfo.name
                        )
                    )
                }

                Logger.debug(TAG, "mp4key onProcessEffect effect :$info")
                // An empty keyed MP4 means there are no keys to fill, so the event is posted
                // synchronously with null results instead of a list.
                if (effectInfo.fullScreenEffectMp4WithKey.isEmpty()) {
                    postEventAction(effectInfo, null)
                } else {
                    Logger.debug(TAG, "mp4key onProcessEffect single expand:${event.broInfo.expend}")
                    // The same effectUrls JSON is parsed again as a flat map, and its top-level
                    // entries are the keys that createGiftConfigResult and GiftMp4KeysManager look
                    // up.
                    val mp4Keys = JsonParser.fromJsonMap(it.effectUrls, String::class.java, Any::class.java)
                    val sendUid = event.broInfo.senderuid
                    val recvUid = event.broInfo.recveruid
                    // Errors never reach this subscriber because processGiftMp4Keys swaps them for
                    // an empty list, so a failed lookup still posts the effect, only with no key
                    // values.
                    processGiftMp4Keys(event, sendUid, recvUid, mp4Keys)
                        .subscribe {
                            postEventAction(effectInfo, it)
                        }
                }
            }
        }
    }

    /**
     * Neither lifecycle hook acquires or releases anything.
     */
    override fun doInit() {
    }

    override fun doUnInit() {
    }
}
