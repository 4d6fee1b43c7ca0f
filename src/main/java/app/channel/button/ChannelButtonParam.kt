package app.channel.button

import android.view.View
import com.yy.peiwan.util.ImageLoader

/**
 * 频道通用底部按钮, 按钮可以按如下方法实现布局

1. 固定分配各个按钮宽度的情况: 按钮宽度是较准确的，但整体距离左右两侧的间距可能很大

    LinearLayout 1 horizontal
        LinearLayout 2 horizontal
            单个按钮 *
        LinearLayout 2 horizontal

    可以通过 3 个 LinearLayout, 中间 LinearLayout 宽度填充, 两侧后 Linearlayout 固定宽度, 具体布局如下:

    LinearLayout 1 horizontal
        LinearLayout 2 horizontal
            单个按钮 *
        LinearLayout 2 horizontal
        LinearLayout 3 horizontal
            单个按钮 *

2. 按钮间 padding 分配的情况: 能够保证左右间距基本一致，按钮之间的间距不是完全一致，最终效果差不多

    LinearLayout 1 horizontal
        单个按钮 *

    根据按钮个数达到预定间距设计即可实现
 */
open class ChannelButtonParam(
    val name: String,
    // 按钮对应的 view
    var view: View? = null,

    // 按钮宽高, 参照上面, 除非按钮填充满容器, 否则宽度不要进行设置
    var width: Int? = null,
    var height: Int? = null,

    // 按钮权重
    var weight: Float? = null,

    // 按钮左右间距, 不同按钮样式, 间距可能不一样, 具体根据各自实现进行指定即可
    var marginStart: Int? = ImageLoader.dp2px(8).toInt(),
    var marginEnd: Int? = null,
) {
    /**
     * These names are the identity keys used by equals and hashCode, so each button kind needs its
     * own distinct value.
     */
    companion object {
        const val CHAT_BUTTON_NEW = "ChannelChatButtonNew"
        const val CHAT_BUTTON_UGC = "ChannelChatButtonUGC"
        const val SEAT_MIC_BUTTON_UGC = "ChannelSeatMicButtonUGC"
        const val UP_SEAT_BUTTON = "ChannelUpSeatButton"
        const val MSG_BUTTON = "ChannelMsgButton"
        const val MORE_BUTTON = "ChannelMoreButton"
        const val INTERACTION_CENTER_BUTTON = "ChannelInteractionCenterButton"
        const val OPERATION_BUTTON = "ChannelOperationButton"
        const val VIEW_BUTTON = "View"
        const val CONFIG_ENTRANCE_BUTTON = "ChannelConfigEntranceButton" //配置的活动Vieww
        const val GIFT_BUTTON = "ChannelGiftButton" //礼物按钮
    }

    /**
     * Equality uses only name, so two params or creators with the same name are equal even when
     * their view, size or margins differ. A set or map therefore keeps one button per name.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ChannelButtonParam) {
            return name == other.name
        }
        return false
    }

    /**
     * Hashes only name, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        return name.hashCode()
    }

}
