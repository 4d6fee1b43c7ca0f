package channelevent

/**
 * Posted when a mic queue packet of the channel was received.
 */
class PackageReceiveEvent
