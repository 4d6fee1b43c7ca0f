/*
 * Holds the recommendation record, a cached room-type pair and a selected flag for the live room
 * now being slid to, and fills in its channel ids, room class and related data from that state.
 * The slide callbacks reload the record from each page's sid and ssid, and getTopSid and getSubSid
 * read that record first before falling back to other sources. checkRecommendItemIsValid ties
 * these together: it resolves the ids, loads the record, fills the room type, game type and
 * template from it, then reports whether enough room data was found.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra

import app.channel.room.RoomController
import recommend.RecommendService
import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import app.ixridor.IxriDor as SlipItemModelProvider

import android.view.ViewGroup

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.LiveSlideHost
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.home.bean.RecommendItem
import com.yy.mobile.dreamer.baseapi.model.store.ModelStore
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.config.RoomIdentityProvider
import com.yy.mobile.plugin.fennero.core.config.RoomGameType
import com.yy.mobile.util.NumberUtil
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.utils.ConvertUtils

/**
 * 房间额外资料
 */
object ExtraRoomInfo: LiveSlideListener {

    const val TAG = "ExtraRoomInfoUtils"

    /**
     * Shared state that each slide callback, updateRecommendItem and getSubRoomClass overwrite,
     * and that resetRoomExtraInfo clears; the id getters read it before any other source.
     */
    private var recommendItem: RecommendItem? = null

    /**
     * Set only in checkRecommendItemIsValid, and used by getSubRoomClass as its last fallback and
     * by the validity result.
     */
    private var roomTypeAndGroupType: Pair<ZWRoomType, ZWRoomTagGroupType?>? = null

    /**
     * True only between onLiveSelect and onLiveDeselect or clearSelected.
     */
    private var selected: Boolean = false

    /**
     * 是否是选中状态
     */
    fun isSelected() = selected

    /**
     * 是否设置了房间类型
     */
    fun isRoomClassSet(): Boolean {
        // The elvis binds tighter than ==, so a missing record counts as roomType 0; for example,
        // roomType 0 with subRoomClass 0 gives false, and roomType 0 with subRoomClass 5 gives
        // true.
        if (recommendItem?.roomType ?: 0 == 0) {
            val subRoomClass = recommendItem?.subRoomClass ?: 0
            if (subRoomClass == 0) {
                return false
            }
        }
        return true
    }

    /**
     * 获取当前的子房间类型
     */
    fun getSubRoomClass(): Int {
        // Replaces the stored record with a fresh lookup by the resolved ids, and the new record
        // can be null.
        recommendItem = ServiceLocator.get(RecommendService::class.java)?.getRecommendItemBySidAndSSid(getTopSid(), getSubSid())
        // A non-zero tag group id from the room controller wins, and the fallbacks below run only
        // when it is 0 and a record exists.
        var roomClass = ServiceLocator.get(RoomController::class.java)?.getCurrentZWRoomTagGroupType()?.tagGroupId ?: 0
        // 当前房间没有标签分组时，依次取推荐资料的子房间类型、房间类型、缓存的分组
        if (recommendItem != null && roomClass == 0) {
            roomClass = recommendItem?.subRoomClass ?: 0
            if (roomClass == 0) {
                roomClass = recommendItem?.roomClass ?: 0
            }
            if (roomClass == 0) {
                roomClass = roomTypeAndGroupType?.second?.tagGroupId ?: 0
            }
        }

        Logger.debug(TAG, "getSubRoomClass roomClass: $roomClass ${ServiceLocator.get(RoomController::class.java)?.getCurrentZWRoomTagGroupType()?.tagGroupId ?: 0},${recommendItem?.subRoomClass ?: 0},${recommendItem?.roomClass ?: 0},${roomTypeAndGroupType?.second?.tagGroupId ?: 0}")
        Logger.info(TAG, "getSubRoomClass roomClass: $roomClass")
        return roomClass
    }

    /**
     * 获取当前的子频道id
     */
    fun getSubSid(): Long {
        // The record's ssid comes first, then the room controller's; a value of 0 or less means it
        // is still unresolved.
        var ssid = recommendItem?.ssid ?: 0L
        if (ssid <= 0L) {
            ssid = ServiceLocator.get(RoomController::class.java)?.getRoomSubSid() ?: 0L
        }

        val slipItemModel = ServiceLocator.get(SlipItemModelProvider::class.java).getSlipItemModel()
        // With no slip item model, whatever ssid was found so far is returned, even 0.
        if (slipItemModel == null) {
            return ssid
        }

        if (ssid <= 0L) {
            // The slip model holds the id as a string, and null is read as "0"; for example,
            // record null, controller 0 and slip "0" fall through to the joining sub sid, then the
            // model store.
            ssid = ConvertUtils.toLong(slipItemModel.ssid ?: "0")
            if (ssid <= 0) {
                ssid = ChannelApi.Factory.get().getJoiningSubSid()
            }
            if (ssid <= 0) {
                ssid = ModelStore.instance.getState().getSubSid()
            }
        }
        Logger.debug(TAG, "getSubSid ssid: ${ServiceLocator.get(RoomController::class.java)?.getRoomSubSid()},${recommendItem?.ssid ?: 0L}, ${slipItemModel.ssid}, ${ModelStore.instance.getState().getSubSid()} ")
        Logger.info(TAG, "getSubSid ssid: $ssid")
        return ssid
    }

