package livebgmevent

/**
 * Posted by the background-music core when the user's channel changed.
 */
class ChannelChangedHolder
