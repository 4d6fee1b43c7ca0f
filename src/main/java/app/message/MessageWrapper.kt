package app.message

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

/** A channel message handed out as a tip (for example the room's second notice). */
class MessageWrapper(val message: ChannelMessage?)