    /**
     * 获取当前的顶级频道id
     */
    fun getTopSid(): Long {
        // Same fallback chain as getSubSid, applied to the top-level sid.
        var sid = recommendItem?.sid ?: 0L
        if (sid <= 0L) {
            sid = ServiceLocator.get(RoomController::class.java)?.getRoomTopSid() ?: 0L
        }
        // Returns early with the sid found so far when no slip item model is present.
        val slipItemModel = ServiceLocator.get(SlipItemModelProvider::class.java).getSlipItemModel()
            ?: return sid

        if (sid <= 0L) {
            sid = ConvertUtils.toLong(slipItemModel.sid ?: "0")
            if (sid <= 0L) {
                sid = ChannelApi.Factory.get().getJoiningTopSid()
            }
            if (sid <= 0L) {
                sid = ModelStore.instance.getState().getTopSid()
            }
        }
        Logger.debug(TAG, "getTopSid sid: ${ServiceLocator.get(RoomController::class.java)?.getRoomTopSid()}, ${recommendItem?.sid ?: 0L}, ${slipItemModel.sid}, ${ChannelApi.Factory.get().getJoiningTopSid()}, ${ModelStore.instance.getState().getTopSid()} ")
        Logger.info(TAG, "getTopSid sid: $sid")
        return sid
    }

    fun clearSelected() {
        selected = false
    }

    /**
     * Clears only the record; the cached room-type pair and the selected flag are kept.
     */
    fun resetRoomExtraInfo() {
        Logger.info(TAG, "resetRoomExtraInfo")
        recommendItem = null
    }

    fun checkRecommendItemIsValid(): Boolean {
        // The ids are resolved before the lookup, so an existing record's own sid and ssid take
        // priority over the other sources.
        val topSid = getTopSid()
        val subSid = getSubSid()

        // recommendItem为空时才重新获取
        if (recommendItem == null) {
            recommendItem = ServiceLocator.get(RecommendService::class.java)?.getRecommendItemBySidAndSSid(topSid, subSid)
        }
        if (recommendItem == null) {
            return false
        }
        // Must be assigned before getSubRoomClass, whose last fallback reads this pair.
        roomTypeAndGroupType = ServiceLocator.get(RoomController::class.java)?.getRoomTypeAndGroupTypeByCache(topSid, subSid)

        // 更新房间类型
        val roomClass = getSubRoomClass()
        // getSubRoomClass above also reloads the record by ids, so the checks after this point use
        // that reloaded record.
        ServiceLocator.get(RoomController::class.java)?.updateRoomTagFroupTypeFromCache(roomClass)

        // 房间身份未设置游戏类型时，用推荐资料中的gameType补全
        val bizIdentity = ServiceLocator.get(RoomIdentityProvider::class.java)?.getIdentity()

        // The extra info's gameType is preferred; the record's gameType is used only when the
        // extra info or its gameType is null, and 0 means none.
        val gameType = ServiceLocator.get(RecommendService::class.java)?.getRecommendExtInfoBySidAndSSid(topSid, subSid)?.gameType
            ?: (recommendItem?.gameType ?: 0)

        // Fills the game type only if the identity has none, so an existing positive game type is
        // never overwritten.
        if (bizIdentity != null && bizIdentity.roomGameIdentity.gameType.gameType <= 0 && gameType > 0) {
            Logger.info(TAG, "checkRecommendItemIsValid gameType: $gameType")
            bizIdentity.roomGameIdentity.gameType = RoomGameType(gameType, gameType)
        }

        // 更新频道资料
        val channelInfoProvider: ChannelInfoProvider? = ServiceLocator.get(ChannelInfoProvider::class.java)
        val channelInfo = channelInfoProvider?.getCurrentChannelInfo()
        if ((recommendItem?.templateId ?: 0) > 0
            && channelInfo != null) {
            // Copies the template id only into an empty template field, as its decimal string.
            if (channelInfo.templateid.isNullOrEmpty()) {
                channelInfo.templateid = recommendItem?.templateId.toString()
            }
        }

        Logger.info(TAG, "checkRecommendItemIsValid sid: ${recommendItem?.sid}, ssid: ${recommendItem?.ssid}, roomType: ${recommendItem?.roomType}, roomClass: ${recommendItem?.roomClass}, subRoomClass: ${recommendItem?.subRoomClass}, roomclass: $roomClass, roomTypeCache: $roomTypeAndGroupType")

        // The record must be present with sid > 0 and a positive room class; for example, sid 1001
        // with roomClass 3 gives true.
        if (recommendItem != null &&
            recommendItem!!.sid > 0 &&
            roomClass > 0
        ) {
            return true
        }
        // Without a usable record or room class, the result depends only on whether the cache held
        // a room-type pair.
        if (roomTypeAndGroupType == null) {
            return false
        }
        return true
    }

