package channel.ui.event

/** The channel notice button was clicked. */
class ChannelNoticeBtnClickEventArgs
