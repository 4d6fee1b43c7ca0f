package app.channel.event3

import android.view.View

/** 底部气泡展示事件 */
class BottomShowBubbleEvent(
    val text: String,
    val anchorView: View
)
