package channelevent

/**
 * Posted when the mic queue is to be read again.
 */
class MicQueueRefreshEvent
