/*
 * Adapts a used-prop screen event into a receive-gift request that also holds send-gift expand
 * data. It keeps the app id, channel and event given at construction.
 */
package com.solvario.gift.buss.bean

import com.solvario.gift.flow.interceptor.receive.bean.BaseReceiveGiftRequest
import tv.athena.gift.core.giftapi.bean.GiftInfo
import tv.athena.gift.core.giftapi.bean.UsedPropScreenEvent

class CCGiftUsedPropScreenBrod: BaseReceiveGiftRequest, SendGiftExpandHolder {

    val appId: Int
        get() = this.mAppId

    val usedChannel: Int
        get() = this.mUsedChannel

    override fun getExpand(): CCSendGiftExpand?
        = expandInfo

    override fun getExpandMap(): Map<String, Any>?
        = mExpandMap

    private val mAppId: Int

    private val mUsedChannel: Int

    private val usedPropScreenEvent: UsedPropScreenEvent
    val usedPropScreenEvent2: UsedPropScreenEvent
        get() = usedPropScreenEvent

    /**
     * A prop screen event carries no gift, so the count is fixed at 0 and the gift info is always
     * a new empty GiftInfo.
     */
    override fun getGiftCount(): Int = 0

    override fun getGiftInfo(): GiftInfo = GiftInfo()

    /**
     * The expand object and the expand map are each pulled from the event on first access and
     * cached after that.
     */
    private val expandInfo by lazy { usedPropScreenEvent2.getExpandData() }
    private val mExpandMap by lazy { usedPropScreenEvent2.getExpandMap() }


    constructor(appId: Int, usedChannel: Int, usedPropScreenEvent: UsedPropScreenEvent) {
        mAppId = appId
        mUsedChannel = usedChannel
        this.usedPropScreenEvent = usedPropScreenEvent
    }
}
