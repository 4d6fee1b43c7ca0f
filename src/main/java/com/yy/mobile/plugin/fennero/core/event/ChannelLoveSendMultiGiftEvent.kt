/*
 * Carries the arguments of one gift send to several receivers as a read-only payload. Each getter
 * first logs its own name through LogInjectManager under the tag
 * Inject_ChannelLoveSendMultiGiftEvent, then returns the constructor value unchanged. Every field
 * read therefore leaves a log entry.
 */
package com.yy.mobile.plugin.fennero.core.event

import androidx.annotation.Keep
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * 向多个用户发送礼物
 */
@Keep
class ChannelLoveSendMultiGiftEvent (
    private val receiveUidList: List<Long>,
    private val propsId: Int,
    private val giftInfo: GiftInfo,
    private val count: Int,
    private val h5expand: String,
    private val usedPostion: Int) {

    fun getReceiveUidList(): List<Long> {
        LogInjectManager.info("Inject_ChannelLoveSendMultiGiftEvent", arrayOf<Any?>("getReceiveUidList"))
        // The stored list is returned directly, with no copy made here.
        return receiveUidList
    }

    fun getPropsId(): Int {
        LogInjectManager.info("Inject_ChannelLoveSendMultiGiftEvent", arrayOf<Any?>("getPropsId"))
        return propsId
    }

    fun getGiftInfo(): GiftInfo {
        LogInjectManager.info("Inject_ChannelLoveSendMultiGiftEvent", arrayOf<Any?>("getGiftInfo"))
        return giftInfo
    }

    fun getCount(): Int {
        LogInjectManager.info("Inject_ChannelLoveSendMultiGiftEvent", arrayOf<Any?>("getCount"))
        return count
    }

    /**
     * The type admits no null, so callers with no extra data must still pass a string.
     */
    fun getH5expand(): String {
        LogInjectManager.info("Inject_ChannelLoveSendMultiGiftEvent", arrayOf<Any?>("getH5expand"))
        return h5expand
    }

    fun getUsedPostion(): Int {
        LogInjectManager.info("Inject_ChannelLoveSendMultiGiftEvent", arrayOf<Any?>("getUsedPostion"))
        return usedPostion
    }

}
