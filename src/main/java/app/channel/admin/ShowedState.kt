package app.channel.admin

/**
 * 是否展示送同款礼物的弹出框
 */
class ShowedState (
    var showed: Boolean
)
