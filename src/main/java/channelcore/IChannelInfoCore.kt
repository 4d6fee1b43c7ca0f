package channelcore

/**
 * The channel the user is in (its state and top sid): the channel info provider answers it, under
 * this name.
 */
typealias IChannelInfoCore = user.ChannelInfoProvider
