package channelevent

/**
 * Posted when the channel's mic queue changed.
 */
class MicQueueEvent
