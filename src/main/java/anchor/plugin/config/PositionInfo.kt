/*
 * Immutable triple of uid, sid and ssid written by hand to behave like a data class, with getters,
 * componentN for destructuring, copy, equals, hashCode and toString. Every getter, component and
 * copy call reports its name to LogInjectManager.info. equals, hashCode and toString read the
 * private fields directly and so report nothing.
 */
package anchor.plugin.config

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class PositionInfo(uid: Long, sid: Long, ssid: Long) {

    private val uidValue = uid
    private val sidValue = sid
    private val ssidValue = ssid

    val uid: Long
        get() {
            LogInjectManager.info("Inject_PositionInfo", "getUid")
            return uidValue
        }

    val sid: Long
        get() {
            LogInjectManager.info("Inject_PositionInfo", "getSid")
            return sidValue
        }

    val ssid: Long
        get() {
            LogInjectManager.info("Inject_PositionInfo", "getSsid")
            return ssidValue
        }

    operator fun component1(): Long {
        LogInjectManager.info("Inject_PositionInfo", "component1")
        return uidValue
    }

    operator fun component2(): Long {
        LogInjectManager.info("Inject_PositionInfo", "component2")
        return sidValue
    }

    operator fun component3(): Long {
        LogInjectManager.info("Inject_PositionInfo", "component3")
        return ssidValue
    }

    /**
     * Defaults keep the current values, so copy(sid = 5) changes only sid and returns a new
     * instance.
     */
    fun copy(uid: Long = uidValue, sid: Long = sidValue, ssid: Long = ssidValue): PositionInfo {
        LogInjectManager.info("Inject_PositionInfo", "copy", uid, sid, ssid)
        return PositionInfo(uid, sid, ssid)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PositionInfo) {
            return false
        }
        if (uidValue != other.uidValue) {
            return false
        }
        if (sidValue != other.sidValue) {
            return false
        }
        return ssidValue == other.ssidValue
    }

    override fun hashCode(): Int {
        // Folds the three Long hashes with multiplier 31, using only the fields equals compares,
        // so equal positions hash equal.
        return (uidValue.hashCode() * 31 + sidValue.hashCode()) * 31 + ssidValue.hashCode()
    }

    override fun toString(): String {
        return "PositionInfo(uid=$uidValue, sid=$sidValue, ssid=$ssidValue)"
    }
}
