/*
 * Picks a background image address for a room in the slide view from its top and sub channel ids
 * (given as strings), a template id and optional recommend extra info. getBackgroundUrl is the
 * only public entry. It first tries getCachedRoomBackground, which answers only while the device
 * is in a channel whose cached detail matches both ids. Otherwise it falls to
 * getRecommendBackground, which works from the recommend provider's data and ends in
 * resolveBackgroundRes. That last step chooses by template name among fixed CDN addresses and
 * local drawables, which resolveResourceUrl turns into URI strings. No state is kept between
 * calls; each lookup goes to the service locators and singletons again.
 */
package com.yy.mobile.plugin.fennero.core.alvoria.helper

import android.net.Uri
import app.ixridor.GalraTraApi as IFunApi
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.Image.ImageManager
import com.yy.core.home.bean.RecommendExtInfoEntity
import com.yy.core.home.bean.RecommendItem
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.TemplateManager as TemplateManagerImpl
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.config.GameCenterConverter
import com.yy.mobile.plugin.fennero.core.config.RoomBizIdentity
import com.yy.mobile.plugin.fennero.core.config.RoomGameType
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.garvato.core.channel.ChannelState
import ServiceLocator2.ServiceLocator
import recommend.RecommendInfoProvider
import app.room.core.IBaseRoomCore

/**
 * Stateless singleton whose only field is the log tag.
 */
object SlideBgHelper {
    private const val TAG = "SlideBgHelper"

    /**
     * 适用于已在房间内、详情已缓存，此时可以拿到背景图时。
     */
    private fun getCachedRoomBackground(sid: String, ssid: String): String? {
        LogInjectManager.info("Inject_SlideBgHelper", arrayOf<Any?>("getCachedRoomDetailInfoBackground", sid, ssid))
        // The cast allows a null service, so a missing room core just leaves detailInfo null and
        // the method returns null below.
        val roomCore = ServiceLocator.getService(IBaseRoomCore::class.java) as IBaseRoomCore?
        val detailInfo = roomCore?.getCachedRoomDetailInfo()
        Logger.i(TAG, "getCachedRoomDetailInfoBackground, detailInfo: $detailInfo")

        val channelState = ChannelApi.Factory.get().getChannelState()
        // A null result tells getBackgroundUrl to use the recommend path, so any case outside a
        // matching in-channel room must return null rather than a default.
        if (channelState != ChannelState.In_Channel || detailInfo == null) {
            return null
        }
        // The cached detail describes the room the user is in, so a slide target with other ids is
        // rejected; for example sid "123" and ssid "456" must equal topSid 123 and subSid 456.
        if (detailInfo.topSid != StringUtils.safeParseLong(sid) || detailInfo.subSid != StringUtils.safeParseLong(ssid)) {
            return null
        }

        // The template checks run in this order and the first match wins, so the KTV address is
        // chosen before the fixed 5-seat address or any detail field is looked at.
        if (TemplateManagerImpl.getInstance().isKtvRoom()) {
            // 侧滑上，ktv 要写死背景
            Logger.i(TAG, "return ktvRoom BgUrl")
            return "https://cdn.example/android/bg_ktv.webp"
        } else if (TemplateManagerImpl.getInstance().isUGCLorleNo5Seat()) {
            // 侧滑上，“一起开黑” 要写死背景
            Logger.i(TAG, "return lorleno5SeatRoom BgUrl")
            return "https://cdn.example/adminweb/frepzn2cjkrnshhzhw8zwwbdwwp2nh2s.png"
        }
        else if (TemplateManagerImpl.getInstance().isZensaTra() || TemplateManagerImpl.getInstance().isMiniGameRoom()) {
            // For ZensaTra or mini-game rooms the app background from roomBg is used only when the
            // remote custom background is supported and the URL is non-empty; otherwise control
            // reaches the final return null.
            val roomBg = detailInfo.roomBg
            val appUrl = roomBg?.appUrl
            val funApi = DartsApi.getDartsNullable(IFunApi::class.java)
            val isSupportRemoteCustomBg = funApi != null && funApi.isSupportRemoteCustomBg()
            if (isSupportRemoteCustomBg && !appUrl.isNullOrEmpty()) {
                Logger.i(TAG, "return  detailInfo.roomBg.appUrl")
                return appUrl
            }
        } else if (TemplateManagerImpl.getInstance().isLoveRoom()) {
            // Love rooms ask the love background provider with the parsed ids and the template id
            // as text; an empty or missing answer returns null at once.
            val channelBgUrl = CoreApiManager.getInstance().getApi(
                IGalraTraApi::class.java
            )?.getLoveBackgroundProvider()?.getChannelBgUrl(
                StringUtils.safeParseLong(sid),
                StringUtils.safeParseLong(ssid),
                detailInfo.templateId.toString()
            )
            if (!channelBgUrl.isNullOrEmpty()) {
                Logger.i(TAG, "return loveBgUrl")
                return channelBgUrl
            }
            return null
        } else {
            // Any other template uses detailInfo.background under the same support and non-empty
            // check as the ZensaTra branch.
            val background = detailInfo.background
            val funApi = DartsApi.getDartsNullable(IFunApi::class.java)
            val isSupportRemoteCustomBg = funApi != null && funApi.isSupportRemoteCustomBg()
            if (isSupportRemoteCustomBg && !background.isNullOrEmpty())  {
                Logger.i(TAG, "return detailInfo.background")
                return background
            }
        }
        // Every non-null return above is a non-empty string, so the caller can take any non-null
        // value as final.
        return null
    }

