/*
 * Hand-written equivalent of a data class around one uid. Equality, hashCode and copy all use only
 * that uid, while the targetUid getter, component1 and copy log each call.
 */
package welrivex

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * Event emitted when a gift button in the IM components is clicked.
 *
 * @property targetUid uid of gift receiver
 */
class ImGiftBtnClickEventArgs(
    targetUid: Long
) {
    /**
     * Backing value for every accessor; targetUid and component1 both return it, so destructuring
     * gives the uid.
     */
    private val uid: Long = targetUid

    val targetUid: Long
        get() {
            LogInjectManager.info("Inject_WelriVexGiftBtnClickEventArgs", "getTargetUid")
            return uid
        }

    operator fun component1(): Long {
        LogInjectManager.info("Inject_WelriVexGiftBtnClickEventArgs", "component1")
        return uid
    }

    /**
     * Called with no argument, it returns a new instance equal to this one, since only uid takes
     * part in equals.
     */
    fun copy(targetUid: Long = uid): ImGiftBtnClickEventArgs {
        LogInjectManager.info("Inject_WelriVexGiftBtnClickEventArgs", "copy", targetUid)
        return ImGiftBtnClickEventArgs(targetUid)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ImGiftBtnClickEventArgs) {
            return false
        }
        return uid == other.uid
    }

    /**
     * Hashes the same single field that equals compares, so equal instances share a hash code.
     */
    override fun hashCode(): Int {
        return uid.hashCode()
    }

    override fun toString(): String {
        return "WelriVexGiftBtnClickEventArgs(targetUid=$uid)"
    }
}
