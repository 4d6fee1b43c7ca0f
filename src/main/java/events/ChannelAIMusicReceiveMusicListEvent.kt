package events

/**
 * Posted when the AI music list arrived; the list is read from the AI music core.
 */
class ChannelAIMusicReceiveMusicListEvent
