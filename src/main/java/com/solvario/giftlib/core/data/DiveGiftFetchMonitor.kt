/*
 * Forwards GiftCacheApi calls to a room-specific implementation chosen in onCreate. Until onCreate
 * runs, loadAllGiftList does nothing, the list queries return empty lists and the union-gift check
 * returns false. onCreate picks the implementation from the room type and creates it itself.
 * onDestroy passes on to the current implementation.
 */
package com.solvario.giftlib.core.data

import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.util.log.Logger
import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * 按房间类型创建对应的礼物列表抓取实现，并将调用转发给它
 */
@DartsRegister(dependent = GiftCacheApi::class)
class DiveGiftFetchMonitor : GiftCacheApi, EventCompat {

    private val tag: String = "DiveGiftFetchMonitor"
    private var delegate: GiftCacheApi? = null

    override fun loadAllGiftList(roomBizType: RoomType) {
        Logger.info(tag, "loadAllGiftList")
        delegate?.loadAllGiftList(roomBizType)
    }

    /**
     * With no delegate, each call returns a new empty mutable list.
     */
    override fun getDanmuGiftIds(): List<Int>
        = delegate?.getDanmuGiftIds() ?: mutableListOf()

    override fun getGiftCacheList(): List<GiftInfo>
        = delegate?.getGiftCacheList() ?: mutableListOf()

    override fun getGiftCacheListHasUnionGift(id: Long): Boolean {
        return delegate?.getGiftCacheListHasUnionGift(id) ?: false
    }

    override fun onEventBind() {
    }

    override fun onEventUnBind() {
    }

    override fun onCreate(roomBizType: RoomType) {
        onEventBind()
        // ROOM_LOVE and IM get their own monitors. Any other type gets the voice monitor, which is
        // created with ROOM_VOICE rather than the given type.
        val newDelegate = when (roomBizType) {
            RoomType.ROOM_LOVE -> LoveDiveGiftFetchMonitor().apply {
                onCreate(RoomType.ROOM_LOVE)
            }

            RoomType.IM -> ImDiveGiftFetchMonitor().apply {
                onCreate(RoomType.IM)
            }

            else -> VoiceDiveGiftFetchMonitor().apply {
                onCreate(RoomType.ROOM_VOICE)
            }
        }
        // Any previous delegate is overwritten without its onDestroy being called here.
        delegate = newDelegate
    }

    override fun onDestroy(roomBizType: RoomType) {
        onEventUnBind()
        // The delegate is kept after destroy, so later queries still reach it.
        delegate?.onDestroy(roomBizType)
    }

}
