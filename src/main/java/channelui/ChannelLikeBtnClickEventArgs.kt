package channelui

/** Posted when the room's like (collect) button was tapped. */
class ChannelLikeBtnClickEventArgs
