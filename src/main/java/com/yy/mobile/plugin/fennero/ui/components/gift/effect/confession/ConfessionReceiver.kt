/*
 * Subscribes to a confession-effect broadcast and turns each successful payload into a single gift
 * animation event posted on the EventBus. startReceive first cancels any earlier subscription,
 * then registers a subscriber whose onNext drops everything under light shielding. Otherwise it
 * resolves the sender and receiver display nicknames and walks the effect items, filling an SVGA
 * bitmap/text set and an MP4 key list side by side. After the last item it posts an MP4 event when
 * an MP4 URL exists, otherwise an SVGA event. Every posted URL is remembered for
 * isConfessionEffectUrl, and stopReceive unregisters the broadcast by its stored tag.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.confession

import shield.ShieldConfigService

import ServiceLocator2.ServiceLocator

import userinfo.UserInfoService

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.taskQueue.Priority
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IConfessionReceiver
import com.yy.mobile.plugin.fennero.gift.GiftConfigResult
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.GiftEffectMp4DataEvent
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.GiftEffectSvgaDataEvent
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.bean.SvgaDynamicTextData
import com.yy.mobile.plugin.fennero.ui.utils.NumberParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.EmojiReader
import com.yy.peiwan.util.MultiFlavorNickUtils

import com.yy.mobile.util.StringUtils2

/**
 * 告白特效动画广播接收处理
 */
class ConfessionReceiver : IConfessionReceiver() {

    private val TAG = "ConfessionReceiver"
    /**
     * Tag returned when the broadcast is registered; empty until startReceive runs, and
     * stopReceive needs it to unregister.
     */
    private var broTag = ""
    /**
     * Every URL this receiver has posted, in insertion order; entries are only added, never
     * removed, and a repeated URL is stored once.
     */
    private val effectUrls = LinkedHashSet<String>()

    /**
     * Placeholder values of an item's textFormat that select the sender's or the receiver's
     * nickname instead of the item's own text.
     */
    private val CONFESSION_EFFECT_TEXT_NICK_EXT = "##nickExt##"
    private val CONFESSION_EFFECT_TEXT_TO_NICK_EXT = "##toNickExt##"

    /**
     * Mp4数据事件
     */
    private fun postMp4GiftEffectEvent(mp4Url: String, keyList: List<GiftConfigResult>) {
        LogInjectManager.info("Inject_ConfessionReceiver", arrayOf("postMp4GiftEffectEvent",mp4Url,keyList))
        Logger.info(TAG, "postMp4GiftEffectEvent mp4Url=$mp4Url, keyList=$keyList")
        // Recorded before the post, so isConfessionEffectUrl already knows the URL even if a
        // handler reacts to the event right away.
        effectUrls.add(mp4Url)
        // Sends the MP4 URL with the key list used for substitution; the remaining arguments are
        // the same constants for every confession effect.
        EventBus.getDefault().post(GiftEffectMp4DataEvent(mp4Url, keyList, false, 0, "", Priority.DEFAULT))
    }

    /**
     * Svga数据事件
     */
    private fun postSvgaGiftEffectEvent(
        effectUrl: String,
        bitmapMap: HashMap<String, String>,
        textList: ArrayList<SvgaDynamicTextData>
    ) {
        LogInjectManager.info("Inject_ConfessionReceiver", arrayOf("postSvgaGiftEffectEvent",effectUrl,bitmapMap,textList))
        effectUrls.add(effectUrl)
        // A missing ITemplateManager counts as not being a love room.
        val isLoveRoom =
            ServiceLocator.getService(ITemplateManager::class.java)?.isLoveRoom() ?: false
        // Only love-room templates set priorityRep to 1; elsewhere the event's default for
        // priorityRep applies, and all other fields are identical.
        val rep = if (isLoveRoom) {
            GiftEffectSvgaDataEvent(
                costList = textList,
                isLoop = false,
                url = effectUrl,
                bitmapMap = bitmapMap,
                priorityRep = 1
            )
        } else {
            GiftEffectSvgaDataEvent(
                costList = textList,
                isLoop = false,
                url = effectUrl,
                bitmapMap = bitmapMap
            )
        }
        EventBus.getDefault().post(rep)
    }