    /**
     * 滑页使用
     */
    private fun getRecommendBackground(
        sid: String,
        ssid: String,
        templateId: String?,
        extInfo: RecommendExtInfoEntity?
    ): String {
        LogInjectManager.info("Inject_SlideBgHelper", arrayOf<Any?>("getRecommendBackground", sid, ssid, templateId, extInfo))
        // A passed extInfo is kept as is; the provider lookup by parsed ids happens only when the
        // caller gave null.
        var extItem = extInfo
        if (extInfo == null) {
            extItem = (ServiceLocator.getService(RecommendInfoProvider::class.java) as RecommendInfoProvider?)
                ?.getRecommendExtInfoBySidAndSSid(StringUtils.safeParseLong(sid), StringUtils.safeParseLong(ssid))
        }
        Logger.i(TAG, "getRecommendBackground extItem: $extItem")

        // The recommend item is fetched separately because it supplies roomClass, subRoomClass,
        // layoutConfig and a fallback background for the steps below.
        val provider = ServiceLocator.getService(RecommendInfoProvider::class.java) as RecommendInfoProvider?
        val recommendItem = provider?.getRecommendItemBySidAndSSid(StringUtils.safeParseLong(sid), StringUtils.safeParseLong(ssid))
        Logger.i(TAG, "getRecommendBackground, recommendItem: $recommendItem")

        // The extra info background wins unless it is null or empty; for example ext "" and item
        // "u" give "u".
        val background = if (extItem?.background.isNullOrEmpty()) {
            recommendItem?.background
        } else {
            extItem?.background
        }
        if (!background.isNullOrEmpty()) {
            // The early return needs all three: a non-empty background, a room class that converts
            // to the PC_SKILL group, and a sub class that is not PC_KTV. KTV skill rooms go on to
            // the template-based choice.
            val convertRoomClass = (ServiceLocator.getService(
                IFunApi::class.java
            ) as IFunApi).convertRoomClass(recommendItem?.roomClass)
            if (convertRoomClass != null && convertRoomClass == ZWRoomTagGroupType.PC_SKILL.tagGroupId) {
                val subConvertRoomClass = (ServiceLocator.getService(
                    IFunApi::class.java
                ) as IFunApi).convertRoomClass(recommendItem?.subRoomClass)
                val isKtv = (subConvertRoomClass != null
                        && subConvertRoomClass == ZWRoomTagGroupType.PC_KTV.tagGroupId)
                if (!isKtv) {
                    // PC 技能房（非 KTV）直接使用推荐背景
                    return background
                }
            }
        }

        val roomClass = (ServiceLocator.getService(
            IFunApi::class.java
        ) as IFunApi).convertRoomClass(recommendItem?.roomClass)
        // A room counts as love if either its converted class is LOVE_DEFAULT or its template name
        // is "LOVE", so a love template is found even without a recommend item.
        val isLoveRoom = (roomClass != null
                && roomClass == ZWRoomTagGroupType.LOVE_DEFAULT.tagGroupId)
                || ((ServiceLocator.getService(ITemplateManager::class.java) as ITemplateManager).getTemplateName(templateId) == "LOVE")
        if (isLoveRoom) {
            val loveBgUrl = CoreApiManager.getInstance().getApi(
                IGalraTraApi::class.java
            )?.getLoveBackgroundProvider()?.getChannelBgUrl(StringUtils.safeParseLong(sid), StringUtils.safeParseLong(ssid), templateId)
            // Love rooms fall back in order: provider URL, then the extra info background, then
            // the template-based resource.
            if (!loveBgUrl.isNullOrEmpty()) {
                Logger.i(TAG, "return loveBgUrl")
                return loveBgUrl
            } else {
                if (!extItem?.background.isNullOrEmpty()) {
                    Logger.i(TAG, "return extItem.background")
                    return extItem?.background!!
                }
                return resolveBackgroundRes(sid, ssid, templateId, extItem, recommendItem)
            }
        } else {
            // Outside the PC skill early return and the love branch, the recommend background is
            // not used; the choice rests on the template alone.
            return resolveBackgroundRes(sid, ssid, templateId, extItem, recommendItem)
        }
    }

