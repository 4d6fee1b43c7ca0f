/*
 * Declares fetching and lookup of gifts scoped by room type, plus getters and a setter for gift
 * settings such as the combo blacklist, forced refresh, guest rewards and send limits.
 */
package com.solvario.giftlib.core.data

import com.duowan.mobile.dispatcher.model.RoomType
import tv.athena.gift.core.giftapi.bean.GiftInfo

interface GiftFetchApi {
    
    fun fetchPackageList(roomType: RoomType, forceUpdate: Boolean)

    /**
     * Overloads the string-based fetchGiftList below, taking expansion fields as a nullable map
     * plus a props-type filter; because forceUpdate follows a defaulted parameter, it must be
     * named when expandParams is skipped.
     */
    fun fetchGiftList(roomType: RoomType, expandParams: MutableMap<String, String>? = null, forceUpdate: Boolean, filterPropsTypes: Int)

    /**
     * 获取全局礼物的扩展字段
     */
    fun getGlobalGiftExpand(): String?
    /**
     * 根据id获取礼物
     */
    fun getGiftInfo(roomType: RoomType, id: Int): GiftInfo?

    fun fetchGiftList(roomType: RoomType, expandParams: String = "", sid: Long? = null, ssid: Long? = null, forceUpdate: Boolean)

    /**
     * Like the string-based fetchGiftList but without sid or ssid; forceUpdate again needs a named
     * argument when expandParams is left at its empty default.
     */
    fun fetchCardGiftList(roomType: RoomType, expandParams: String = "", forceUpdate: Boolean)

    /**
     * 拉礼物绑定的礼物券
     */
    fun loadGiftTicketList(appId: Int)

    /**
     * 获取剔除不可见礼物的所有礼物数据
     */
    fun getVisibleGiftData(roomType: RoomType): List<GiftInfo>?


    /**
     * 获取所有礼物数据
     */
    fun getAllGiftData(roomType: RoomType): List<GiftInfo>?

    /**
     * 判断某个id的道具是否在连击黑名单中
     */
    fun isComboBlackListGift(propsId: String): Boolean

    /**
     * 是否强制刷新
     */
    fun isForceRefreshGiftId(giftId: Int): Boolean

    /**
     * 麦上连麦人信息
     */
    fun getAllRewardGuestInfo(): List<RewardGuestInfo>
    /**
     * 麦上连麦人信息
     */
    fun setAllRewardGuestInfo(arr: List<RewardGuestInfo>)


    /**
     * 获取obs 要过滤的礼物ids
     */
    fun getAllMicPropIds(): String?

    /**
     * 主播是否可以接收道具
     */
    fun isAnchorCanRecvProps(): Boolean

    /**
     * 是否开关控制
     */

    fun getMaxSendPropSwitch(): Boolean

    /**
     * 最大数
     */
    fun getMaxSendPropValue(): Long

    /**
     * 命中名单
     */
    fun getMaxSendPropValueWhitelist(): List<String>
}