    override fun isConfessionEffectUrl(url: String?): Boolean {
        LogInjectManager.info("Inject_ConfessionReceiver", arrayOf("isConfessionEffectUrl",url))
        // Null or empty URLs return false without consulting the set; otherwise membership in
        // effectUrls decides.
        return if (url.isNullOrEmpty()) false else effectUrls.contains(url)
    }

    override fun startReceive() {
        LogInjectManager.info("Inject_ConfessionReceiver", arrayOf("startReceive"))
        // Unregisters any earlier subscription first, so calling startReceive twice leaves one
        // active subscriber instead of posting each effect twice.
        stopReceive()
        // The broadcast interface is created through SmartFlyper, and the tag returned by
        // registering the subscriber is kept for stopReceive.
        val bro = SmartFlyper.instance.flyer.create(ConfessionEffectBroadcast::class.java)
        broTag = bro.confessionEffectBro(object : BaseSubscriber<ConfessionEffectEntity>() {
            override fun onNext(result: ConfessionEffectEntity?) {
                LogInjectManager.info("Inject_ConfessionReceiver\$startReceive\$1", arrayOf("onNext",result))
                try {
                    Logger.info(TAG, "告白礼物广播回调: $result")
                    // Under light shielding the whole payload is dropped before any parsing; a
                    // missing shield service is treated as not shielded.
                    if (DartsApi.getDartsNullable(ShieldConfigService::class.java)?.isShieldSlight() == true) {
                        //轻度屏蔽，不播放特效
                        return
                    }
                    // Null payloads and payloads whose isSuccess is false are ignored without
                    // logging.
                    result?.let {
                        if (result.isSuccess()) {
                            // All three collections are filled from every item, because whether
                            // MP4 or SVGA is played is only decided at the last item.
                            val svgaBitmapMap: HashMap<String, String> = hashMapOf()
                            val svgaTextList: ArrayList<SvgaDynamicTextData> = arrayListOf()
                            val mp4KeyList: ArrayList<GiftConfigResult> = arrayListOf()
                            // Example: with items [avatar, sender-placeholder text, plain text],
                            // effectSize is 3 and the effect is posted on the third pass; with no
                            // items the loop never runs and nothing is posted.
                            val effectSize = result.effect.effectData.size
                            var effectIndex = 0
                            //ext
                            var fromNickExt = ""
                            //to ext
                            var toNickExt = ""
                            // Both nicknames start empty and are only filled from loveInfo; an
                            // empty result makes the placeholder branches below fall back to the
                            // item's own text.
                            result.loveInfo?.let {
                                fromNickExt = MultiFlavorNickUtils.getNickExtWithUid(
                                    it.uid.toString(),
                                    it.nickExt,
                                    it.nick
                                )
                                toNickExt = MultiFlavorNickUtils.getNickExtWithUid(
                                    it.toUid.toString(),
                                    it.toNickExt,
                                    it.toNick
                                )
                            }
                            for (effect in result.effect.effectData) {
                                // Incremented before the type check, so both branches compare the
                                // 1-based position of the current item with effectSize.
                                effectIndex++
                                if (effect.tp == 1) {
                                    //头像图片
                                    var avatar = effect.avatar
                                    // An empty avatar falls back to the host's default avatar, or
                                    // to an empty string when the user service or its defaults are
                                    // unavailable.
                                    if (avatar.isEmpty()) {
                                        avatar = ServiceLocator.getService(UserInfoService::class.java)
                                            ?.getDefaultUserPropertiesByHost()?.defaultAvatar ?: ""
                                    }
                                    // The same avatar goes into the bitmap map and the MP4 list; a
                                    // repeated key overwrites earlier avatars in the map but adds
                                    // another MP4 entry.
                                    svgaBitmapMap[effect.key] = avatar
                                    // isImCard is true only for these avatar entries and false for
                                    // every text entry; key, name and desc all reuse the item key.
                                    mp4KeyList.add(
                                        GiftConfigResult(
                                            key = effect.key,
                                            name = effect.key,
                                            desc = effect.key,
                                            isImCard = true,
                                            value = avatar
                                        )
                                    )
                                    //最后一项时发送特效，优先使用Mp4资源
                                    if (effectIndex == effectSize) {
                                        // MP4 takes precedence: a non-empty mp4Url is posted with
                                        // the key list, otherwise effect.url with the bitmap map
                                        // and text list.
                                        if (!StringUtils2.isNullOrEmpty(result.effect.mp4Url)) {
                                            postMp4GiftEffectEvent(result.effect.mp4Url, mp4KeyList)
                                        } else {
                                            postSvgaGiftEffectEvent(
                                                result.effect.url,
                                                svgaBitmapMap,
                                                svgaTextList
                                            )
                                        }
                                    }
                                } else {
                                    // The sender's nickname replaces the item text only when
                                    // textFormat equals the sender placeholder and the nickname is
                                    // non-empty; it passes through EmojiReader.truncate with a
                                    // limit of 5 first.
                                    if (effect.textFormat != null && effect.textFormat == CONFESSION_EFFECT_TEXT_NICK_EXT && fromNickExt.isNotEmpty()) {
                                        //使用发送者昵称
                                        svgaTextList.add(
                                            SvgaDynamicTextData(
                                                effect.key,
                                                EmojiReader.instance.truncate(fromNickExt, 5),
                                                effect.color,
                                                NumberParser.parseInt(effect.size)
                                            )
                                        )
                                        // The MP4 entry carries the same truncated nickname, so
                                        // both formats show the same text.
                                        mp4KeyList.add(
                                            GiftConfigResult(
                                                key = effect.key,
                                                name = effect.key,
                                                desc = effect.key,
                                                isImCard = false,
                                                value = EmojiReader.instance.truncate(fromNickExt, 5)
                                            )
                                        )
                                    } else if (effect.textFormat != null && effect.textFormat == CONFESSION_EFFECT_TEXT_TO_NICK_EXT && toNickExt.isNotEmpty()) {
                                        //使用接收者昵称
                                        svgaTextList.add(
                                            SvgaDynamicTextData(
                                                effect.key,
                                                EmojiReader.instance.truncate(toNickExt, 5),
                                                effect.color,
                                                NumberParser.parseInt(effect.size)
                                            )
                                        )
                                        // Mirrors the sender branch, keyed on the receiver
                                        // placeholder and toNickExt, with the truncated receiver
                                        // nickname in both lists.
                                        mp4KeyList.add(
                                            GiftConfigResult(
                                                key = effect.key,
                                                name = effect.key,
                                                desc = effect.key,
                                                isImCard = false,
                                                value = EmojiReader.instance.truncate(toNickExt, 5)
                                            )
                                        )
                                    } else {
                                        // Any other text item, including a placeholder whose
                                        // nickname came out empty, uses its own text without
                                        // truncation.
                                        svgaTextList.add(
                                            SvgaDynamicTextData(
                                                effect.key,
                                                effect.text,
                                                effect.color,
                                                NumberParser.parseInt(effect.size)
                                            )
                                        )
                                        mp4KeyList.add(
                                            GiftConfigResult(
                                                key = effect.key,
                                                name = effect.key,
                                                desc = effect.key,
                                                isImCard = false,
                                                value = effect.text
                                            )
                                        )
                                    }
                                    //最后一项时发送特效，优先使用Mp4资源
                                    if (effectIndex == effectSize) {
                                        // Same last-item dispatch as the avatar branch, so exactly
                                        // one event is posted whichever type the final item has.
                                        if (!StringUtils2.isNullOrEmpty(result.effect.mp4Url)) {
                                            postMp4GiftEffectEvent(result.effect.mp4Url, mp4KeyList)
                                        } else {
                                            postSvgaGiftEffectEvent(
                                                result.effect.url,
                                                svgaBitmapMap,
                                                svgaTextList
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while handling the payload is logged and swallowed rather than
                    // thrown out of onNext.
                    Logger.error(TAG, "confessionEffectBroadcast error:", e)
                }
            }
        })
    }

    override fun stopReceive() {
        LogInjectManager.info("Inject_ConfessionReceiver", arrayOf("stopReceive"))
        // Only removes a broadcast when a tag is stored; before the first startReceive the tag is
        // empty and nothing is removed.
        if (broTag.isNotEmpty()) {
            SmartFlyper.instance.flyer.removeBroadCast(broTag)
        }
    }
}