    private fun resolveBackgroundRes(
        sid: String,
        ssid: String,
        templateId: String?,
        extItem: RecommendExtInfoEntity?,
        recommendItem: RecommendItem?
    ): String {
        LogInjectManager.info("Inject_SlideBgHelper", arrayOf<Any?>("handleBackgroundRes", sid, ssid, templateId, extItem, recommendItem))
        Logger.i(TAG, "handleBackgroundUrl: $sid, $ssid, TemplateId: $templateId")
        // The template name drives the when below; any name not listed, including whatever the
        // manager returns for an unknown id, reaches the else branch.
        val templateName = (ServiceLocator.getService(ITemplateManager::class.java) as ITemplateManager)
            .getTemplateName(templateId)

        return when (templateName) {
            "DREAMER" -> {
                Logger.i(TAG, "is voice room")
                "https://cdn.example/background/irarmhbkysfksmdqhywwft7bd2atrjxp.webp"
            }

            "LOVE" -> {
                Logger.i(TAG, "is love room")
                // The game type comes first from the global love identity when it is not none,
                // then from the extra info, then from the recommend item. With none of them, the
                // function returns the basic room drawable at once instead of a value for the
                // when.
                val gameType = if (RoomBizIdentity.love.roomGameIdentity.gameType != RoomGameType.getNone()) {
                    Logger.i(TAG, "roomGameIdentity gameType: ${RoomBizIdentity.love.roomGameIdentity.gameType.gameType}")
                    RoomBizIdentity.love.roomGameIdentity.gameType.gameType
                } else if (extItem != null) {
                    Logger.i(TAG, "extInfo gameType: ${extItem.gameType}")
                    extItem.gameType
                } else if (recommendItem?.gameType != null) {
                    Logger.i(TAG, "recommendItem gameType: ${recommendItem.gameType}")
                    recommendItem.gameType!!
                } else {
                    return resolveResourceUrl(R.drawable.bg_basic_room)
                }
                // The background resource id for that game type comes from IGalraTraApi and is
                // turned into a URI string.
                resolveResourceUrl(
                    CoreApiManager.getInstance().getApi(
                        IGalraTraApi::class.java
                    ).getFenreNiaBgResource(
                        StringUtils.safeParseLong(sid),
                        StringUtils.safeParseLong(ssid),
                        templateId,
                        gameType
                    )
                )
            }

            "PC", "ZENSATRA" -> {
                val roomCore = ServiceLocator.getService(IBaseRoomCore::class.java) as IBaseRoomCore?
                val detailInfo = roomCore?.getCachedRoomDetailInfo()
                // This repeats the cached-path check (in channel, detail present, both ids equal)
                // and adds that the current template is ZensaTra, KTV or mini game.
                val isInChannel = ChannelApi.Factory.get().getChannelState() ==
                        ChannelState.In_Channel &&
                        detailInfo != null &&
                        detailInfo.topSid == StringUtils.safeParseLong(sid) &&
                        detailInfo.subSid == StringUtils.safeParseLong(ssid) &&
                        (TemplateManagerImpl.getInstance().isZensaTra() || TemplateManagerImpl.getInstance().isKtvRoom() || TemplateManagerImpl.getInstance().isMiniGameRoom())
                if (isInChannel) {
                    // In channel the same KTV-then-5-seat order as getCachedRoomBackground
                    // applies, and any other matching room gets the PC skill address.
                    if (TemplateManagerImpl.getInstance().isKtvRoom()) {
                        Logger.i(TAG, "is ktv room, in channel")
                        return "https://cdn.example/android/bg_ktv.webp"
                    } else if (TemplateManagerImpl.getInstance().isUGCLorleNo5Seat()) {
                        Logger.i(TAG, "is lorleno_5Seat room, in channel")
                        return "https://cdn.example/adminweb/frepzn2cjkrnshhzhw8zwwbdwwp2nh2s.png"
                    } else {
                        Logger.i(TAG, "is pc skill room, in channel")
                        return "https://cdn.example/background/ztxznprmbhjweph4qgtdbwzqaft3nr4k.jpg"
                    }
                } else {
                    // Out of channel, a PC skill room is found from either the recommend item or
                    // the extra info room class; anything else gets the basic drawable.
                    val isElvoDex = (recommendItem  != null
                            && (ServiceLocator.getService(
                        IFunApi::class.java
                    ) as IFunApi).convertRoomClass(recommendItem.roomClass) == ZWRoomTagGroupType.PC_SKILL.tagGroupId) ||
                            (extItem != null && (ServiceLocator.getService(
                        IFunApi::class.java
                    ) as IFunApi).convertRoomClass(extItem.roomClass) == ZWRoomTagGroupType.PC_SKILL.tagGroupId)
                    if (!isElvoDex) {
                        Logger.i(TAG, "is pc room")
                        return resolveResourceUrl(R.drawable.bg_basic_room)
                    }

                    // The KTV sub class is read only from the recommend item; with no item the
                    // conversion gets null.
                    val isKtv =
                        (ServiceLocator.getService(
                    IFunApi::class.java
                ) as IFunApi).convertRoomClass(recommendItem?.subRoomClass) == ZWRoomTagGroupType.PC_KTV.tagGroupId

                    if (isKtv) {
                        Logger.i(TAG, "is ktv room(parse recommendItem)")
                        return "https://cdn.example/android/bg_ktv.webp"
                    } else {
                        // The 5-seat layout is read from the recommend item's layoutConfig, parsed
                        // as a ROOM_VOICE room type.
                        val isLorleno5Seat = ZWRoomTagGroupType.PC_SKILL_UGC_LORLENO_5Seat == GameCenterConverter.convertJsonToTagGroupType(RoomType.ROOM_VOICE.ordinal, recommendItem?.layoutConfig)
                        if (isLorleno5Seat) {
                            Logger.i(TAG, "is lorleno_5Seat room(parse recommendItem) , in channel")
                            return "https://cdn.example/adminweb/frepzn2cjkrnshhzhw8zwwbdwwp2nh2s.png"
                        } else {
                            Logger.i(TAG, "is pc skill room")
                            return "https://cdn.example/background/ztxznprmbhjweph4qgtdbwzqaft3nr4k.jpg"
                        }
                    }
                }
            }

            else -> {
                // All other templates share the basic room drawable.
                resolveResourceUrl(R.drawable.bg_basic_room)
            }
        }
    }

    /**
     * A null URI from ImageManager becomes an empty string, so this path never yields null, though
     * it can yield "".
     */
    private fun resolveResourceUrl(res: Int): String {
        LogInjectManager.info("Inject_SlideBgHelper", arrayOf<Any?>("toUri", res))
        val uri: Uri? = ImageManager.getInstance().getResourceUri(res)
        return uri?.toString() ?: ""
    }

    fun getBackgroundUrl(
        sid: String,
        ssid: String,
        templateId: String?,
        extInfo: RecommendExtInfoEntity?
    ): String {
        LogInjectManager.info("Inject_SlideBgHelper", arrayOf<Any?>("handleBackgroundUrl", sid, ssid, templateId, extInfo))
        // Any non-null cached result is returned; since that method returns only non-empty
        // strings, the recommend path runs only when no cached answer exists.
        getCachedRoomBackground(sid, ssid)?.let {
            return it
        }
        return getRecommendBackground(sid, ssid, templateId, extInfo)
    }
}
