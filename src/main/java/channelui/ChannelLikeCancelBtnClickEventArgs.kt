package channelui

/** Posted when the room's cancel-like button was tapped. */
class ChannelLikeCancelBtnClickEventArgs
