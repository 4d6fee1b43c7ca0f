package app.channel.admin

import app.lantaren.mode.RoomModeKind
import event.ChannelPrivateChatBtnClickEventArgs

/**
 * 目标用户当前风格
 */
class TargetStyle (
    val targetUid: Long,
    val style: RoomModeKind = RoomModeKind.RoomModeOff
) : ChannelPrivateChatBtnClickEventArgs(targetUid)
