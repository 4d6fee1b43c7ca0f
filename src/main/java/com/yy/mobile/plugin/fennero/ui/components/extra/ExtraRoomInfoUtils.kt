/*
 * Caches the recommend entry for the room on screen and works out the room's top sid, sub sid and
 * room class by trying several sources in a fixed order. As a LiveSlideListener, the object
 * replaces currentItem when a slide is attached, pre-selected, selected or first selected. It
 * keeps a selected flag that only onLiveSelect sets, while deselect and clearSelected reset it.
 * checkRecommendItemIsValid resolves the ids, loads the cached room type pair, passes the room
 * class to the room controller, seeds a game type range and template id, and reports whether
 * enough room data exists. All state sits in this one singleton and is shared by every caller;
 * slide callbacks reach it only after registerLiveSlideListener.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra

import app.channel.room.RoomController as ChannelUserPolicy
import recommend.RecommendService as RecommendCore
import ServiceLocator2.ServiceLocator
import channel.ChannelService
import channeljoin.ChannelJoinService
import android.view.ViewGroup
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.api.template.LiveSlideHost as LiveTemplateApi
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as LiveSlideModel
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.home.bean.RecommendItem
import com.yy.mobile.dreamer.baseapi.model.store.AppStore
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.config.ChannelConfigApi
import com.yy.mobile.plugin.fennero.core.config.GameTypeRange
import com.yy.mobile.util.NumberUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.StringUtils

/**
 * 获取当前房间ID, 房间类型的工具类
 */
internal object ExtraRoomInfoUtils : LiveSlideListener {
    const val TAG = "ExtraRoomInfoUtils"

    //补充获取roomType所需的数据
    private var roomTypeAndGroupType: Pair<ZWRoomType, ZWRoomTagGroupType?>? = null
    // 缓存的当前的 roomInfo 信息
    private var currentItem: RecommendItem? = null

    // 当前房间是否被选中
    private var selected = false

    /**
     * 校验 currentRoomInfo 是否包含房间信息
     *
     * 1. [ChannelUserPolicy.getRoomTypeAndGroupTypeByCache] 通过 sid, ssid 来获取 room type 信息,
     *    因此赋值之前一定要保证 sid, ssid 是正确的
     * 2. 通过 [ChannelUserPolicy.updateRoomTagFroupTypeFromCache] 更新当前房间的 tag group 类型
     */
    fun checkRecommendItemIsValid(): Boolean {
        // While currentItem is null, these ids come from the fallback chains in getTopSid and
        // getSubSid rather than from the item.
        val sid = getTopSid()
        val ssid = getSubSid()
        if (currentItem == null) {
            // The lookup runs only when nothing is cached, so an item already set by a slide
            // callback is kept here.
            currentItem = ServiceLocator.get(RecommendCore::class.java)?.getRecommendItemBySidAndSSid(sid, ssid)
        }
        if (currentItem == null) return false
        // The pair must be stored before getSubRoomClass runs, because its second part is that
        // method's last room class fallback.
        roomTypeAndGroupType = ServiceLocator.get(ChannelUserPolicy::class.java)?.getRoomTypeAndGroupTypeByCache(sid, ssid)
        // getSubRoomClass fetches currentItem again by the same ids, so currentItem can be null by
        // the time of the checks below.
        val roomClass = getSubRoomClass()
        // 更新缓存的房间 tag group 类型
        ServiceLocator.get(ChannelUserPolicy::class.java)?.updateRoomTagFroupTypeFromCache(roomClass)

        // 优先使用 recommend 扩展信息中的 gameType, 其次使用 recommend 信息中的 gameType
        val cyviNor = ServiceLocator.get(ChannelConfigApi::class.java)?.getConfig()
        val extraInfo = ServiceLocator.get(RecommendCore::class.java)
                ?.getRecommendExtInfoBySidAndSSid(sid, ssid)
        // Example: no ext info and an item gameType of 5 gives 5; with neither present it is 0.
        var gameType = extraInfo?.gameType ?: currentItem?.gameType ?: 0
        // The range is seeded only while its start is not positive; start 0 with gameType 5
        // becomes GameTypeRange(5, 5), and a range already started is left as it is.
        if (cyviNor != null && cyviNor.gameTypeConfig().currentRange().start() <= 0 && gameType > 0) {
            Logger.info(TAG, "checkRecommendItemIsValid gameType: $gameType")
            cyviNor.gameTypeConfig().updateRange(GameTypeRange(gameType, gameType))
        }
        // channel 信息中没有 templateId 时, 使用 recommend 接口返回的 templateId
        val channelInfo = ServiceLocator.get(ChannelService::class.java)?.currentChannelInfo
        // The template id is copied only if it is positive and the channel's templateid is null or
        // empty, and it is written as its decimal string.
        currentItem?.templateId?.let { tempId ->
            if (tempId > 0 && channelInfo?.templateid.isNullOrEmpty()) {
                channelInfo?.templateid = currentItem?.templateId.toString()
            }
        }
        Logger.info(TAG, "checkRecommendItemIsValid sid: ${currentItem?.sid}, ssid: ${currentItem?.ssid}, roomType: ${currentItem?.roomType}, " +
                "roomClass: ${currentItem?.roomClass}, subRoomClass: ${currentItem?.subRoomClass}, roomclass: $roomClass, roomTypeCache: $roomTypeAndGroupType")
        // 此处优先级: 优先使用 recommend 接口拿到的数据
        if (currentItem != null && currentItem?.sid ?: 0L > 0 && roomClass > 0) return true
        // fallback: 缓存中有房间类型信息
        if (roomTypeAndGroupType != null) return true
        // Reached only when the item has no positive sid or the room class is 0, and no cached
        // room type pair was found.
        return false
    }

