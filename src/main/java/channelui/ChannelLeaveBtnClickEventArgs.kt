package channelui

/** Posted when the room's leave button was tapped. */
class ChannelLeaveBtnClickEventArgs
