package com.solvario.giftlib.uiwrapper

/**
 * Uses the same signatures and defaults as the matching GiftTabComApi methods, so one
 * implementation can serve both.
 */
interface GiftTabExpireBarApi {

    /**
     * 定位tab 默认0
     *
     * @param tab 预制礼物tab 的id
     */
    fun onLocationTab(tab: Int = 0)

    /**
     * 定位礼物
     *
     * @param selectedGiftId 默认-1
     */
    fun onLocationGift(selectedGiftId: Long = -1L, countDownStartTime: String?)
}
