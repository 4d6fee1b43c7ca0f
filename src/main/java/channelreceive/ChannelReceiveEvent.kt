package channelreceive

import com.yy.core.yyp.base.MobileChannelService

/**
 * Posted for each message the channel's bus broadcast delivers: the message, null when there is
 * none.
 */
class ChannelReceiveEvent(val message: MobileChannelService?)
