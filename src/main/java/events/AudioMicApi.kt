package events

import com.garvato.core.channel.ChannelInfo

/**
 * Posted when a slide switches the room, before the current channel is left: channelInfo is the
 * channel being left.
 */
class AudioMicApi(val channelInfo: ChannelInfo?)
