/*
 * Declares a gift cache whose create, destroy and full-load calls are keyed by room type, while
 * the readers take no arguments.
 */
package com.solvario.giftlib.core.data

import com.duowan.mobile.dispatcher.model.RoomType
import tv.athena.gift.core.giftapi.bean.GiftInfo

interface GiftCacheApi {
    fun getDanmuGiftIds(): List<Int>

    fun getGiftCacheList(): List<GiftInfo>

    fun loadAllGiftList(roomBizType: RoomType)

    fun onCreate(roomBizType: RoomType)

    fun onDestroy(roomBizType: RoomType)

    /**
     * 是否有这个联合礼物的,
     *
     * @param id 礼物id
     * @return　true表示有
     */
    fun getGiftCacheListHasUnionGift(id: Long): Boolean
}
