package app.channel.event3

import android.view.View

/** 频道底部 config 入口添加事件 */
data class ChannelBottomConfigEntranceAddEvent(val id: Int, val view: View)
