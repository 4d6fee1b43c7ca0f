/*
 * Records an old and a current channel type as mutable properties that are backed by private
 * fields. Every read or write of a property logs an info entry before it touches the private
 * field, and writes include the new value in the log.
 */
package app.channel.admin

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.garvato.core.channel.ChannelInfo

class ChannelTypeChangeEventArgs(
        oldChannelType: ChannelInfo.ChannelType,
        currentChannelType: ChannelInfo.ChannelType
) {
    // Backing values, read directly by toString so that it does not go through the logging accessors
    private var oldType: ChannelInfo.ChannelType = oldChannelType
    private var currentType: ChannelInfo.ChannelType = currentChannelType

    /**
     * This property has no field of its own; both accessors go through oldType, so a write here
     * changes what toString prints.
     */
    var oldChannelType: ChannelInfo.ChannelType
        get() {
            LogInjectManager.info("Inject_ChannelTypeChangeEventArgs", "getOldChannelType")
            return oldType
        }
        set(value) {
            LogInjectManager.info("Inject_ChannelTypeChangeEventArgs", "setOldChannelType", value)
            oldType = value
        }

    /**
     * This property also has no field of its own and reads and writes currentType, which toString
     * prints as its second value.
     */
    var currentChannelType: ChannelInfo.ChannelType
        get() {
            LogInjectManager.info("Inject_ChannelTypeChangeEventArgs", "getCurrentChannelType")
            return currentType
        }
        set(value) {
            LogInjectManager.info("Inject_ChannelTypeChangeEventArgs", "setCurrentChannelType", value)
            currentType = value
        }

    /**
     * Produces text like ChannelTypeChangeEventArgs(oldChannelType=X, currentChannelType=Y), where
     * X and Y come from each type value's own toString.
     */
    override fun toString(): String {
        return "ChannelTypeChangeEventArgs(oldChannelType=$oldType, currentChannelType=$currentType)"
    }
}
