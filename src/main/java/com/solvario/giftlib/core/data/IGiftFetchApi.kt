/*
 * Contract for requesting gift, package, card and ticket lists per RoomType and reading GiftInfo
 * back by room or id. Fetch calls return nothing, so the nullable getters are the way to read data
 * back.
 */
package com.solvario.giftlib.core.data

import com.duowan.mobile.dispatcher.model.RoomType

import tv.athena.gift.core.giftapi.bean.GiftInfo

interface IGiftFetchApi {

    val isAnchorCanRecvProps: Boolean

    val allMicPropIds: String?

    var allRewardGuestInfo: List<RewardGuestInfo>

    fun isComboBlackListGift(propsId: String): Boolean

    val maxSendPropSwitch: Boolean

    val maxSendPropValue: Long

    val maxSendPropValueWhitelist: List<String>

    /**
     * The two fetchGiftList overloads differ in required parameters: a call that omits
     * filterPropsTypes resolves to the String-based overload below.
     */
    fun fetchGiftList(
        roomType: RoomType,
        expandParams: MutableMap<String, String>? = null,
        forceUpdate: Boolean,
        filterPropsTypes: Int
    )

    fun fetchPackageList(roomType: RoomType, forceUpdate: Boolean)

    /**
     * Only roomType and forceUpdate are required here, because expandParams defaults to an empty
     * string and sid and ssid default to null.
     */
    fun fetchGiftList(
        roomType: RoomType, expandParams: String = "",
        sid: Long? = null,
        ssid: Long? = null,
        forceUpdate: Boolean
    )

    fun fetchCardGiftList(roomType: RoomType, expandParams: String = "", forceUpdate: Boolean)

    fun loadGiftTicketList(appId: Int)

    val globalGiftExpand: String?

    fun getAllGiftData(roomType: RoomType): List<GiftInfo>?

    fun getVisibleGiftData(roomType: RoomType): List<GiftInfo>?

    fun getGiftInfo(roomType: RoomType, id: Int): GiftInfo?
    fun isForceRefreshGiftId(giftId: Int): Boolean
}
