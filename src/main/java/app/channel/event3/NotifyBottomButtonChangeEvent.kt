package app.channel.event3

/** 发放这个事件通知底部按钮更新*/
data class NotifyBottomButtonChangeEvent(
    val from: String
)