    fun hasRoomType() : Boolean {
        // Elvis binds tighter than !=, so each field counts as 0 when missing; a null item gives
        // false, and roomClass is not checked.
        return currentItem?.roomType ?: 0 != 0 || currentItem?.subRoomClass ?: 0 != 0
    }

    fun isSelected(): Boolean {
        return selected
    }

    fun getSubRoomClass(): Int {
        // Each call overwrites currentItem with a fresh lookup, which may be null if no recommend
        // entry matches.
        currentItem = ServiceLocator.get(RecommendCore::class.java)?.getRecommendItemBySidAndSSid(getTopSid(), getSubSid())
        // A non-zero tag group id from the room controller wins; otherwise, with an item present,
        // subRoomClass, roomClass, then the cached tag group id are tried. Example: 0, 0, 3 gives
        // 3. With no item the cache is not consulted.
        var roomClass = ServiceLocator.get(ChannelUserPolicy::class.java)?.getCurrentZWRoomTagGroupType()?.tagGroupId ?: 0
        if (currentItem != null && roomClass == 0) {
            roomClass = currentItem?.subRoomClass ?: 0
            if (roomClass == 0) {
                roomClass = currentItem?.roomClass ?: 0
            }
            if (roomClass == 0) {
                roomClass = roomTypeAndGroupType?.second?.tagGroupId ?: 0
            }
        }
        Logger.debug(TAG, "getSubRoomClass roomClass: $roomClass ${ServiceLocator.get(ChannelUserPolicy::class.java)?.getCurrentZWRoomTagGroupType()?.tagGroupId ?: 0},${currentItem?.subRoomClass ?: 0},${currentItem?.roomClass ?: 0},${roomTypeAndGroupType?.second?.tagGroupId ?: 0}")
        Logger.info(TAG, "getSubRoomClass roomClass: $roomClass")
        return roomClass
    }

    /**
     * Sub sid order is the item, then the room controller, then, only if a slip item model exists,
     * the parsed slip ssid, the joining sub sid and the store state.
     */
    fun getSubSid(): Long {
        var ssid = currentItem?.ssid ?: 0L
        if (ssid <= 0) {
            ssid = ServiceLocator.get(ChannelUserPolicy::class.java)?.getRoomSubSid() ?: 0L
        }
        // With no slip model the method returns at once, possibly with 0, and the debug log is
        // skipped.
        val slipItemModel = ServiceLocator.get(ChannelJoinService::class.java).slipItemModel ?: return ssid
        if (ssid <= 0) {
            // A null slip ssid is parsed as "0", so the joining channel is tried next.
            ssid = StringUtils.safeParseLong(slipItemModel.ssid ?: "0")
            if (ssid <= 0) {
                ssid = ChannelApi.Factory.get().getJoiningSubSid()
            }
            if (ssid <= 0) {
                ssid = AppStore.store.getState().subSid()
            }
        }

        Logger.debug(TAG, "getSubSid ssid: ${ServiceLocator.get(ChannelUserPolicy::class.java)?.getRoomSubSid()},${currentItem?.ssid ?: 0L}, ${slipItemModel.ssid}, ${AppStore.store.getState().subSid()} ")
        Logger.info(TAG, "getSubSid ssid: $ssid")
        return ssid
    }

    /**
     * Same order as getSubSid, using the sid fields and top sid sources.
     */
    fun getTopSid(): Long {
        var sid = currentItem?.sid ?: 0L
        if (sid <= 0) {
            sid = ServiceLocator.get(ChannelUserPolicy::class.java)?.getRoomTopSid() ?: 0L
        }
        // Returns early with no slip model, so the later fallbacks and logs are skipped.
        val slipItemModel = ServiceLocator.get(ChannelJoinService::class.java).slipItemModel ?: return sid
        if (sid <= 0) {
            sid = StringUtils.safeParseLong(slipItemModel.sid ?: "0")
            if (sid <= 0) {
                sid = ChannelApi.Factory.get().getJoiningTopSid()
            }
            if (sid <= 0) {
                sid = AppStore.store.getState().topSid()
            }
        }
        Logger.debug(TAG, "getTopSid sid: ${ServiceLocator.get(ChannelUserPolicy::class.java)?.getRoomTopSid()}, ${currentItem?.sid ?: 0L}, ${slipItemModel.sid}, ${ChannelApi.Factory.get().getJoiningTopSid()}, ${AppStore.store.getState().topSid()} ")
        Logger.info(TAG, "getTopSid sid: $sid")
        return sid
    }

