/*
 * Removal event keyed only by an Int id, written like a one-field data class. The id getter,
 * component1 and copy log through LogInjectManager.info, while equals, hashCode and toString use
 * the private value without logging.
 */
package bottom

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * <p>
 *
 *
 * 在频道最底部移除一个入口，传入id
 */
class ChannelBottomConfigEntranceRemoveEvent(
    id: Int
) {

    private val idValue: Int = id

    val id: Int
        get() {
            LogInjectManager.info("Inject_ChannelBottomConfigEntranceRemoveEvent", arrayOf("getId"))
            return idValue
        }

    operator fun component1(): Int {
        LogInjectManager.info("Inject_ChannelBottomConfigEntranceRemoveEvent", arrayOf("component1"))
        return idValue
    }

    /**
     * Called with no argument, copy builds a new instance that is equal to the original.
     */
    fun copy(id: Int = idValue): ChannelBottomConfigEntranceRemoveEvent {
        LogInjectManager.info("Inject_ChannelBottomConfigEntranceRemoveEvent", arrayOf("copy", id))
        return ChannelBottomConfigEntranceRemoveEvent(id)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ChannelBottomConfigEntranceRemoveEvent) {
            return false
        }
        return idValue == other.idValue
    }

    override fun hashCode(): Int {
        // The hash is the id itself, so id 7 hashes to 7.
        return idValue.hashCode()
    }

    override fun toString(): String {
        return "ChannelBottomConfigEntranceRemoveEvent(id=$idValue)"
    }
}
