/*
 * Holds one queued gift effect: its gift id, receiver uid, SVGA url, valid time and coordinate
 * array. Every field is mutable and every accessor is logged. It mirrors a Kotlin data class by
 * hand: component1 to component5 allow destructuring in constructor order, and copy builds a new
 * instance with chosen fields replaced. equals, hashCode and toString cover all five fields.
 * Defaults are zero or null, so a no-argument instance has giftId 0, receiverUid 0, validTime 0
 * and a null svgaUrl and target.
 */
package channelmsg.data

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import java.util.Arrays

/**
 * 礼物队列特效播放数据
 */
class GiftEffectiveQueueData(
        giftId: Int = 0,//礼物id
        receiverUid: Long = 0,//礼物主人id
        svgaUrl: String? = null,//svga的url
        validTime: Long = 0,//定制礼物是有效时间
        target: IntArray? = null//礼物坐标
) {

    var giftId: Int = giftId
        get() {
            LogInjectManager.info("Inject_GiftEffectiveQueueData", arrayOf("getGiftId"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftEffectiveQueueData", arrayOf("setGiftId", value))
            field = value
        }

    var receiverUid: Long = receiverUid
        get() {
            LogInjectManager.info("Inject_GiftEffectiveQueueData", arrayOf("getReceiverUid"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftEffectiveQueueData", arrayOf("setReceiverUid", value))
            field = value
        }

    var svgaUrl: String? = svgaUrl
        get() {
            LogInjectManager.info("Inject_GiftEffectiveQueueData", arrayOf("getSvgaUrl"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftEffectiveQueueData", arrayOf("setSvgaUrl", value))
            field = value
        }

    var validTime: Long = validTime
        get() {
            LogInjectManager.info("Inject_GiftEffectiveQueueData", arrayOf("getValidTime"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftEffectiveQueueData", arrayOf("setValidTime", value))
            field = value
        }

    var target: IntArray? = target
        get() {
            LogInjectManager.info("Inject_GiftEffectiveQueueData", arrayOf("getTarget"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftEffectiveQueueData", arrayOf("setTarget", value))
            field = value
        }

    /**
     * The componentN functions follow constructor order, so val (id, uid, url, time, pos) = data
     * assigns giftId through target in turn.
     */
    operator fun component1(): Int {
        LogInjectManager.info("Inject_GiftEffectiveQueueData", arrayOf("component1"))
        return giftId
    }

    operator fun component2(): Long {
        LogInjectManager.info("Inject_GiftEffectiveQueueData", arrayOf("component2"))
        return receiverUid
    }

    operator fun component3(): String? {
        LogInjectManager.info("Inject_GiftEffectiveQueueData", arrayOf("component3"))
        return svgaUrl
    }

    operator fun component4(): Long {
        LogInjectManager.info("Inject_GiftEffectiveQueueData", arrayOf("component4"))
        return validTime
    }

    operator fun component5(): IntArray? {
        LogInjectManager.info("Inject_GiftEffectiveQueueData", arrayOf("component5"))
        return target
    }

    /**
     * Each parameter defaults to the current value, so copy(giftId = 5) changes only the id. The
     * target array is passed on as the same reference, so the copy and the original share it, and
     * a change to its elements shows in both.
     */
    fun copy(giftId: Int = this.giftId,
             receiverUid: Long = this.receiverUid,
             svgaUrl: String? = this.svgaUrl,
             validTime: Long = this.validTime,
             target: IntArray? = this.target): GiftEffectiveQueueData {
        LogInjectManager.info("Inject_GiftEffectiveQueueData",
                arrayOf("copy", giftId, receiverUid, svgaUrl, validTime, target))
        return GiftEffectiveQueueData(giftId, receiverUid, svgaUrl, validTime, target)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GiftEffectiveQueueData) return false
        if (giftId != other.giftId) return false
        if (receiverUid != other.receiverUid) return false
        if (svgaUrl != other.svgaUrl) return false
        if (validTime != other.validTime) return false
        // 坐标数组按引用比较
        if (target != other.target) return false
        return true
    }

    /**
     * Combines the five fields by multiplying the running result by 31 before each addition, and
     * hashes target by its contents. For giftId 1, receiverUid 2 and the rest zero or null, the
     * steps are 1, then 31*1+2=33, then 31*33=1023, then 31*1023=31713, then 31*31713=983103.
     */
    override fun hashCode(): Int {
        var result = giftId.hashCode()
        result = 31 * result + receiverUid.hashCode()
        result = 31 * result + (svgaUrl?.hashCode() ?: 0)
        result = 31 * result + validTime.hashCode()
        result = 31 * result + (target?.let { Arrays.hashCode(it) } ?: 0)
        return result
    }

    override fun toString(): String {
        // Arrays.toString prints the coordinate elements instead of the array's identity, or
        // "null" when target is null.
        return "GiftEffectiveQueueData(giftId=$giftId, receiverUid=$receiverUid, svgaUrl=$svgaUrl, validTime=$validTime, target=" +
                Arrays.toString(target) + ")"
    }
}