    /**
     * Only the flag is reset; the cached item stays.
     */
    fun clearSelected() {
        selected = false
    }

    /**
     * Only currentItem is cleared; roomTypeAndGroupType and selected keep their values, and the
     * next checkRecommendItemIsValid looks the item up again.
     */
    fun resetRoomExtraInfo() {
        Logger.info(TAG, "resetRoomExtraInfo")
        currentItem = null
    }

    /**
     * Until this runs, none of the slide callbacks below update the cache.
     */
    fun registerLiveSlideListener() {
        ServiceLocator.get(LiveTemplateApi::class.java)?.addLiveSlideListener(this)
    }

    fun updateRecommendItem(sid: Long, ssid: Long) {
        Logger.info(TAG, "updateRecommendItem: sid: $sid, ssid: $ssid")
        // May leave currentItem null when the recommend service has no entry for these ids.
        currentItem = ServiceLocator.get(RecommendCore::class.java)?.getRecommendItemBySidAndSSid(sid, ssid)
    }

    override fun onLiveAttach(container: ViewGroup, model: LiveSlideModel, isNext: Boolean) {
        // The slide model carries sid and ssid as strings, parsed to Long before the lookup.
        currentItem = ServiceLocator.get(RecommendCore::class.java)
                ?.getRecommendItemBySidAndSSid(NumberUtils.safeParseLong(model.sid), NumberUtils.safeParseLong(model.ssid))
        Logger.info(TAG, "onLiveAttach sid: ${currentItem?.sid}, ssid: ${currentItem?.ssid}, roomType: ${currentItem?.roomType}, " +
                "roomClass: ${currentItem?.roomClass}, subRoomClass: ${currentItem?.subRoomClass}")
    }

    override fun onLiveDeselect(container: ViewGroup) {
        Logger.info(TAG, "onLiveDeselect")
        // currentItem is not touched, so the deselected room's item stays cached.
        selected = false
    }

    override fun onLiveDetach(container: ViewGroup, position: Int, model: LiveSlideModel?) {
        Logger.info(TAG, "onLiveDetach sid: ${model?.sid}, ssid: ${model?.ssid}")
        // Ids are compared as strings; a null model with a null currentItem also matches, since
        // both sides are null.
        if (model?.sid == currentItem?.sid?.toString() && model?.ssid == currentItem?.ssid?.toString()) {
            // When the detached slide is the cached room, the item is reloaded for the room
            // controller's current ids, falling back to 0 if that service is absent.
            val topSid = DartsApi.getDartsNullable(ChannelUserPolicy::class.java)?.getRoomTopSid() ?: 0L
            val subSid = DartsApi.getDartsNullable(ChannelUserPolicy::class.java)?.getRoomSubSid() ?: 0L
            updateRecommendItem(topSid, subSid)
        }
    }

    /**
     * Refreshes the item ahead of selection but leaves selected unchanged.
     */
    override fun onLivePreSelect(model: LiveSlideModel) {
        currentItem = ServiceLocator.get(RecommendCore::class.java)
                ?.getRecommendItemBySidAndSSid(NumberUtils.safeParseLong(model.sid), NumberUtils.safeParseLong(model.ssid))
        Logger.info(TAG, "onLivePreSelect sid: ${currentItem?.sid}, ssid: ${currentItem?.ssid}, roomType: ${currentItem?.roomType}, " +
                "roomClass: ${currentItem?.roomClass}, subRoomClass: ${currentItem?.subRoomClass}")
    }

    override fun onLiveSelect(container: ViewGroup, model: LiveSlideModel) {
        currentItem = ServiceLocator.get(RecommendCore::class.java)
                ?.getRecommendItemBySidAndSSid(NumberUtils.safeParseLong(model.sid), NumberUtils.safeParseLong(model.ssid))
        // This is the only place that sets the flag to true.
        selected = true
        Logger.info(TAG, "onLiveSelect sid: ${currentItem?.sid}, ssid: ${currentItem?.ssid}, roomType: ${currentItem?.roomType}, " +
                "roomClass: ${currentItem?.roomClass}, subRoomClass: ${currentItem?.subRoomClass}")
    }

    /**
     * Refreshes the item for the first slide without setting selected.
     */
    override fun onLiveSelectFirst(container: ViewGroup, model: LiveSlideModel) {
        currentItem = ServiceLocator.get(RecommendCore::class.java)
                ?.getRecommendItemBySidAndSSid(NumberUtils.safeParseLong(model.sid), NumberUtils.safeParseLong(model.ssid))
        Logger.info(TAG, "onLiveSelectFirst sid: ${currentItem?.sid}, ssid: ${currentItem?.ssid}, roomType: ${currentItem?.roomType}, " +
                "roomClass: ${currentItem?.roomClass}, subRoomClass: ${currentItem?.subRoomClass}")
    }
}
