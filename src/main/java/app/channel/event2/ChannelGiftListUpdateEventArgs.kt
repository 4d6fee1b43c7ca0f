/*
 * Carries a nullable list of GiftInfo as an event payload in a mutable holder shaped like a data
 * class; component1, copy, the getter and the setter each log the call through LogInjectManager
 * before touching the list.
 */
package app.channel.event2

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import tv.athena.gift.core.giftapi.bean.GiftInfo

class ChannelGiftListUpdateEventArgs(private var giftListValue: List<GiftInfo>?) {
    operator fun component1(): List<GiftInfo>? {
        LogInjectManager.info("Inject_ChannelGiftListUpdateEventArgs", "component1")
        return giftListValue
    }

    fun copy(giftList: List<GiftInfo>? = giftListValue): ChannelGiftListUpdateEventArgs {
        LogInjectManager.info("Inject_ChannelGiftListUpdateEventArgs", "copy", giftList)
        return ChannelGiftListUpdateEventArgs(giftList)
    }

    fun getGiftList(): List<GiftInfo>? {
        LogInjectManager.info("Inject_ChannelGiftListUpdateEventArgs", "getGiftList")
        return giftListValue
    }


    fun setGiftList(giftList: List<GiftInfo>?) {
        LogInjectManager.info("Inject_ChannelGiftListUpdateEventArgs", "setGiftList", giftList)
        this.giftListValue = giftList
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ChannelGiftListUpdateEventArgs) {
            return false
        }
        // Lists compare element by element through ==, and two null lists count as equal; because
        // setGiftList can replace the list, equals and hashCode follow whatever list is held now.
        return giftListValue == other.giftListValue
    }

    override fun hashCode(): Int {
        return giftListValue?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ChannelGiftListUpdateEventArgs(giftList=$giftListValue)"
    }
}
