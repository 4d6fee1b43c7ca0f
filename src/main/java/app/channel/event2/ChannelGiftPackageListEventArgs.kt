/*
 * Wraps a nullable list of GiftInfo for a gift package list event in the same shape as
 * ChannelGiftListUpdateEventArgs: every accessor, copy and the setter log through
 * LogInjectManager, and the list can be swapped after creation.
 */
package app.channel.event2

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import tv.athena.gift.core.giftapi.bean.GiftInfo

class ChannelGiftPackageListEventArgs(private var packageListValue: List<GiftInfo>?) {

    operator fun component1(): List<GiftInfo>? {
        LogInjectManager.info("Inject_ChannelGiftPackageListEventArgs", "component1")
        return packageListValue
    }

    /**
     * Called with no argument, copy passes on the same list reference, so the original and the
     * copy share one list.
     */
    fun copy(packageList: List<GiftInfo>? = packageListValue): ChannelGiftPackageListEventArgs {
        LogInjectManager.info("Inject_ChannelGiftPackageListEventArgs", "copy", packageList)
        return ChannelGiftPackageListEventArgs(packageList)
    }

    fun getPackageList(): List<GiftInfo>? {
        LogInjectManager.info("Inject_ChannelGiftPackageListEventArgs", "getPackageList")
        return packageListValue
    }


    fun setPackageList(packageList: List<GiftInfo>?) {
        LogInjectManager.info("Inject_ChannelGiftPackageListEventArgs", "setPackageList", packageList)
        this.packageListValue = packageList
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ChannelGiftPackageListEventArgs) {
            return false
        }
        return packageListValue == other.packageListValue
    }

    override fun hashCode(): Int {
        // A null list hashes to 0, which keeps hashCode in line with equals, where two null lists
        // count as equal.
        return packageListValue?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ChannelGiftPackageListEventArgs(packageList=$packageListValue)"
    }
}