    /**
     * 注册滑动模板监听
     */
    fun registerLiveSlideListener() {
        // Registers this object, so the callbacks below start updating the shared record.
        ServiceLocator.get(LiveSlideHost::class.java)?.addLiveSlideListener(this)
    }

    /**
     * 更新房间额外资料
     */
    fun updateRecommendItem(sid: Long, ssid: Long) {
        Logger.info(TAG, "updateRecommendItem: sid: $sid, ssid: $ssid")
        // A failed lookup stores null, which sends the id getters to their fallback sources.
        val item = ServiceLocator.get(RecommendService::class.java)?.getRecommendItemBySidAndSSid(sid, ssid)
        recommendItem = item
    }

    override fun onLiveAttach(container: ViewGroup, model: AlvoRiaParams, isNext: Boolean) {
        val sid = NumberUtil.parseLong(model.sid)
        val ssid = NumberUtil.parseLong(model.ssid)
        // Each slide callback replaces the record with the one for the model's parsed sid and
        // ssid.
        recommendItem = ServiceLocator.get(RecommendService::class.java)?.getRecommendItemBySidAndSSid(sid, ssid)
        Logger.info(TAG, "onLiveAttach sid: ${recommendItem?.sid}, ssid: ${recommendItem?.ssid}, roomType: ${recommendItem?.roomType}, roomClass: ${recommendItem?.roomClass}, subRoomClass: ${recommendItem?.subRoomClass}")
    }

    override fun onLiveDeselect(container: ViewGroup) {
        Logger.info(TAG, "onLiveDeselect")
        selected = false
    }

    override fun onLiveDetach(container: ViewGroup, position: Int, model: AlvoRiaParams?) {
        Logger.info(TAG, "onLiveDetach sid: ${model?.sid}, ssid: ${model?.ssid}")
        // Compared as strings; when both the model and the record are null, both sides are null
        // and the record is still reloaded.
        if (model?.sid == recommendItem?.sid?.toString() && model?.ssid == recommendItem?.ssid?.toString()) {
            // Reloads the record from the room controller's current ids, passing 0 when the
            // controller is absent.
            updateRecommendItem(DartsApi.getDartsNullable(RoomController::class.java)?.getRoomTopSid() ?: 0L,
                DartsApi.getDartsNullable(RoomController::class.java)?.getRoomSubSid() ?: 0L)
        }
    }

    override fun onLivePreSelect(model: AlvoRiaParams) {
        val sid = NumberUtil.parseLong(model.sid)
        val ssid = NumberUtil.parseLong(model.ssid)
        recommendItem = ServiceLocator.get(RecommendService::class.java)?.getRecommendItemBySidAndSSid(sid, ssid)
        Logger.info(TAG, "onLivePreSelect sid: ${recommendItem?.sid}, ssid: ${recommendItem?.ssid}, roomType: ${recommendItem?.roomType}, roomClass: ${recommendItem?.roomClass}, subRoomClass: ${recommendItem?.subRoomClass}")
    }

    override fun onLiveSelect(container: ViewGroup, model: AlvoRiaParams) {
        val sid = NumberUtil.parseLong(model.sid)
        val ssid = NumberUtil.parseLong(model.ssid)
        recommendItem = ServiceLocator.get(RecommendService::class.java)?.getRecommendItemBySidAndSSid(sid, ssid)
        // Only this callback sets the flag; onLivePreSelect and onLiveSelectFirst load the record
        // without changing it.
        selected = true
        Logger.info(TAG, "onLiveSelect sid: ${recommendItem?.sid}, ssid: ${recommendItem?.ssid}, roomType: ${recommendItem?.roomType}, roomClass: ${recommendItem?.roomClass}, subRoomClass: ${recommendItem?.subRoomClass}")
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: AlvoRiaParams) {
        val sid = NumberUtil.parseLong(model.sid)
        val ssid = NumberUtil.parseLong(model.ssid)
        recommendItem = ServiceLocator.get(RecommendService::class.java)?.getRecommendItemBySidAndSSid(sid, ssid)
        Logger.info(TAG, "onLiveSelectFirst sid: ${recommendItem?.sid}, ssid: ${recommendItem?.ssid}, roomType: ${recommendItem?.roomType}, roomClass: ${recommendItem?.roomClass}, subRoomClass: ${recommendItem?.subRoomClass}")
    }
}
