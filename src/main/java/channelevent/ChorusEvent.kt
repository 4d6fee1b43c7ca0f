package channelevent

/**
 * Posted when the channel's chorus (multi-mic) state changed.
 */
class ChorusEvent
