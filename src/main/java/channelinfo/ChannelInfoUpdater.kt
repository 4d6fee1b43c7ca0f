package channelinfo

import model.BaseItemModel

/**
 * Brings the current channel's info up to date from a live item before it is joined.
 */
interface ChannelInfoUpdater {
    fun updateChannelInfoIfNeeded(data: BaseItemModel)
}
