/*
 * Describes one named button: its optional view and optional layout width, height, weight and
 * start/end margins. The start margin defaults to 8 dp converted to whole pixels through
 * DimenUtils, and every other size defaults to null.
 */
package channelbutton

import android.view.View
import com.yy.peiwan.util.DimenUtils

class ButtonParam(
    val name: String,
    var view: View? = null,
    var width: Int? = null,
    var height: Int? = null,
    var weight: Float? = null,
    var marginStart: Int? = DimenUtils.Dimens.dp(8).toInt(),
    var marginEnd: Int? = null
) {
    /**
     * Same as calling the primary constructor with only name and view, so all sizes stay null and
     * the start margin stays 8 dp.
     */
    constructor(name: String, view: View) : this(
        name,
        view,
        null,
        null,
        null,
        DimenUtils.Dimens.dp(8).toInt(),
        null
    )

    companion object {
        const val CHAT_BUTTON_NEW = "ChannelChatButtonNew"
        const val CHAT_BUTTON_UGC = "ChannelChatButtonUGC"
        const val SEAT_MIC_BUTTON_UGC = "ChannelSeatMicButtonUGC"
        const val MSG_BUTTON = "ChannelMsgButton"
        const val MORE_BUTTON = "ChannelMoreButton"
        const val INTERACTION_CENTER_BUTTON = "ChannelInteractionCenterButton"
        const val OPERATION_BUTTON = "ChannelOperationButton"
        const val VIEW = "View"
        const val CONFIG_ENTRANCE_BUTTON = "ChannelConfigEntranceButton"
        const val GIFT_BUTTON = "ChannelGiftButton"
    }

    /**
     * Identity rests on the name alone, so params that differ only in view or sizes are equal and
     * share a hash code.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ButtonParam) {
            name == other.name
        } else false
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }
}
